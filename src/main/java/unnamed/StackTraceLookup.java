/*
 * Static helpers that pass stack inspection to one shared StackInspector. They find the stack
 * element for a class name, or the caller class at a given depth.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class StackTraceLookup
{
  public static volatile boolean loggedLookupFailure;
  public static StackInspector stackWalker = StackInspector.getInstance();

  public static StackTraceElement findStackTraceElement(String className)
  {
    try
    {
      StackTraceElement element = stackWalker.findElement(className);
      return element;
    }
    catch (NoSuchElementException e)
    {
      // Only the first failed lookup is reported
      if (!loggedLookupFailure)
      {
        loggedLookupFailure = true;
        InternalLogger.getLogger().log("Unable to locate stack trace element for {}", className, e);
      }
    }
    // Null means the lookup failed, and callers must handle it.
    return null;
  }

  public static Class<?> getCallerClass(int depth)
  {
    // Depth is shifted by one before it is passed on, so 0 given here reaches the inspector as 1.
    return stackWalker.getCallerClass(1 + depth);
  }
}
