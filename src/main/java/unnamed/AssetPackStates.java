/*
 * Builds an AssetPackStates from a result Bundle. It makes one AssetPackState per name in the
 * "pack_names" list, parsed from the same bundle with the given store, clock and factory. A fixed
 * placeholder state is added for each pack still pending download, and the result is paired with
 * the bundle's total byte count. fromBundle is the form with no pending packs and the default
 * factory.
 */
package unnamed;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.AssetPackState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class AssetPackStates {

  public abstract long getTotalBytesToDownload();

  public abstract Map<String, AssetPackState> getPackStates();

  public static AssetPackStates fromBundle(
      Bundle bundle, FileStore fileStorage, Clock clock) {
    return fromBundleWithPending(
        bundle, fileStorage, clock, new ArrayList<>(), DefaultPackStateFactory.INSTANCE);
  }

  public static AssetPackStates fromBundleWithPending(
      Bundle bundle,
      FileStore fileStorage,
      Clock clock,
      List packsPendingDownload,
      PackStateFactory assetPackStateFactory) {
    // The bundle must carry "pack_names"; without it getStringArrayList returns null and the size
    // call in the loop throws.
    List packNames = bundle.getStringArrayList("pack_names");
    HashMap packToState = new HashMap();
    int i = 0;
    for (int j = packNames.size(); i < j; i++) {
      String pack = (String)packNames.get(i);
      AssetPackState state = AssetPackState.fromBundle(bundle, pack, fileStorage, clock, assetPackStateFactory);
      packToState.put(pack, state);
    }
    // Packs still pending download get a fixed placeholder state.
    Iterator pending = packsPendingDownload.iterator();
    while (pending.hasNext()) {
      String s = (String)pending.next();
      // Pending packs are added after the parsed ones, so a pending name that also appears in
      // pack_names replaces its parsed state. The placeholder reports zero bytes and zero
      // progress.
      packToState.put(s, AssetPackState.create(s, 4, 0, 0L, 0L, 0.0D, 1, "", ""));
    }
    // Bundle.getLong yields 0 when "total_bytes_to_download" is absent.
    return new AssetPackStatesImpl(bundle.getLong("total_bytes_to_download"), packToState);
  }
}
