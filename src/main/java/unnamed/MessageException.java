/*
 * A BaseException that carries only a message.
 */
package unnamed;

public class MessageException extends BaseException {
    static final private long serialVersionUID = 4418824536372559326L;
    
    public MessageException(String message) {
        super(message);
    }
}
