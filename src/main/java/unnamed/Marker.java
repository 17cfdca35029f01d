package unnamed;

/**
 * A named tag that can be attached to log events; it may refer to other markers.
 */
public interface Marker {

    String getName();

    Marker add(Marker... markers);

    Marker[] getReferences();
}
