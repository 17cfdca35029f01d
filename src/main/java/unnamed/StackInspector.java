package unnamed;

import java.util.NoSuchElementException;

/**
 * Looks up frames of the current thread's stack.
 */
public final class StackInspector {
    public static final StackInspector INSTANCE = new StackInspector();

    public static StackInspector getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the frame that called into the named class: the first frame after the last frame of
     * that class.
     */
    public StackTraceElement findElement(String className) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        boolean found = false;
        for (StackTraceElement element : stackTrace) {
            if (className.equals(element.getClassName())) {
                found = true;
            } else if (found) {
                return element;
            }
        }
        throw new NoSuchElementException(className);
    }

    /**
     * Returns the class of the frame depth levels above the caller of this method, or null when
     * the stack is not that deep or the class cannot be loaded.
     */
    public Class<?> getCallerClass(int depth) {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (depth + 1 >= stackTrace.length) {
            return null;
        }
        try {
            return Class.forName(stackTrace[depth + 1].getClassName(), false, StackInspector.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
