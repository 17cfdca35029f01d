/*
 * Shared stateless factory whose method ignores all its arguments and always returns
 * ClassResolvers.DEFAULT.
 */
package unnamed;

public class DefaultLoaderFactory
  implements ClassFactory
{
  public static final DefaultLoaderFactory INSTANCE = new DefaultLoaderFactory();

  @Override
  public ClassResolver createClassLoaderResult(String name, ClassLoader loader, Object context, boolean current)
  {
    return ClassResolvers.DEFAULT;
  }
}
