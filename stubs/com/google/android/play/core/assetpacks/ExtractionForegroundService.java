/*
 * Stand-in for Play Core's asset-pack foreground extraction service (com.google.android.play:
 * asset-delivery is not served here). The app's code names the type only and calls none of its
 * members.
 */
package com.google.android.play.core.assetpacks;

import android.app.Service;

/**
 * The foreground service that shows progress while asset packs are extracted.
 */
public abstract class ExtractionForegroundService extends Service {
}
