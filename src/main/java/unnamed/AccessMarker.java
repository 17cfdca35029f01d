package unnamed;

/**
 * Tag type of constructors that take a marker argument (callers pass null); it carries no data.
 */
public final class AccessMarker {
}
