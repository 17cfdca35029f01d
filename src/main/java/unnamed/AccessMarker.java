package unnamed;

/**
 * Tag type of the {@link ObjectHelper.ToStringBuilder} constructor; it carries no data.
 */
public final class AccessMarker {
}
