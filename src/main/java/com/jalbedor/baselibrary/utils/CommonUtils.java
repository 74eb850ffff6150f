/*
 * Shows a privacy consent dialog when starting, opens the agreement pages, opens a
 * customer-service chat, and checks for installed packages and intent handlers. startPrivacyDialog
 * and startPrivacyActivity both wait on CommonPrivacyPolicyDialog.requestLinks, so the static
 * agreement links are loaded before the dialog is shown or a page is opened. Consent is remembered
 * in SPStaticUtils under one key. Once the user has agreed, the dialog is skipped and the caller's
 * onRight runs at once.
 */
package com.jalbedor.baselibrary.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Toast;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.baselibrary.view.CommonPrivacyPolicyDialog;

import java.util.List;

public class CommonUtils {

    private static String KEY_IS_SHOW_PRIVACYDIALOG = "KEY_IS_SHOW_PRIVACYDIALOG";
    /**
     * Calls onRight directly when consent was stored earlier; otherwise it shows the dialog once
     * the links have loaded. The flag is written only on agree, so a refusal leaves it false and
     * the dialog appears again on the next call.
     */
    public static void startPrivacyDialog(Activity context, OnClick onClick){
        if(!SPStaticUtils.getBoolean(KEY_IS_SHOW_PRIVACYDIALOG,false)){
            CommonPrivacyPolicyDialog.requestLinks(new Runnable() {
                @Override
                public void run() {
                    CommonPrivacyPolicyDialog dialog = new CommonPrivacyPolicyDialog(context, new CommonPrivacyPolicyDialog.OnClick() {
                        @Override
                        public void onLeftClick() {
                            onClick.onLeftClick();
                            ApiUtils.reportPrivacyPopup("PRIVACYPOPUPREFUSE");
                        }

                        @Override
                        public void onRight() {
                            ApiUtils.reportPrivacyPopup("PRIVACYPOPUPRAGREE");
                            // Persisted before onClick.onRight, so any later call to
                            // startPrivacyDialog takes the direct onRight path.
                            SPStaticUtils.put(KEY_IS_SHOW_PRIVACYDIALOG,true);
                            onClick.onRight();
                        }
                    });

                    // show can throw, for example when the activity's window is no longer valid by
                    // the time the links arrive; the exception is only logged and neither callback
                    // runs.
                    try {
                        dialog.show();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else {
            onClick.onRight();
        }
    }

    public static void startPrivacyActivity(Context context, String title) {
        CommonPrivacyPolicyDialog.requestLinks(new Runnable() {
            @Override
            public void run() {
                // Uses the current top activity rather than the passed context, and does nothing
                // when there is none.
                Activity topActivity = ActivityUtils.getTopActivity();
                if (topActivity == null){
                    return;
                }

                Intent intent = new Intent();
                intent.setClass(topActivity, CommonWebViewActivity.class);
                // A title containing 用户协议 opens the user agreement link; any other title opens the
                // privacy link.
                if (title.contains("用户协议")) {
                    intent.putExtra("url", CommonPrivacyPolicyDialog.userLinks);
                } else {
                    intent.putExtra("url", CommonPrivacyPolicyDialog.privacyLinks);
                }
                intent.putExtra("title", title);
                topActivity.startActivity(intent);
            }
        });
    }


    public static void startQQCustomerService(Context context) {
        String chatUrl = "mqqwpa://im/chat?chat_type=wpa&uin=123456789";
        // A toast appears only when the package is missing; when it is installed but no activity
        // resolves the chat link, nothing happens.
        if (isQQClientAvailable(context,"com.tencent.mobileqq")){
            Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(chatUrl));
            if (isValidIntent(context,intent)){
                try {
                    context.startActivity(intent);
                }catch (ActivityNotFoundException e){
                    e.printStackTrace();
                }
            }
        }else {
            Toast.makeText(context,"检查到您手机没有安装QQ客户端，请安装后使用该功能",Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Does a case-insensitive linear scan of installed packages, and a null list counts as not
     * installed. On recent Android versions the list only holds packages this app is allowed to
     * see.
     */
    public static boolean isQQClientAvailable(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        if (packages != null) {
            for (int i = 0; i < packages.size(); i++) {
                String pn = packages.get(i).packageName;
                if (pn.equalsIgnoreCase(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * True when at least one activity can handle the intent, so startActivity is not called
     * without a handler.
     */
    public static boolean isValidIntent(Context context, Intent intent) {
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }
    /**
     * startPrivacyDialog treats onLeftClick as refusal and onRight as agreement.
     */
    public interface OnClick{
        void onLeftClick();
        void onRight();
    }

}
