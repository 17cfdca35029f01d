/*
 * Unchecked exception type that adds only a fixed serialization version identifier.
 */
package unnamed;

public class BrowserRuntimeException extends RuntimeException
{
  private static final long serialVersionUID = 6366395965071580537L;
}
