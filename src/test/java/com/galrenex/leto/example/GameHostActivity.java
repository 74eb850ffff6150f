/*
 * Hosts a mini game as its container: onCreate fills the app config with an app id and five ad
 * slots, makes a frame layout the whole content view (it also serves as the ad container), and
 * registers three API modules with an ApiManager. A game's calls go through invokeApi to that
 * manager, which answers through the given callback. Permission requests from a module are kept as
 * one pending invocation, answered with status 0 or 1 once the system reports the result. The
 * super-coin dialog is kept so onResume can forward the resume to it, and
 * pauseContainer/resumeContainer only flip a public flag that tests can read.
 */
package com.galrenex.leto.example;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrenex.leto.game.base.LetoAdApi;
import com.galrenex.leto.game.base.api.AbsModule;
import com.galrenex.leto.game.base.api.ApiManager;
import com.galrenex.leto.game.base.api.PendingApiInvocation;
import com.galrenex.leto.game.base.api.filedownload.DownloadWriter;
import com.galrenex.leto.game.base.api.filedownload.FileModule;
import com.galrenex.leto.game.base.api.login.LoginModule;
import com.galrenex.leto.game.base.be.AdManager;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.interfaces.IApiCallback;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.dialog.IMGCCoinDialogListener;
import com.galrenex.leto.game.base.mgc.dialog.SuperCoinDialog;

/**
 * Example game host: the activity a mini game runs in, handed to the library as its ILetoContainer.
 * It registers the API modules, passes the game's calls (event, json, callback) to them, asks the user
 * for permissions the game needs, gives the ads a container, and shows the super-coin dialog.
 */
public class GameHostActivity extends Activity implements ILetoContainer {
    public static final String APP_ID = "demo-game";

    /**
     * Built with the instance, so getAppConfig returns the same object before and after onCreate;
     * onCreate only adds the app id and ad slots to it.
     */
    private final AppConfig appConfig = new AppConfig("demo-channel", "demo-user");
    private ApiManager apiManager;
    private FrameLayout adContainer;
    /**
     * Only one pending invocation is held; a second request made before the first result arrives
     * replaces it.
     */
    private PendingApiInvocation pendingPermission;
    private SuperCoinDialog coinDialog;
    /**
     * Not read by this class; it records the library's pause and resume calls for callers to
     * check.
     */
    public boolean paused;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig.setAppId(APP_ID);
        appConfig.addAdConfig(new AdConfig("sigmob", "sm-app", "sm-video", AdManager.TYPE_VIDEO));
        appConfig.addAdConfig(new AdConfig("sigmob", "sm-app", "sm-full", AdManager.TYPE_FULL_VIDEO));
        appConfig.addAdConfig(new AdConfig("sigmob", "sm-app", "sm-splash", AdManager.TYPE_SPLASH));
        appConfig.addAdConfig(new AdConfig("gdt", "gdt-app", "gdt-inter", AdManager.TYPE_INTERSTITIAL));
        appConfig.addAdConfig(new AdConfig("cynetor", "cy-app", "1001", AdManager.TYPE_BANNER));
        // The frame is both the content view and what getAdContainer returns, so ads are placed
        // straight into the activity's view.
        adContainer = new FrameLayout(this);
        setContentView(adContainer);
        // Created after the content view is set; invokeApi relies on it, so calls before onCreate
        // have no manager to reach.
        apiManager = new ApiManager(this);
        apiManager.register(FileModule.class);
        apiManager.register(DownloadWriter.class);
        apiManager.register(LoginModule.class);
    }

    /** The game's call: an API name, its JSON arguments and where the answer goes. */
    public void invokeApi(String event, String params, IApiCallback callback) {
        // The answer may arrive later through the callback, which is why callers wait on the main
        // looper for it.
        apiManager.invoke(event, params, callback);
    }

    public LetoAdApi createAdApi() {
        // A new ad API is built on every call; nothing is cached here.
        return new LetoAdApi(this);
    }

    public SuperCoinDialog showSuperCoinDialog(int coin, IMGCCoinDialogListener listener) {
        // The reference is kept so onResume can reach the dialog; calling this again replaces the
        // reference with the newer dialog.
        coinDialog = new SuperCoinDialog(this, null, coin, 1, CoinDialogScene.COIN_FLOAT_REDPAKET, listener);
        coinDialog.show();
        return coinDialog;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a dialog that is still showing gets the resume; a dismissed one is left alone.
        if (coinDialog != null && coinDialog.isShowing()) {
            coinDialog.onResume();
        }
    }

    @Override
    public AppConfig getAppConfig() {
        return appConfig;
    }

    @Override
    public Context getLetoContext() {
        return this;
    }

    @Override
    public ViewGroup getAdContainer() {
        return adContainer;
    }

    @Override
    public void pauseContainer() {
        paused = true;
    }

    @Override
    public void resumeContainer() {
        paused = false;
    }

    @Override
    public void onPermissionRequested(String[] permissions, PendingApiInvocation pending) {
        pendingPermission = pending;
        // Request code 1 is passed, but onRequestPermissionsResult does not check the code it gets
        // back.
        requestPermissions(permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PendingApiInvocation pending = pendingPermission;
        // The field is cleared before answering, so a new request started from inside the callback
        // is kept and not wiped afterwards.
        pendingPermission = null;
        if (pending != null) {
            // Only the first result counts: for results [GRANTED, DENIED] the status is 0, and an
            // empty array, as when the request is cancelled, gives 1.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            pending.callback.onResult(AbsModule.packageResultData(pending.event, granted ? 0 : 1, null));
        }
    }
}
