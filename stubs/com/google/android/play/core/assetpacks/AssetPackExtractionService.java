/*
 * Stand-in for Play Core's asset-pack extraction service (com.google.android.play:asset-delivery is
 * not served here). The app's code names the type only and calls none of its members; the store
 * side that would bind it is absent.
 */
package com.google.android.play.core.assetpacks;

import android.app.Service;

/**
 * The service that extracts downloaded asset packs.
 */
public abstract class AssetPackExtractionService extends Service {
}
