/*
 * Contract for a step that maps one Convertible to another Convertible.
 */
package unnamed;

public interface Converter2 {
    Convertible convert(Convertible packed);
}
