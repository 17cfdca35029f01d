/*
 * A PolicyException subtype that only passes a message, and optionally a cause, to its superclass.
 */
package unnamed;

public class ConfigurationException extends PolicyException
{
	private static final long serialVersionUID = 82685265288806048L;

	public ConfigurationException(final String message)
	{
		super(message);
	}

	public ConfigurationException(final String message, final Throwable thrown)
	{
		super(message, thrown);
	}
}
