/*
 * Declares one factory that builds a ClassResolver from a class-loading outcome.
 */
package unnamed;

public interface ClassFactory {
    ClassResolver createClassLoaderResult(String className,
                                          ClassLoader classLoader, Object result, boolean success);
}
