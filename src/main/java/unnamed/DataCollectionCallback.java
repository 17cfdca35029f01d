package unnamed;

/**
 * Told by DataFacade when the device data collection has finished.
 */
public interface DataCollectionCallback {
    void onCollectionComplete();
}
