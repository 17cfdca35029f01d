/*
 * Each get() releases the stored resource id on the stored CompositeItem, then returns null.
 */
package unnamed;

public final class ReleaseTask implements ValueProvider {

    public final CompositeItem releaser;

    public final int resourceId;

    public ReleaseTask(CompositeItem releaser, int resourceId) {
        this.releaser = releaser;
        this.resourceId = resourceId;
    }

    @Override
    public final Object get() {
        releaser.release(resourceId);
        return null;
    }
}
