package unnamed;

/**
 * A declaration container that stands for a Java class.
 */
public interface KClassHolder {

    Class<?> getJClass();
}
