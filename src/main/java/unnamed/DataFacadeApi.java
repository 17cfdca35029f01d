package unnamed;

/**
 * The data-collection side of the SDK as DataFacade.getInstance hands it out.
 */
public interface DataFacadeApi {

    /** The stored setting, or target when it is missing or empty. */
    String getStringOrDefault(String source, String target);

    void recordEvent(UploadMessage message);

    void setListener(DataCollectionCallback listener);
}
