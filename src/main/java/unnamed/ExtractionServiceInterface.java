package unnamed;

import android.os.Bundle;

/**
 * The asset-pack extraction service: told when the store starts and completes extracting packs,
 * answering through the callback.
 */
public interface ExtractionServiceInterface {
    void onExtractionStarted(Bundle extras, ExtractionCallbackProxy callback);

    void onExtractionCompleted(Bundle extras, ExtractionCallbackProxy callback);
}
