/*
 * Clones any Cloneable by reflectively calling its public clone method. It returns null for null
 * and turns reflection failures into errors.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ObjectCloner {
    public static <T> T cloneObject(T object) throws CloneNotSupportedException {
        if (object == null) {
            return null;
        }
        if (!(object instanceof Cloneable)) {
            throw new CloneNotSupportedException();
        }
        Class clazz = object.getClass();
        try {
            // getMethod finds only public methods, so a Cloneable class that keeps Object's
            // protected clone ends in NoSuchMethodError.
            Method cloneMethod = clazz.getMethod("clone", new Class[0]);
            try {
                return (T) cloneMethod.invoke(object, new Object[0]);
            } catch (InvocationTargetException exc) {
                Throwable cause = exc.getCause();
                // A CloneNotSupportedException thrown inside clone is unwrapped and rethrown as
                // is; any other exception becomes an Error with it as the cause.
                if (cause instanceof CloneNotSupportedException) {
                    throw ((CloneNotSupportedException) cause);
                }
                throw new Error("Unexpected exception", cause);
            } catch (IllegalAccessException exc2) {
                throw new IllegalAccessError(exc2.getMessage());
            }
        } catch (NoSuchMethodException ex) {
            throw new NoSuchMethodError(ex.getMessage());
        }
    }
}
