/*
 * Holds a non-null reflected Field, rejected at construction by requireNonNull, and forwards
 * annotation lookup and toString to it.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.util.Objects;

public final class FieldWrapper {
  public final Field field;

  public FieldWrapper(Field field) {
    this.field = Objects.requireNonNull(field);
  }

  public <T extends Annotation> T getAnnotation(Class<T> annotation) {
    return field.getAnnotation(annotation);
  }

  @Override
  public String toString() {
    return field.toString();
  }
}
