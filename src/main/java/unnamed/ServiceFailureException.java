/*
 * A checked exception that carries only a message string, passed to Exception's constructor.
 */
package unnamed;

public class ServiceFailureException
  extends Exception {
  private static final long serialVersionUID = -23506263930279460L;

  public ServiceFailureException(String paramString) {
    super(paramString);
  }
}
