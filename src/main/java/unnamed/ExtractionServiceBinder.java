/*
 * Carries a direct reference to the extraction foreground service, so whoever receives this Binder
 * can reach the service instance.
 */
package unnamed;

import android.os.Binder;

import com.google.android.play.core.assetpacks.ExtractionForegroundService;

/** Binder that holds the extraction foreground service. */
public final class ExtractionServiceBinder extends Binder {
    public final ExtractionForegroundService service;

    public ExtractionServiceBinder(ExtractionForegroundService service) {
        this.service = service;
    }
}
