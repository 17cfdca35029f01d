/*
 * Wraps another LoggerFactory and passes every event overload straight to it, with the message and
 * parameters unchanged, returning whatever LogEvent the delegate builds.
 */
package unnamed;

import java.util.Objects;

/**
 *  A logger 
 * 
 */
public class ForwardingLogger implements LoggerFactory {
 

  /**
   * Fixed at construction. requireNonNull makes a null delegate fail at once with a
   * NullPointerException rather than on the first event.
   */
  public final LoggerFactory delegate;
  
  
  public ForwardingLogger(LoggerFactory delegate) {
      super();
      this.delegate = Objects.requireNonNull(delegate);
  }
  
  @Override
  public LogEvent event(String message, Object... params) {
      // The varargs array is handed on as the same array, not rewrapped.
      return delegate.event(message, params);
  }
  
  @Override
  public LogEvent event(String message) {
      return delegate.event(message);
  }
  
  @Override
  public LogEvent event(String message, Object param) {
      return delegate.event(message, param);
  }
  
  @Override
  public LogEvent event(String message, Object param1, Object param2, Object param3, Object param4, Object param5) {
      return delegate.event(message, param1, param2, param3, param4, param5);
  }
  
  @Override
  public LogEvent event(String message, Object param1, Object param2) {
      return delegate.event(message, param1, param2);
  }
  
  @Override
  public LogEvent event(String message, Object param1, Object param2, Object param3) {
      return delegate.event(message, param1, param2, param3);
  }
  
}
