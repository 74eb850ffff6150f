/*
 * Exposes methods that JavaScript in an AgentWeb page can call, and routes each call to native
 * code. Most entry points pass their arguments to the OnShareListener set through
 * setOnShareListener, and do nothing while it is null. Others cast the context to
 * HomaMainActivity, so the bridge must be built with that activity for those calls to work.
 * Results go back to the page through the agent's quickCallJs, which calls a named JS function.
 * The search-page flag, the reading flag and the reading times live in plain fields on this
 * instance, and download starts a file download, then drives a polling Handler that reports
 * progress until it reads 100.
 */
package com.jalbedor.sm_fl.common;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.blankj.utilcode.util.SPStaticUtils;
import com.just.agentweb.AgentWeb;
import com.jalbedor.baselibrary.utils.AppUtils;
import com.jalbedor.baselibrary.utils.ToastUtils;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.sm_fl.activity.HomaMainActivity;
import com.jalbedor.sm_fl.activity.MyWebViewActivity;
import com.jalbedor.sm_fl.dialog.ADDilaog;
import com.jalbedor.sm_fl.dialog.GetCoinDialog;
import com.jalbedor.sm_fl.utils.Contants;
import com.jalbedor.sm_fl.utils.DownLoadUtils;
import com.jalbedor.sm_fl.utils.DownloadObserver;
import com.jalbedor.sm_fl.utils.HelpUtils;
import com.jalbedor.sm_fl.utils.SPUtil;

public class AndroidJavaScriptInterface {
    /**
     * Gives access to the page's URL loader and to quickCallJs, which every result sent back to
     * JavaScript goes through.
     */
    private AgentWeb agent;
    /**
     * Used for toasts, preferences and starting activities; several bridge methods cast it to
     * HomaMainActivity.
     */
    private Context context;
    /**
     * Holds the dialog most recently opened by GetCoinDialog; each call replaces it with a new
     * instance.
     */
    private GetCoinDialog coinDialog;
    private OnShareListener mOnShareListener;
    private DownloadObserver mDownloadObserver; // 下载监听类
    /**
     * Holds the dialog most recently opened by ADialog; each call replaces it with a new instance.
     */
    private ADDilaog adDilaog;


    /**
     * Only stores references; the listener is attached later, and every call that forwards to it
     * is ignored until then.
     */
    public AndroidJavaScriptInterface(AgentWeb agent, Context context) {
        this.agent = agent;
        this.context = context;
        Log.d("mrs", "------------AndroidJavaScriptInterface----------------");
    }

    public void setOnShareListener(OnShareListener listener) {
        this.mOnShareListener = listener;
    }

    /**
     * Bound to the main looper so callAndroid runs its share dispatch on the UI thread, because
     * WebView delivers JavaScript bridge calls on a background thread.
     */
    private Handler deliver = new Handler(Looper.getMainLooper());

    /***
     *  供js调用的分享入口：微信好友、微信朋友圈、QQ、QQ空间、微博
     *
     * @param msg  判断使用哪一个方法
     * @param shareUrl  分享的URL
     * @param title  分享标题
     * @param content   分享内容描述
     * @param type  分享类型
     */
    @JavascriptInterface
    public void callAndroid(final String msg, final String shareUrl, final String title, final String content, final int type) {
        // Once posted, the listener's share method runs later on the UI thread, after this bridge
        // call has already returned to JavaScript.
        deliver.post(new Runnable() {
            @Override
            public void run() {
                // A msg that matches none of the five names below is ignored in the same way as an
                // empty one.
                if (TextUtils.isEmpty(msg) || TextUtils.isEmpty(shareUrl)) {
                    // 缺少分享方式或地址时不处理
                } else if ("shareWechat".equals(msg)) {
                    getWechatApi(shareUrl, title, true, content, type);
                } else if ("shareMoments".equals(msg)) {
                    getWechatApi(shareUrl, title, false, content, type);
                } else if ("shareQQ".equals(msg)) {
                    if (null != mOnShareListener) {
                        // The image URL argument is always passed as an empty string, both here
                        // and for the other share call of this kind below.
                        mOnShareListener.shareQQ(shareUrl, title, content, "", type);
                    }

                } else if ("shareQzone".equals(msg)) {
                    if (null != mOnShareListener) {
                        mOnShareListener.shareQQQzone(shareUrl, title, content, "", type);
                    }

                } else if ("shareWeibo".equals(msg)) {
                    // Any exception thrown by shareWB is caught here and shown as a long toast, so
                    // it does not escape the posted Runnable.
                    try {
                        if (null != mOnShareListener) {
                            mOnShareListener.shareWB(shareUrl, title, content, type);
                        }
                    } catch (Exception e) {
                        Toast.makeText(context, "检查到您手机没有安装微博客户端，请安装后使用该功能", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * A second main-looper Handler; getPhoneBaseInfo uses it only to post a log line.
     */
    private Handler delivergetPhone = new Handler(Looper.getMainLooper());

    @JavascriptInterface
    public void getPhoneBaseInfo() {
        delivergetPhone.post(new Runnable() {
            @Override
            public void run() {
                Log.d("zz", "===========================>getPhoneBaseInfo=========================");
            }
        });
    }

    /***
     * 首页的热点点击事件
     */
    @JavascriptInterface
    public void startNews() {
        // Unlike callAndroid, this method and the forwarding methods after it call the listener
        // directly on the bridge thread, without posting to the main looper.
        if (null != mOnShareListener) {
            mOnShareListener.onStartNews();
        }
    }

    /***
     * 游戏点击事件
     */
    @JavascriptInterface
    public void onStartGame() {
        if (null != mOnShareListener) {
            mOnShareListener.onStartGame();
        }

    }

    /***
     * 微信小游戏 小程序
     */
    @JavascriptInterface
    public void openMiniProgram(String miniProgramId) {
        if (null != mOnShareListener) {
            mOnShareListener.onStartWechaApplet(miniProgramId);
        }

    }

    /***
     *
     * 提供登录返回信息
     * @param loginType
     * @param loginData
     */
    @JavascriptInterface
    public void loginByThirdParty(String loginType, String loginData) {
        if (null != mOnShareListener) {
            // loginType and loginData are passed through unchanged as the listener's model and
            // openId arguments.
            mOnShareListener.LoginWechat(loginType, loginData);
        }
    }

    /***
     * 启动独立模块
     */
    @JavascriptInterface
    public void startSeparateModule() {
        if (null != mOnShareListener) {
            mOnShareListener.startSeparateModule();
        }
    }

    /***
     *
     * @param phone
     * @param content
     */
    @JavascriptInterface
    public void getCaptcha(String phone, String content) {
        if (null != mOnShareListener) {
            // content reaches the listener as its type parameter.
            mOnShareListener.openSMS(phone, content);
        }
    }

    @JavascriptInterface
    public void MsgLoadUserInfoData() {

        Log.d("zz", "===========================>MsgLoadUserInfoDate=========================");

    }

    @JavascriptInterface
    public void appDownload(String url) {
        Log.d("zz", "===========================>=appDownload========================");
        //开始下载
        if (null != mOnShareListener) {
            mOnShareListener.onAppDowload(url);
        }
    }

    @JavascriptInterface
    public void useApp(String packageName) {
        Log.d("zz", "===========================>=useApp========================");
        //开始使用应用
        if (null != mOnShareListener) {
            mOnShareListener.useApp(packageName);
        }
    }

    /**
     * Returns early when there is no listener; otherwise isSession true calls shareWX and false
     * calls shareWXfrindes, with identical remaining arguments.
     */
    private void getWechatApi(String shareUrl, String title, boolean isSession, String content, int type) {
        if (mOnShareListener == null) return;
        if (isSession) {//微信好友
            mOnShareListener.shareWX(shareUrl, title, content, type);
        } else {//微信朋友圈
            mOnShareListener.shareWXfrindes(shareUrl, title, content, type);
        }
    }


    /**
     * Callbacks the host implements so that page requests are carried out natively; bridge methods
     * reach them only through mOnShareListener, and only when it is non-null.
     */
    public interface OnShareListener {
        /***
         * 微信分享
         * @param url
         */
        void shareWX(String url, String title, String dec, int sharetype);

        /**
         * qq分享
         *
         * @param url
         * @param title
         * @param dectext
         * @param imgurl
         * @param sharetype
         */
        void shareQQ(String url, String title, String dectext, String imgurl, int sharetype);

        /**
         * qq空间
         *
         * @param url
         * @param title
         * @param dectext
         * @param imgurl
         * @param sharetype
         */
        void shareQQQzone(String url, String title, String dectext, String imgurl, int sharetype);


        /**
         * 微博分享
         *
         * @param url
         * @param title
         * @param dectext
         * @param sharetype
         */
        void shareWB(String url, String title, String dectext, int sharetype);

        /***
         *  微信朋友圈
         * @param url
         */
        void shareWXfrindes(String url, String title, String dec, int sharetype);

        /***
         * 启动主模块回调
         *
         */
        void startMainActivty();

        /***
         *  首页的热点点击事件
         */
        void onStartNews();

        /***
         * 游戏点击事件
         */
        void onStartGame();

        /***
         * 微信小游戏 小程序 或者其他小程序
         *
         * @param miniProgramId (String) 小程序 ID
         */
        void onStartWechaApplet(String miniProgramId);


        /**
         * 登录接口回调
         *
         * @param model (String) - 客户端登录类型
         * @param openId (String) - 登录返回的信息
         */
        void LoginWechat(String model, String openId);

        /**
         * 启动独立模块
         */
        void startSeparateModule();


        /**
         * 请求发送验证码
         *
         * @param phone (Sting) - 用户手机号码
         * @param type  (String) - 验证码类型
         */
        void openSMS(String phone, String type);

        /***
         *  安装内部应用回调  启动方式随客户端
         * @param appName
         */
        void onAppDowload(String appName);

        /***
         * 使用该应用回调
         * @param packageName
         */
        void useApp(String packageName);

        /***
         * 手机充值回调
         * @param account
         * @param goodsId
         * @param sizeId
         */
        void payPhoneTopUp(String account, String goodsId, String sizeId);

        /***
         *qq币充值
         * @param userQQ 用户QQ号
         * @param qCoin  Q币数量
         * @param sizeId  sizeId
         */
        void payQCoinTopUp(String userQQ, String qCoin, String sizeId);

        /***
         * 获取能否下拉刷新标志
         * @param flagPule false 禁用下拉刷新 ture 启动下拉刷新
         */
        void getOnPageScrollFlag(String flagPule);

        /***
         * 给js提供签到状态
         */
        void getUserSignStatus(String signStatus);

        /**
         * 给js提供活动点击调用回调
         *
         * @param activityFlag
         */
        void getActivityFlag(String activityFlag);

        void setJsUserInfo();

        /***
         * 设置h5上传的日志内容
         * @param content 日志内容
         */
        void setLogContent(String content);

        /**
         * @param position
         * @param appId
         * @param path
         */
        void AppStartsmallProgram(String appId, String path, int position);

        /**
         * 执行下载任务
         *
         * @param url         下载路径
         * @param MD5         MD5值
         * @param versionCode 版本
         * @param packageName 包名
         */
        void ApkDownload(String url, String MD5, String versionCode, String packageName);



    }

    @JavascriptInterface
    public void login() {
    }

    /**
     * vue前端调用测试:
     */
    @JavascriptInterface
    public void VueTest() {
        ToastUtils.allShow("vue Test ok");
    }

    /**
     * 观看激励视频
     * @param coinNum
     */
    @JavascriptInterface
    public void watchAd(int coinNum) {
        // Requires context to be a HomaMainActivity, otherwise the cast throws ClassCastException;
        // coinNum and the agent are passed to HelpUtils.ShowRewardVideo together with an empty
        // string.
        HelpUtils.ShowRewardVideo((HomaMainActivity) context, "", agent, coinNum);

    }

    /**
     * 跳转市场
     */
    @JavascriptInterface
    public void toMarket() {
        // Opens the store page for this app's own package through goToMarket.
        goToMarket(context, AppUtils.getPackageName(context));
    }

    /**
     * 提交签到
     *
     * @param day:第几天
     * @param coins           ：签到信息
     */
    @Deprecated
    @JavascriptInterface
    public void sign(int day, int coins) {
        try {
            // The stored total is a long with a 0L default, and the cast expects SPUtil.get to
            // return a Long for this key; any failure is shown as a toast. For example, a stored
            // 120 plus 30 coins stores 150.
            long total = (long) SPUtil.get(context, "total", 0L);
            SPUtil.put(context, "total", total + coins);
            ToastUtils.allShow("签到成功" + coins);
        } catch (Exception e) {
            ToastUtils.allShow(e.toString());
        }
    }

    /**
     * H5使用的跳转到百度搜索
     */
    private boolean inBaidu = false;

    /**
     * Loads the fixed search URL from ADConstant into this same web view; it does not touch
     * inBaidu, which the page sets and clears through the methods below.
     */
    @JavascriptInterface
    public void gotoBaidu() {
        agent.getUrlLoader().loadUrl(ADConstant.BAIDU_URL);
    }

    @JavascriptInterface
    public void setInBaiduTrue() {
        inBaidu = true;
    }

    /**
     * Returns whatever the page last set; the value lives only in this bridge instance and starts
     * out false.
     */
    @JavascriptInterface
    public boolean getInBaidu() {
        return inBaidu;
    }

    @JavascriptInterface
    public void setInInBaiduFalse() {
        inBaidu = false;
    }

    /**
     * Wall-clock milliseconds of the current reading session; ReadNowEnd sets both fields to -1
     * after it reports.
     */
    private long timeCountStart, timeCountEnd;

    @JavascriptInterface
    public void ReadNowStart() {
        try {
            // Starting also calls ReadNowing, so getIsReading reports true until ReadNowEnd.
            timeCountStart = System.currentTimeMillis();
            Log.d("timeCount", String.valueOf(timeCountStart));
            ReadNowing();
        } catch (Exception e) {
            Log.d("timeCount", e.toString());
        }
    }

    @JavascriptInterface
    public void ReadNowEnd() {
        timeCountEnd = System.currentTimeMillis();
        Log.d("timeCount", String.valueOf(timeCountEnd));
        // Integer division truncates to whole seconds. For example, a start of 10000 ms and an end
        // of 73500 ms gives 63500 / 1000 = 63, which is sent to the page's readOver function as
        // "63".
        long time = (timeCountEnd - timeCountStart) / 1000;
        Log.d("timeCount", String.valueOf(time) + " s");
        agent.getJsAccessEntrace().quickCallJs("readOver", String.valueOf(time));
        // Clears the session so the fields no longer hold the times of the reading that just
        // finished.
        timeCountEnd = timeCountStart = -1;
        isReading = false;
    }

    /**
     * Set by ReadNowing, and so also by ReadNowStart; cleared by ReadNowEnd.
     */
    private boolean isReading = false;

    @JavascriptInterface
    public boolean getIsReading() {
        return isReading;
    }

    @JavascriptInterface
    public void ReadNowing() {
        isReading = true;
    }

    /**
     * Builds and shows the dialog on the UI thread through the activity, because bridge calls
     * arrive on another thread. The int stored under is_ad_order in SPStaticUtils is passed in,
     * and both click callbacks are empty.
     */
    @JavascriptInterface
    public void ADialog(final String coinNum) {
        ((HomaMainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adDilaog = new ADDilaog(context, coinNum, SPStaticUtils.getInt("is_ad_order"), new ADDilaog.OnClick() {
                    @Override
                    public void onLeftClick() {
                    }

                    @Override
                    public void onRight() {
                    }
                });
                adDilaog.show();
            }
        });

    }

    /**
     * Follows the same pattern as ADialog, but uses GetCoinDialog with a single empty click
     * callback.
     */
    @JavascriptInterface
    public void GetCoinDialog(final String coinNum) {
        ((HomaMainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                coinDialog = new GetCoinDialog(context, coinNum, SPStaticUtils.getInt("is_ad_order"), new GetCoinDialog.OnClick() {
                    @Override
                    public void onClick() {
                    }
                });
                coinDialog.show();
            }
        });
    }

    /**
     * Ends the hosting activity; the cast fails if context is not a HomaMainActivity.
     */
    @JavascriptInterface
    public void finish() {
        ((HomaMainActivity) context).finish();
    }

    @JavascriptInterface
    public void GoToWeb() {
        HomaMainActivity activity = (HomaMainActivity) context;
        activity.startActivity(new Intent(activity, MyWebViewActivity.class));
    }

    /**
     * DeleteAd is posted through runOnUiThread so it runs on the UI thread; only the log line runs
     * on the bridge thread.
     */
    @JavascriptInterface
    public void hideAd() {
        Log.d("mtta", "hideAd");
        final HomaMainActivity activity = (HomaMainActivity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.DeleteAd();
            }
        });
    }

    /**
     * 获取设备id
     */
    @JavascriptInterface
    public void getDevicedId() {
        // The id goes back asynchronously to the page's getDeviceid function instead of being
        // returned as a value.
        String devicedId = AppUtils.getDevicedId(context);
        Log.d("getDevicedId", devicedId);
        agent.getJsAccessEntrace().quickCallJs("getDeviceid", devicedId);
    }

    /**
     * 获取app包名
     */
    @JavascriptInterface
    public void getPkg() {

        // A non-empty Contants.APP_PKG takes precedence over the installed package name; either
        // way the result goes to the page's getPackageName function.
        if (!TextUtils.isEmpty(Contants.APP_PKG)) {
            agent.getJsAccessEntrace().quickCallJs("getPackageName", Contants.APP_PKG);
        } else {
            String packageName = com.blankj.utilcode.util.AppUtils.getAppPackageName();
            Log.d("getpkg", packageName);
            agent.getJsAccessEntrace().quickCallJs("getPackageName", packageName);
        }
    }

    /**
     * 获取APP名称
     */
    @JavascriptInterface
    public void getAppName() {
        String appName = AppUtils.getAppName(context);
        Log.d("getappname", appName);
        agent.getJsAccessEntrace().quickCallJs("getAppName", appName);
    }

    /**
     * 安装应用
     */
    @JavascriptInterface
    public void installApk() {
        Log.d("installApk", "installApk");
        DownLoadUtils.checkStatus(context);
    }

    /**
     * 获取本地保存的总数
     */
    @JavascriptInterface
    public void total() {
        try {
            // Uses the same key and default as sign, so when nothing has been stored yet the
            // page's total function receives "0".
            long total = (long) SPUtil.get(context, "total", 0L);
            Log.d("totalll", total + "");
            agent.getJsAccessEntrace().quickCallJs("total", String.valueOf(total));
        } catch (Exception e) {
            ToastUtils.allShow(e.toString());
        }
    }



    /**
     * 下载并自动弹出安装应用（只接受任务中心自身主机的 https 地址）
     *
     * @param url
     */
    @JavascriptInterface
    public void download(final String url) {

        Log.d("urlllll", "" + url);
        // A null or empty URL shows a toast and starts nothing.
        if (TextUtils.isEmpty(url)) {
            ToastUtils.allShow("下载链接未配置");
            return;

        }
        // Only an https address on the task centre's own host is fetched and offered for install.
        Uri uri = Uri.parse(url);
        // The allowed host is read at call time from ADConstant.APP_TASK_URL. A plain http URL
        // fails the scheme test even when its host matches, and a rejected URL only logs and
        // returns, with no toast.
        if (!"https".equals(uri.getScheme()) || !TextUtils.equals(uri.getHost(), Uri.parse(ADConstant.APP_TASK_URL).getHost())) {
            Log.d("urlllll", "not the task centre's: " + url);
            return;
        }
        ToastUtils.allShow("正在下载");
        try {

            // Every download is saved as app.apk in the public Downloads directory and is not
            // allowed while roaming. An exception while building or starting it is only logged,
            // and polling is then never started.
            new DownLoadUtils
                    .Builder()
                    .setAllowedOverRoaming(false)   //是否允许该下载管理器漫游。
                    .setSaveFilePath(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath())
                    .setFileName("app.apk")    //设置下载过程中下载文件的文件名。
                    .setFileUrl(url)
                    .setNotificationTitle("下载任务")   //设置下载通知的标题
                    .setNotificationShowText("下载中") //设置下载的通知中会显示的信息。
                    .create(context)
                    .createDownload();

            // Sending a message with what 1 starts the polling loop in mHandler.
            mHandler.sendEmptyMessage(1);


        } catch (Exception e) {
            Log.d("errorrr", e.toString());
        }
    }


    // 轮询下载进度并回传给js，直到进度达到100
    private android.os.Handler mHandler = new android.os.Handler() {

        @Override
        public void handleMessage(Message msg) {
            // A what of 1 asks DownLoadUtils.getDownloadPercent about the current download id,
            // passing this handler along. Any other what is treated as a progress report whose
            // arg1 is the percent.
            if (msg.what == 1) {
                DownLoadUtils.getDownloadPercent(context, mHandler, DownLoadUtils.getDownloadId());
            } else {
                if (agent != null) {
                    agent.getJsAccessEntrace().quickCallJs("updateProgressCount", msg.arg1 + "");
                    Log.d("下载进度", msg.arg1 + "");
                }
                // Each report below 100 queues another what 1 request, so polling continues even
                // while agent is null; a report of exactly 100 ends the loop. For example, reports
                // of 40 and then 100 send "40" and "100" to updateProgressCount and then stop.
                if (msg.arg1 != 100) {

                    sendEmptyMessage(1);
                }
            }

        }
    };

    /**
     * 跳转到应用市场
     *
     * @param context
     * @param packageName
     */
    public static void goToMarket(Context context, String packageName) {
        // Builds a market details URI for the package; if no activity can handle it, the exception
        // is printed and nothing else happens.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

}
