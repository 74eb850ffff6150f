/*
 * Shows a reward dialog that offers coins by a normal claim or by a super claim tied to a rewarded
 * video and an advertised app, then credits them. The constructor resolves a container and an
 * ApiContainer, inflates the layout and starts a close countdown. Attaching pauses the container,
 * loads a feed ad and logs a show event. Video and ad results arrive in onApiSuccess and
 * onApiFailed, which lead to addCoin, whose callback ends in onCoinAdded or onCoinAddFailed.
 * onResume picks the next screen from superRewardClick, installedApp and _openTimeStamp, and
 * detaching resumes the container and releases the ad, ApiContainer and install receiver.
 */
package com.galrenex.leto.game.base.mgc.dialog;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrenex.leto.game.base.LetoEvents;
import com.galrenex.leto.game.base.api.ApiContainer;
import com.galrenex.leto.game.base.api.adext.ExtendedAdView;
import com.galrenex.leto.game.base.api.adext.FeedAd;
import com.galrenex.leto.game.base.api.adext.FeedAdView;
import com.galrenex.leto.game.base.be.BaseFeedAd;
import com.galrenex.leto.game.base.be.bean.AdConfig;
import com.galrenex.leto.game.base.config.AppConfig;
import com.galrenex.leto.game.base.event.DataRefreshEvent;
import com.galrenex.leto.game.base.interfaces.ILetoContainer;
import com.galrenex.leto.game.base.interfaces.ILetoContainerProvider;
import com.galrenex.leto.game.base.login.LoginManager;
import com.galrenex.leto.game.base.mgc.RewardVideoManager;
import com.galrenex.leto.game.base.mgc.bean.CoinDialogScene;
import com.galrenex.leto.game.base.mgc.model.MGCSharedModel;
import com.galrenex.leto.game.base.mgc.thirdparty.IMintage;
import com.galrenex.leto.game.base.mgc.util.MGCApiUtil;
import com.galrenex.leto.game.base.statistic.GameStatisticManager;
import com.galrenex.leto.game.base.statistic.StatisticEvent;
import com.galrenex.leto.game.base.trace.LetoTrace;
import com.galrenex.leto.game.base.utils.BaseAppUtil;
import com.galrenex.leto.game.base.utils.ColorUtil;
import com.galrenex.leto.game.base.utils.DeviceInfo;
import com.galrenex.leto.game.base.utils.MResource;
import com.galrenex.leto.game.base.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Receives ApiContainer results for both the rewarded video and the feed ad shown in the extra
 * container.
 */
public class SuperCoinDialog extends BaseDialog
        implements ApiContainer.IApiResultListener {
    static final String TAG = SuperCoinDialog.class.getSimpleName();

    Activity _ctx;
    private IMGCCoinDialogListener _doneListener;

    private ApiContainer _apiContainer;
    protected ILetoContainer _letoContainer;

    /**
     * When true, detaching the dialog resumes the container that onAttachedToWindow paused.
     */
    private boolean _shouldResumeContainer = true;

    protected BaseFeedAd _feedAd;
    private FeedAd _extAd;
    private FrameLayout _extraContainer;

    private ImageView _iconView;
    private ImageView _backIconView;
    private Bitmap _iconBitmap;
    private TextView _titleLabel;

    private TextView _btnNormalVideo;
    private TextView _btnSuperVideo;

    protected Handler _handler;

    /**
     * Coins credited by addCoin; starts as the constructor value and is replaced by the
     * rewarded-video coin number in the red-packet scene and in onResume.
     */
    protected int _coin;
    protected int _videoRatio;
    private int _addCoinRatio;
    protected int _totalCoinAdded;
    /**
     * Set only in onCoinAdded; until then the back key does nothing.
     */
    private boolean _coinAdded;
    protected boolean _baseCoinAdded;
    /**
     * Set when the video reports success and cleared when it fails with a tip; getScene passes it
     * on, so credit requests report whether the video was watched.
     */
    protected boolean _videoViewed;
    boolean _videoAsClose;

    protected View _rootView;

    ViewGroup _adContainer;
    ExtendedAdView _view;
    long _openTimeStamp;

    private AppConfig _appConfig;
    protected AdConfig _adConfig;


    protected boolean _customLogic;


    private String _loading;
    private String _confirm;
    private String _leto_mgc_dollar;
    private String _leto_mgc_video_coin_failed;
    private String _leto_mgc_view_video;
    private String _leto_mgc_get_now;
    String _leto_mgc_video_add_coin_failed;
    private String _close;
    public CoinDialogScene _dialogScene;

    BroadcastReceiver installBroadcastReceiver;
    LinearLayout _videoLayout;
    LinearLayout _openAppLayout;
    ImageView _btnClose;
    TextView _closeCountdownLabel;
    private TextView _openAppTv;
    private TextView _btnSuperVideoDesc;
    TextView _descLabel;
    /**
     * Set only after registerReceiver succeeds, so detaching never unregisters a receiver that was
     * not registered.
     */
    boolean isRegister = false;
    boolean hasSuperAward = false;
    boolean installedApp = false;
    boolean superRewardClick = false;

    String adPackageName;
    /**
     * Seconds the user must stay in the opened app; replaced by the server wait time when that is
     * above zero.
     */
    int _waitSeconds = 5;
    /**
     * Default super reward, kept when benefit settings give no reward money; paired with the 0.3
     * default money below.
     */
    int _superRewardCoin = 3000;
    float _superRewardMoney = 0.3f;

    /**
     * Builds the dialog for a base coin amount and scene; the listener is told the credited amount
     * once coins are added.
     */
    public SuperCoinDialog(final Activity ctx, String nativeTag,
                           int coin, int videoRatio, CoinDialogScene scene, IMGCCoinDialogListener listener) {
        super(ctx, MResource.getIdByName(ctx, "R.style.leto_custom_dialog"));
        _coin = coin;
        _videoRatio = videoRatio;
        _doneListener = listener;
        _handler = new Handler();
        _ctx = ctx;

        // The activity may be the container itself or supply one; otherwise a standalone
        // ApiContainer is created and also serves as the container.
        if (ctx instanceof ILetoContainer) {
            _letoContainer = (ILetoContainer) ctx;
        } else if (ctx instanceof ILetoContainerProvider) {
            _letoContainer = ((ILetoContainerProvider)ctx).getLetoContainer();
        }

        if (_letoContainer != null) {
            _appConfig = _letoContainer.getAppConfig();
            _apiContainer = new ApiContainer(_letoContainer.getLetoContext(), _appConfig, _letoContainer.getAdContainer());
        } else {
            // Without a container, the app config is built from the channel id and the logged-in
            // user id.
            _appConfig = new AppConfig(BaseAppUtil.getChannelID(ctx), LoginManager.getUserId(ctx));
            _apiContainer = new ApiContainer(ctx);
            _letoContainer = _apiContainer;
        }
        // The video scene is derived from the dialog scene before any video is shown, so video
        // requests carry it.
        _apiContainer.setVideoScene(CoinDialogScene.getVideoScene(scene));
        _dialogScene = scene;
        // initView runs before the strings below are loaded and uses none of them.
        initView(ctx);
        _loading = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_loading"));
        _confirm = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_confirm"));
        _close = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_close"));
        _leto_mgc_dollar = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_dollar"));
        _leto_mgc_video_coin_failed = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_video_coin_failed"));
        _leto_mgc_video_add_coin_failed = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_video_add_coin_failed"));
        _leto_mgc_view_video = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_view_video"));
        _leto_mgc_get_now = ctx.getString(MResource.getIdByName(ctx, "R.string.leto_mgc_get_now"));
        updateButtons();
    }

    public void initView(Context ctx) {
        // Every view is looked up by resource name through MResource rather than through generated
        // ids.
        _rootView = LayoutInflater.from(ctx).inflate(MResource.getIdByName(ctx, "R.layout.leto_mgc_dialog_super_coin"), null);
        _extraContainer = (FrameLayout) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_extra_container"));
        _iconView = (ImageView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon"));
        _backIconView = (ImageView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_icon_back"));
        _titleLabel = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_title"));
        _descLabel = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_descript"));
        _btnNormalVideo = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_normal_claim"));
        _btnSuperVideo = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_video"));
        _btnClose = (ImageView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_close"));
        _closeCountdownLabel = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_close_countdown"));
        _videoLayout = (LinearLayout) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_video_operate"));
        _openAppLayout = (LinearLayout) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_open_app"));
        _openAppTv = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_open_app_tv"));
        _btnSuperVideoDesc = (TextView) _rootView.findViewById(MResource.getIdByName(ctx, "R.id.leto_super_video_desc"));

        _openAppLayout.setVisibility(View.GONE);
        // Server benefit settings override the wait time and reward; both null checks are needed
        // since either part may be absent.
        if (MGCSharedModel.benefitSettings != null && MGCSharedModel.benefitSettings.getSuperReward() != null) {
            _waitSeconds = MGCSharedModel.benefitSettings.getSuperReward().getOpen_app_wait_time() > 0 ? MGCSharedModel.benefitSettings.getSuperReward().getOpen_app_wait_time() : 5;
            if (MGCSharedModel.benefitSettings.getSuperReward().getReward_money() != 0) {
                // Coins are the reward money times the coin-to-RMB ratio, truncated to int; a
                // ratio of 10000 with 0.3 money gives 3000. A zero money value keeps both
                // defaults.
                _superRewardCoin = (int)(MGCSharedModel.coinRmbRatio * MGCSharedModel.benefitSettings.getSuperReward().getReward_money());
                _superRewardMoney = MGCSharedModel.benefitSettings.getSuperReward().getReward_money();
            }
        }
        setSuperMultiTitle(_superRewardCoin);
        // The coin amount appears twice and the money with one decimal, so the defaults read as
        // 3000, 3000 and 0.3.
        _descLabel.setText(String.format("超级加倍即可领取%d金币，%d金币=%.1f元，可立即到账", _superRewardCoin, _superRewardCoin, _superRewardMoney));
        _btnSuperVideoDesc.setText(String.format("安装视频内app领取%d金币", _superRewardCoin));

        _openAppLayout.setOnClickListener(new OpenAppClickListener(this));
        _btnNormalVideo.setOnClickListener(new NormalVideoClickListener(this));
        _btnSuperVideo.setOnClickListener(new SuperVideoClickListener(this));
        // The close button stays hidden while the countdown label shows _secondLeft, 3 at this
        // point, and the countdown runnable first runs one second later.
        _btnClose.setVisibility(View.INVISIBLE);
        _btnClose.setOnClickListener(new CloseClickListener(this));
        _closeCountdownLabel.setVisibility(View.VISIBLE);
        _closeCountdownLabel.setText(String.valueOf(_secondLeft));
        _handler.postDelayed(_closeCountdownRunnable, 1000);

        setContentView(_rootView);
        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Requests the full device width for the dialog, centred by the gravity set above.
        lp.width = DeviceInfo.getWidth(ctx);
    }

    /**
     * Colours the title in three spans: the seven-character prefix white, the number orange, the
     * rest white. For 3000 the title has 13 characters, giving spans 0–7, 7–11 and 11–13; the
     * fixed 7 holds only while the prefix stays seven characters.
     */
    private void setSuperMultiTitle(int superCoin) {
        String tmpTitle = String.format("超级加倍 领取%d金币", superCoin);
        int tmpTitleLen = tmpTitle.length();
        SpannableString sb = new SpannableString(tmpTitle);
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#FF9500")), 7, 7 +String.valueOf(superCoin).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(Color.WHITE), 7 +String.valueOf(superCoin).length(), tmpTitleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _titleLabel.setText(sb);
    }

    /**
     * Same three-span colouring as setSuperMultiTitle, with a normal-claim prefix that is also
     * seven characters long.
     */
    private void setNormalTitle(int normalCoin) {
        String descTitle = String.format("普通领取 领取%d金币", normalCoin);
        int descTitleLen = descTitle.length();
        SpannableString sbDesc = new SpannableString(descTitle);
        sbDesc.setSpan(new ForegroundColorSpan(Color.WHITE), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbDesc.setSpan(new ForegroundColorSpan(ColorUtil.parseColor("#FF9500")), 7, 7 + String.valueOf(normalCoin).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sbDesc.setSpan(new ForegroundColorSpan(Color.WHITE), 7 + String.valueOf(normalCoin).length(), descTitleLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        _titleLabel.setText(sbDesc);
    }

    /**
     * Pauses the game container while the dialog is up and starts the feed-ad load whose result
     * arrives in onApiSuccess.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // With no container, shows the failure toast and dismisses without pausing anything or
        // loading an ad.
        if (_letoContainer == null) {
            exitWithMsg(_leto_mgc_video_coin_failed);
            return;
        }

        _letoContainer.pauseContainer();
        _apiContainer.loadFeedAd(this);
        reportShow(getContext());
    }
    /**
     * Logs a benefit-module show event tagged m_super_multi, with every numeric field zero.
     */
    private void reportShow(Context ctx) {
        GameStatisticManager.statisticBenefitLog(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_BENEFITS_MODULE_SHOW.ordinal(),
                0,
               0,
                0,
                0,
                "m_super_multi",
                0);
    }

    /**
     * Same log as reportShow, but with the click event.
     */
    final void reportClick(Context ctx) {
        GameStatisticManager.statisticBenefitLog(ctx, BaseAppUtil.getChannelID(ctx), StatisticEvent.LETO_BENEFITS_MODULE_CLICK.ordinal(),
                0,
                0,
                0,
                0,
                "m_super_multi",
                0);
    }

    /**
     * Undoes onAttachedToWindow: resumes the container, releases the feed ad and the ApiContainer,
     * and unregisters the install receiver.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        if (_letoContainer != null) {
            if (_shouldResumeContainer) {
                _letoContainer.resumeContainer();
            }
        }

        // The ad is released through the ApiContainer, so this must run before the ApiContainer is
        // destroyed and nulled just below.
        if (_extAd != null && _apiContainer != null) {
            _apiContainer.destroyFeedAd(this, _extAd.getAdId());
            _extAd.destroy();
            _extAd = null;
        }

        if (_apiContainer != null) {
            _apiContainer.destroy();
            _apiContainer = null;
        }

        // Unregistering a receiver that was never registered throws IllegalArgumentException,
        // hence the isRegister check.
        if (_ctx != null && installBroadcastReceiver != null && this.isRegister) {
            _ctx.unregisterReceiver(installBroadcastReceiver);
        }
    }

    /**
     * Back is swallowed until coins are credited, since super is not called; afterwards it
     * dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
        if (_coinAdded) {
            exit();
        }
    }

    protected void close() {
        dismiss();
    }

    public void setTitle(String title) {
        _titleLabel.setText(title);
    }

    final void exit() {
        dismiss();
    }

    /**
     * Hides the loading indicator, toasts msg, then dismisses; used by onCoinAddFailed and the
     * missing-container guard.
     */
    private void exitWithMsg(String msg) {
        dismissLoading();
        ToastUtil.s(getContext(), msg);
        exit();
    }

    /**
     * Shows loading, then asks the third-party mintage for coins; with no mintage or a
     * non-positive amount it fails at once through onCoinAddFailed, which also hides the loading.
     */
    private void doThirdpartySignin(final int coin) {
        final Context ctx = getContext();
        showLoading(false, _loading);
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (mintage == null || coin <= 0) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
            return;
        }
        mintage.requestMintage(ctx, new ThirdpartyCoinCallback(this, ctx, _appConfig.getAppId(), coin));
    }

    /**
     * Same steps as doThirdpartySignin; addCoin takes this path when third-party coins are
     * enabled.
     */
    private void addThirdpartyCoin(final int coin) {
        final Context ctx = getContext();
        showLoading(false, _loading);
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (mintage == null || coin <= 0) {
            onCoinAddFailed(_leto_mgc_video_add_coin_failed);
            return;
        }
        mintage.requestMintage(ctx, new ThirdpartyCoinCallback(this, ctx, _appConfig.getAppId(), coin));
    }

    /**
     * Failure end of a credit request: hides loading, toasts msg and dismisses the dialog.
     */
    final void onCoinAddFailed(String msg) {
        exitWithMsg(msg);
    }

    /**
     * Success end of a credit request: switches to the done screen, reports third-party credit,
     * posts a refresh and tells the listener.
     */
    final void onCoinAdded(int coin) {
        // From here on the back key dismisses the dialog.
        _coinAdded = true;
        _titleLabel.setText(String.format("恭喜您获得%d金币", coin));
        // Hides the video buttons and reuses the open-app row as a done button with its own click
        // handler.
        _videoLayout.setVisibility(View.GONE);
        _openAppLayout.setVisibility(View.VISIBLE);
        _openAppTv.setText("完成");

        _openAppLayout.setOnClickListener(new CoinAddedClickListener(this));
        dismissLoading();
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        // Only third-party credits are reported here, using the scene from getScene.
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            int scene = getScene();
            MGCApiUtil.reportThirdpartyMintage(getContext(), _appConfig.getAppId(), 0, coin, scene);
        }
        // Posted on the default EventBus so other screens can refresh; the listener then gets true
        // and the credited amount.
        EventBus.getDefault().post(new DataRefreshEvent());
        if (_doneListener != null) {
            _doneListener.onExit(true, coin);
        }
    }

    /**
     * The scene id depends on both the dialog scene and whether the video was watched.
     */
    private int getScene() {
       return CoinDialogScene.getScene(_dialogScene, _videoViewed);
    }

    /**
     * Credits _coin through the third-party mintage when it is enabled and present, otherwise
     * through MGCApiUtil with an empty trade number.
     */
    final void addCoin() {
        IMintage mintage = LetoEvents.getThirdpartyMintage();
        if (MGCSharedModel.thirdpartyCoin && mintage != null) {
            addThirdpartyCoin(_coin);
        } else {
            addCoin("", _coin);
        }
    }

    private void addCoin(String outTradeNo, final int coin) {
        final Context ctx = getContext();
        int scene = getScene();
        // Both outcomes of the server credit arrive through CoinAddCallback, built with this
        // dialog and the context.
        MGCApiUtil.addCoin(ctx, BaseAppUtil.getChannelID(ctx), coin, outTradeNo, scene, new CoinAddCallback(this, ctx));
    }

    private void updateButtons() {
    }

    /**
     * Logs a coin event with the app config fields, the coin-float setting, the amount and an
     * index; nothing is logged without app config.
     */
    private void report(int eventCode, int coin, int index) {
        if (_appConfig != null) {
            GameStatisticManager.statisticCoinLog(getContext(), _appConfig.getAppId(), eventCode, _appConfig.getClientKey(), _appConfig.getPackageType(),
                    _appConfig.getMgcGameVersion(), MGCSharedModel.shouldShowCoinFloat(getContext()), coin, 0, index, _appConfig.getCompact(),
                    0);
        }
    }

    /**
     * Field initializers run before the constructor body, so both are set when initView shows the
     * countdown and posts the runnable.
     */
    int _secondLeft = 3;
    Runnable _closeCountdownRunnable = new CloseCountdownRunnable(this);

    final void showVideo() {
        if (_apiContainer != null) {
            _apiContainer.showVideo(this);
        }
    }

    /**
     * Handles the two API results this dialog requests: a finished rewarded video and a loaded
     * feed ad.
     */
    @Override
    public void onApiSuccess(ApiContainer.ApiName method, Object result) {
        LetoTrace.d(TAG, "video end ......");
         if (method == ApiContainer.ApiName.SHOW_VIDEO) {
             _videoViewed = true;
             // Coins are credited here only when superRewardClick is false, i.e. for a normal
             // claim.
             if (!superRewardClick) {
                 // In the red-packet float scene the amount is replaced by the rewarded-video coin
                 // number before crediting.
                 if (_dialogScene == CoinDialogScene.COIN_FLOAT_REDPAKET) {
                     _coin = (int) RewardVideoManager.getRewardedVideoCoinNumber(getContext());
                     LetoTrace.d("reward video coin float add coin number:" + _coin);
                 }
                 addCoin();
             }
        } else if (method == ApiContainer.ApiName.LOAD_FEED_AD) {
            // For a feed-ad load the result is the ad id, unboxed from Object.
            int adId = (int) result;
            _extAd = _apiContainer.getFeedAd(adId);
            if (_extAd != null) {
                FeedAdView view = _extAd.getView();
                if (view != null) {
                    // Detached from any former parent first, since an Android view can have only
                    // one parent, then added full width at its own height.
                    view.removeFromSuperview();
                    _extraContainer.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }



    /**
     * Only failures flagged for a tip reset the viewed flag and show the watch-fully message;
     * other failures, including a failed ad load, change nothing.
     */
    @Override
    public void onApiFailed(ApiContainer.ApiName method, Object data, boolean needShowTip) {
        if (needShowTip) {
            _videoViewed = false;
            dismissLoading();
            ToastUtil.s(_ctx, _ctx.getString(MResource.getIdByName(_ctx, "R.string.leto_mgc_need_view_video_complete")));
        }
    }

    /**
     * Stores the container and passes it on while an ApiContainer exists; after detach there is
     * none.
     */
    public void setAdContainer(ViewGroup container) {
        _adContainer = container;
            if (_apiContainer != null) _apiContainer.setAdContainer(_adContainer);
    }

    /**
     * Registers an InstallReceiver for package added and replaced broadcasts.
     */
    public void listenerInstall() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        // These broadcasts carry a package data URI, so without this scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        installBroadcastReceiver = new InstallReceiver(this);
        // A failed registration is only printed; isRegister then stays false.
        try {
            _ctx.registerReceiver(installBroadcastReceiver, filter);
            this.isRegister = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog has no onResume lifecycle call, so this runs only when other code invokes it, and it
     * acts only after the super reward was chosen.
     */
    public void onResume() {
        LetoTrace.d(TAG, "onResume....");
        if (superRewardClick) {
            // Installed app: compare the time since _openTimeStamp with the wait; not installed:
            // fall back to the normal claim screen.
            if (installedApp) {
                // A zero timestamp leaves the screen unchanged.
                if (_openTimeStamp > 0) {
                    long now = System.currentTimeMillis();
                    // With the default 5 seconds, more than 5000 ms must have passed; exactly 5000
                    // does not count. Then hasSuperAward is set and the button offers the super
                    // coins and money.
                    if ((now - _openTimeStamp) > _waitSeconds * 1000) {
                        LetoTrace.d(TAG, String.format("open app > %ds....", _waitSeconds));
                        _openAppTv.setText(String.format("领取%d金币提现%.1f元", _superRewardCoin, _superRewardMoney));
                        _descLabel.setText(String.format("打开APP，试玩%d秒钟，提现%.1f元，可立即到账", _waitSeconds,  _superRewardMoney));
                        hasSuperAward = true;
                    } else {
                        // Too short a stay: keeps the super title, shows the open-app row again
                        // and states how many seconds are needed.
                        _coin = (int) RewardVideoManager.getRewardedVideoCoinNumber(getContext());
                        setSuperMultiTitle(_superRewardCoin);
                        hasSuperAward = false;
                        _openAppLayout.setVisibility(View.VISIBLE);
                        _videoLayout.setVisibility(View.GONE);
                        _descLabel.setText(String.format("打开APP，试玩%d秒钟，提现%.1f元，可立即到账", _waitSeconds, _superRewardMoney));
                        _openAppTv.setText(String.format("试玩时间不足%d秒，打开继续体验", _waitSeconds));
                    }
                }
            } else {
                // Not installed: the amount falls back to the rewarded-video coin number and the
                // title and button switch to the normal claim.
                _coin = (int) RewardVideoManager.getRewardedVideoCoinNumber(getContext());
                setNormalTitle(_coin);
                hasSuperAward = false;
                _openAppLayout.setVisibility(View.VISIBLE);
                _videoLayout.setVisibility(View.GONE);
                _descLabel.setText("未完成下载安装");
                _openAppTv.setText("普通领取");
            }
        }
    }
}
