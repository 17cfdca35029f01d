package unnamed;

import com.google.android.play.core.assetpacks.AssetPackExtractionService;

/**
 * Callback that receives an AssetPackExtractionService.
 */
public interface ExtractionServiceCallback {
  /**
   * Called with the extraction service once that service has been created.
   */
  void onServiceCreated(AssetPackExtractionService service);
}
