package unnamed;

import java.util.Objects;

public final class InitializerViewModelFactory implements ModelProvider.Factory {
  public final ModelInitializer<?>[] initializers;

  @Override
  public <T extends Releasable> T create(Class<T> modelClass, ConfigValues extras) {
    ModelInitializer<?>[] initializers = this.initializers;
    Releasable result = null;
    // The last initializer registered for the class wins.
    for (ModelInitializer initializer : initializers) {
      if (Objects.equals(initializer.getModelClass(), modelClass)) {
        Object created = initializer.getFactory().create(extras);
        if (created instanceof Releasable) {
          result = (Releasable) created;
        } else {
          result = null;
        }
      }
    }
    if (result == null) {
      throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
    // The cast is unchecked and assumes the factory built an instance of modelClass.
    return (T) result;
  }


  public InitializerViewModelFactory(ModelInitializer<?> ...initializers) {
    this.initializers = initializers;
  }
}
