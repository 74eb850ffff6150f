/*
 * Listens for package installs between register and unregister. It reports each one through the
 * tracking data that setTrackingData stored last. Any package added while registered fires both
 * the event and the listener, whatever its name.
 */
package com.cynetor.ad.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.cynetor.ad.TrackingUtils;
import com.cynetor.ad.listener.AppInstallListener;
import com.cynetor.ad.models.Ad_Trackings;

import java.util.List;

/**
 * Sees an app being installed (PACKAGE_ADDED) after an ad's download, tells the install listener
 * and sends the ad's install-finished tracking event (1003).
 */
public class PackagesBroadcastReceiver extends BroadcastReceiver {
    public AppInstallListener installListener;
    private List<Ad_Trackings> trackings;
    private float[] rawPoints;
    private float[] localPoints;
    private String requestId;
    private Context registeredOn;

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: URI, so without this scheme the filter matches
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(this, filter);
        // Keeping the context lets unregister use the same context and makes a second call a
        // no-op.
        registeredOn = context;
    }

    /** Stops seeing installs, when the ad is released; a second call does nothing. */
    public void unregister() {
        if (registeredOn != null) {
            registeredOn.unregisterReceiver(this);
            registeredOn = null;
        }
    }

    public void setTrackingData(List<Ad_Trackings> trackings, float[] rawPoints, float[] localPoints, String requestId) {
        this.trackings = trackings;
        this.rawPoints = rawPoints;
        this.localPoints = localPoints;
        this.requestId = requestId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignores other actions and broadcasts that carry no URI.
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        // For a URI such as package:com.foo, this yields com.foo.
        String pkg = intent.getData().getSchemeSpecificPart();
        // With no tracking data, no event is sent, but the listener is still told.
        if (trackings != null) {
            TrackingUtils.sendTrackingEventWithAgent(context, trackings, 1003, rawPoints, localPoints, 0, 0);
        }
        if (installListener != null) {
            installListener.onInstalled(pkg);
        }
    }
}
