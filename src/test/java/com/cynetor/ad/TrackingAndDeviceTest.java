/*
 * Covers beacon sending and device-identity lookups. The first test checks that TrackingUtils
 * fills URL placeholders with touch points and view size and holds a delayed event back until its
 * duration has passed on the main looper. The others register ContentProviders and Binder services
 * to check what OaidHelper, RomDetector, the id-service proxies and the OAID helpers return for
 * each manufacturer and each answer.
 */
package com.cynetor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.cynetor.ad.models.Ad_Trackings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.CynetorRoutes;

@RunWith(RobolectricTestRunner.class)
public class TrackingAndDeviceTest extends CynetorTestSupport {

    /**
     * Builds a tracking entry with a single URL so each event type maps to one request.
     */
    private static Ad_Trackings tracking(int type, int duration, String url) {
        Ad_Trackings tracking = new Ad_Trackings();
        tracking.setTrackingEventType(type);
        tracking.setDuration(duration);
        tracking.setTrackingUrls(Collections.singletonList(url));
        return tracking;
    }

    @Test
    public void beaconsFillTouchPlaceholdersAndImpressionsWaitTheirDuration() throws Exception {
        // The %d is filled with the event type through String.format, while [down_x], [up_y] and
        // [width] are left for the SDK to replace.
        String url = CynetorRoutes.BASE + "/sdk/track?s=7&e=%d&x=[down_x]&y=[up_y]&w=[width]";
        List<Ad_Trackings> trackings = Arrays.asList(tracking(100, 0, String.format(url, 100)),
                tracking(114, 2, String.format(url, 114)));
        // The expected x=12.5 and y=31.0 are elements 0 and 3 of this array, printed as floats.
        float[] raw = {12.5f, 30f, 13f, 31f};
        // Event 100 picks only the tracking of type 100, and 640 fills [width].
        TrackingUtils.sendTrackingEventWithAgent(app, trackings, 100, raw, raw.clone(), 640, 100);
        await(() -> !requests("/sdk/track", "s=7", "e=100").isEmpty());
        // Exactly one request must match, with every placeholder filled.
        assertTrue(requests("/sdk/track", "s=7", "e=100", "x=12.5", "y=31.0", "w=640").size() == 1);

        // The type 114 entry has duration 2, and no touch arrays are passed this time.
        TrackingUtils.sendDelayedTrackingEvent(app, trackings, null, null, 640, 100);
        // Real sleeps let worker threads run around the looper time; after 1.5 s no e=114 request
        // may have gone out yet.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Thread.sleep(300);
        assertTrue(requests("/sdk/track", "s=7", "e=114").isEmpty());
        // Another 0.6 s brings looper time to 2.1 s, past the 2-second duration, so the request is
        // sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // With null touch arrays the x placeholder is filled with -999.0.
        await(() -> !requests("/sdk/track", "s=7", "e=114", "x=-999.0").isEmpty());
    }

    /** A maker's id provider answering one row with a "value" column. */
    public static class IdProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"value"});
            cursor.addRow(new Object[]{"oaid-" + uri.getAuthority()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void oaidAndRomFollowTheMaker() {
        // Two authorities registered, one per manufacturer tested below.
        Robolectric.setupContentProvider(IdProvider.class, "com.vivo.vms.IdProvider");
        Robolectric.setupContentProvider(IdProvider.class, "com.meizu.flyme.openidsdk");
        ShadowBuild.setManufacturer("vivo");
        // With the first manufacturer RomDetector gives 9, and 4 once that maker's OS version
        // property is set.
        assertEquals("oaid-com.vivo.vms.IdProvider", OaidHelper.getOaid(app));
        assertEquals(9, RomDetector.detectRomType());
        ShadowSystemProperties.override("ro.vivo.os.version", "13");
        assertEquals(4, RomDetector.detectRomType());

        ShadowBuild.setManufacturer("Meizu");
        assertEquals("oaid-com.meizu.flyme.openidsdk", OaidHelper.getOaid(app));
        ShadowBuild.setManufacturer("Xiaomi");
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V14");
        assertEquals(2, RomDetector.detectRomType());
        // An unknown manufacturer gets an empty OAID and ROM type 0.
        ShadowBuild.setManufacturer("Acme");
        assertEquals("", OaidHelper.getOaid(app));
        assertEquals(0, RomDetector.detectRomType());
    }

    /** A bound id service that answers every call with the given int or string. */
    private static IBinder service(Object answer) {
        // Writes the no-exception header and then the answer, the reply layout the id-service
        // proxies read.
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                if (answer instanceof Integer) {
                    reply.writeInt((Integer) answer);
                } else {
                    reply.writeString((String) answer);
                }
                return true;
            }
        };
    }

    @Test
    public void idServicesAnswerSupportAndAreUnbound() {
        // The MSA proxy reports support for int 1 and not for 0; the open device id proxy reports
        // support for a non-empty string and not for an empty one.
        assertTrue(new MsaIdInterface.MsaIdStub.MsaIdProxy(service(1)).isSupported());
        assertFalse(new MsaIdInterface.MsaIdStub.MsaIdProxy(service(0)).isSupported());
        assertTrue(new OpenDeviceIdInterface.OpenDeviceIdProxy(service("oaid-1")).isSupported());
        assertFalse(new OpenDeviceIdInterface.OpenDeviceIdProxy(service("")).isSupported());

        // After getOaid returns, no service connection is left bound.
        new ZuiOaidHelper(app).getOaid();
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
        // Even when unbinding throws IllegalArgumentException, the helper returns an empty string
        // instead of passing the exception up.
        shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);
        assertEquals("", new HuaweiOaidHelper(app).getOaid());
    }
}
