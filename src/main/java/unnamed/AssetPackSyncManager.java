package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.Executor;

/**
 * Keeps the locally recorded asset packs in step with what the asset pack service reports for
 * them.
 */
public final class AssetPackSyncManager {
  public static final Logger2 LOG = new Logger2("AssetPackManager");

  public final ConfigSource2 stateStore;
  public final ValueProvider2 serviceProvider;
  public final PackRegistry registry;

  public final StorageManager storage;
  public final FileStore fileStore;
  public final PackLocations packLocations;
  public final ValueProvider2 executorProvider;
  public final SyncScheduler syncScheduler;
  public final Clock clock;

  public final CompositeItem listener;

  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  public AssetPackSyncManager(
      ConfigSource2 stateStore,
      ValueProvider2 serviceProvider,
      PackRegistry registry,
      StorageManager storage,
      CompositeItem listener,
      FileStore fileStore,
      PackLocations packLocations,
      ValueProvider2 executorProvider,
      SyncScheduler syncScheduler,
      Clock clock
      ) {
    this.stateStore = stateStore;
    this.serviceProvider = serviceProvider;
    this.registry = registry;
    this.storage = storage;
    this.listener = listener;
    this.fileStore = fileStore;
    this.packLocations = packLocations;
    this.executorProvider = executorProvider;
    this.syncScheduler = syncScheduler;
    this.clock = clock;
  }

  /**
   * Stores the new flag first, then syncs only on the switch from off to on. Enabling twice in a
   * row, or disabling, never starts a sync.
   */
  public final void setSyncEnabled(boolean enable) {
    boolean wasEnabled = registry.isEnabled();
    registry.setEnabled(enable);
    // Sync only when switching from disabled to enabled
    if (enable && !wasEnabled) {
      syncActivePacks();
    }
  }

  /**
   * Runs on the provided executor and returns without waiting. The service is asked about the pack
   * names in stateStore. The listener given to c hands the returned list to stateStore.keepPacks,
   * and the one given to b only logs.
   */
  public final void syncActivePacks() {
    ((Executor) executorProvider.get()).execute(
        () -> {
          // executorProvider.get() is called for each use here, so each step may run on a
          // different executor.
          Task task =
              ((AssetPackService) serviceProvider.get()).requestInfo(stateStore.getPackNames());
          task.addOnSuccessListener(
              (Executor) executorProvider.get(),
              (SuccessListener2<List>) stateStore::keepPacks);
          task.addOnFailureListener(
              (Executor) executorProvider.get(),
              (FailureListener2) (error) -> LOG.e(String.format("Could not sync active asset packs. %s", error)));
        });
  }
}
