/*
 * Robolectric tests for AppUtils. They cover a download started through StoreHostActivity.download
 * against the StubServer, where the page hears the result as a javascript: URL loaded into the
 * host's WebView. They also cover the package-installed check and the launch of com.tencent.mm.
 * The server starts once per class. Each test first calls StoreTestSupport.reset and then takes a
 * fresh host, so flags and recorded requests from one test do not carry into the next.
 */
package com.sylavex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.sylavex.StoreTestSupport;
import com.sylavex.example.StoreHostActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubserver.StubServer;
import stubserver.SylavexRoutes;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    private StoreHostActivity host;

    /**
     * Started once for the whole class, since the download tests reach it through the download
     * path.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    @Before
    public void setUp() {
        StoreTestSupport.reset();
        host = StoreTestSupport.host();
    }

    /**
     * Runs the download on its own thread and waits up to 20 seconds for it to end. It then idles
     * 600 ms before reading the URL the WebView last loaded, which is the call back into the page.
     */
    private String pageCall(String url, String callbackId) throws Exception {
        host.download(url, callbackId).join(20000);
        StoreTestSupport.idle(600);
        return shadowOf(host.webView).getLastLoadedUrl();
    }

    @Test
    public void downloadSavesTheFileTellsThePageAndInstallsTheApk() throws Exception {
        // The host cdn.example is answered by the stub server. The success call carries '1',
        // 'success' and the callback id that was passed in.
        String call = pageCall("http://cdn.example" + SylavexRoutes.DOWNLOAD_PATH, "cb1");
        assertEquals("javascript:if(typeof clientCallDownloadFileReturn != 'undefined'){"
                + "clientCallDownloadFileReturn('1','success','cb1')}else{}", call);
        // The saved copy is expected at cooperative/demo.apk under external storage, holding
        // exactly the body the stub route serves.
        File file = new File(Environment.getExternalStorageDirectory(), "cooperative/demo.apk");
        assertEquals("stand-in apk", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        for (File fd : new File("/proc/self/fd").listFiles()) { // the file is closed once written
            assertFalse(file.getCanonicalPath().equals(fd.getCanonicalPath()));
        }
        // Proves the request really went out to the stub server with its host and path intact.
        assertTrue(StubServer.REQUESTS.stream().anyMatch(r -> "cdn.example".equals(r.host)
                && SylavexRoutes.DOWNLOAD_PATH.equals(r.path)));
        // After saving, an ACTION_VIEW intent is started whose data URI uses the app's file
        // provider authority, which is how the APK is offered for install.
        Intent install = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("com.example.a14409.overtimerecord.HHFileProvider", install.getData().getAuthority());
    }

    @Test
    public void aMissingFileTellsThePageItFailed() throws Exception {
        // No route serves none.apk, so the page gets the '0' failure call with some message, still
        // tagged with cb2.
        String call = pageCall("http://cdn.example/cooperative/none.apk", "cb2");
        assertTrue(call, call.contains("clientCallDownloadFileReturn('0','") && call.endsWith("'cb2')}else{}"));
        // A failed download must not start the install activity.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void packageChecksAndWeChat() {
        // Robolectric's package manager starts with nothing installed, so the check is false and
        // openWeChat starts no activity.
        assertFalse(AppUtils.isPackageInstalled(host, "com.tencent.mm"));
        AppUtils.openWeChat(host);
        assertNull(shadowOf(host).getNextStartedActivity());

        // Installing a PackageInfo that carries only the package name into the shadow package
        // manager is enough for the check to turn true.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(host.getPackageManager()).installPackage(weChat);
        assertTrue(AppUtils.isPackageInstalled(host, "com.tencent.mm"));
        // An empty package name stays false even once something is installed.
        assertFalse(AppUtils.isPackageInstalled(host, ""));
        AppUtils.openWeChat(host);
        // With the package present, the launch targets its LauncherUI activity by explicit
        // component name.
        assertEquals("com.tencent.mm.ui.LauncherUI", shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
