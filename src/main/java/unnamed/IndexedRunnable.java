/*
 * Defers a call to ApiClient.process with a fixed client and index until run is invoked.
 */
package unnamed;

public final class IndexedRunnable implements Runnable {
    public final ApiClient target;
    public final int index;

    public IndexedRunnable(ApiClient target, int index) {
        this.target = target;
        this.index = index;
    }

    public final void run() {
        ApiClient.process(this.target, this.index);
    }
}
