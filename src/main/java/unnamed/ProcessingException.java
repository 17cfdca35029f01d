/*
 * A PolicyException subtype built from a message only.
 */
package unnamed;

public class ProcessingException extends PolicyException {

	private static final long serialVersionUID = -6695462944287282185L;

	public ProcessingException(final String msg) {
		super(msg);
	}

}
