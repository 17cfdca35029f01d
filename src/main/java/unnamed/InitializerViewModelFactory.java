/*
 * Serves as a ViewModelProvider.Factory for a fixed set of initializers. It runs every initializer
 * whose class equals the requested class with the creation extras. It throws
 * IllegalArgumentException when the final result is not a ViewModel.
 */
package unnamed;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.lifecycle.viewmodel.ViewModelInitializer;

import java.util.Objects;

public final class InitializerViewModelFactory implements ViewModelProvider.Factory {
  public final ViewModelInitializer<?>[] initializers;

  @Override
  public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
    ViewModelInitializer<?>[] initializers = this.initializers;
    ViewModel result = null;
    // The last initializer registered for the class wins.
    for (ViewModelInitializer initializer : initializers) {
      if (Objects.equals(initializer.getClazz$lifecycle_viewmodel_release(), modelClass)) {
        Object created = initializer.getInitializer$lifecycle_viewmodel_release().invoke(extras);
        // A later matching initializer that returns a non-ViewModel resets the result to null. For
        // example, [A→vm, A→"x"] ends in the exception even though the first one produced a
        // ViewModel.
        if (created instanceof ViewModel) {
          result = (ViewModel) created;
        } else {
          result = null;
        }
      }
    }
    if (result == null) {
      throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
    }
    return (T) result;
  }


  public InitializerViewModelFactory(ViewModelInitializer<?> ...initializers) {
    this.initializers = initializers;
  }
}
