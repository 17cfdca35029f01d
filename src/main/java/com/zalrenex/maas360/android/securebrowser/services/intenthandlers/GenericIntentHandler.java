/*
 * Handles the app's general background intents by matching the action string and starting the
 * matching task: app start, connectivity change, temp-file cleanup, stale favicon cleanup,
 * frequency and history table merge, and favicon download. It runs with AgentState.NONE, so once
 * the SDK is activated the base class hands it every intent except the reset action. Actions that
 * match none of the branches are only logged.
 */
package com.zalrenex.maas360.android.securebrowser.services.intenthandlers;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import unnamed.FavIconCleaner;
import unnamed.FileCleaner;
import unnamed.FaviconDownloader;
import unnamed.AppStartTask;
import unnamed.Logger;
import unnamed.FreqHistoryMerger;
import unnamed.NetworkMonitor;

public class GenericIntentHandler extends AgentAwareIntentHandler {

    public static final String TAG = "GenericIntentHandler";

    public GenericIntentHandler() {
        super(AgentState.NONE);
    }

    @Override
    public void handleIntent(Intent intent) {
        Logger.infoWithDetails(TAG, "Received intent " + intent.getAction());
        if ("APP_STARTED".equals(intent.getAction())) {
            new AppStartTask().start();
        }
        else if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkMonitor networkMonitor = NetworkMonitor.getInstance();
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no active network. In that case, and
            // when the network is neither connected nor connecting, the monitor is left unchanged,
            // because this method only ever sets it to connected.
            if (null != networkInfo) {
                Logger.debugWithDetails(TAG, "Change could have been caused by Network change");
                if (networkInfo.isConnectedOrConnecting()) {
                    networkMonitor.setConnected(true);
                }
            }
        } else if ("com.zalrenex.maas360.android.securebrowser.services.impl.ClearTempFileService".equals(intent.getAction())) {
            FileCleaner.cleanCache(intent);

        } else if ("com.zalrenex.maas360.android.securebrowser.services.impl.CleanFavIconService".equals(intent.getAction())) {
            FavIconCleaner.cleanStaleFavIcons();

        } else if ("com.zalrenex.maas360.android.securebrowser.services.impl.MergeFreqAndHistoryTableService".equals(intent.getAction())) {
            FreqHistoryMerger.mergeTables();
        } else if ("com.zalrenex.maas360.android.securebrowser.services.impl.DownloadFaviconService".equals(intent.getAction())) {
            FaviconDownloader.downloadFavicons();
        }
    }
}
