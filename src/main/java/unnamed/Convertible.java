package unnamed;

/**
 * A value that a Converter2 takes in and gives back; it declares no members.
 */
public interface Convertible {
}
