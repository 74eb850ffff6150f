/*
 * Shows the consent dialog with links to a user agreement and a privacy policy, and loads those
 * two links. requestLinks fills the static privacyLinks and userLinks fields, from SPStaticUtils
 * when both keys are stored and otherwise from a server lookup by package name, then runs its
 * callback. The dialog's clickable spans read those fields when opening CommonWebViewActivity.
 * Button presses and dismissal report back through OnClick, and isClick keeps a button press from
 * also being reported as a refusal on dismiss.
 */
package com.jalbedor.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.baselibrary.R;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.baselibrary.bean.ApiDataResult;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class CommonPrivacyPolicyDialog extends Dialog implements DialogInterface.OnDismissListener, DialogInterface.OnCancelListener {
    /**
     * These defaults stay in use until requestLinks replaces them. The fields are shared by every
     * dialog and also read by CommonUtils.
     */
    public static String privacyLinks = "https://agreement.example/content/agreement/privacy.html";
    public static String userLinks = "https://agreement.example/content/agreement/user.html";
    private Context mContext;
    OnClick onClick;

    private CheckBox agreeBox;


    private String mUserTag = "sm";

    public CommonPrivacyPolicyDialog(Context context, OnClick onClick) {
        this(context, onClick, "sm");
    }


    /**
     * Registers itself for dismiss and cancel, so closing without a button press reaches
     * onLeftClick.
     */
    public CommonPrivacyPolicyDialog(Context context, OnClick onClick, String userTag) {
        super(context, R.style.Theme_AppCompat_Dialog);
        mContext = context;
        this.onClick = onClick;
        this.mUserTag = userTag;
        setOnDismissListener(this);
        setOnCancelListener(this);
    }

    /**
     * Does its work on an IO thread and fetches only when a key is missing, then stores both
     * values so later calls read them from preferences. onComplete runs whether the task succeeds
     * or throws, so callers always go on. When the request or parsing fails, the fields keep their
     * previous values.
     */
    public static void requestLinks(Runnable onComplete) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<String>() {

            @Override
            public String doInBackground() throws IOException {
                // Both keys must be stored to skip the request; with only one present, both are
                // fetched again.
                if (!SPStaticUtils.contains("AppUserUrl") || !SPStaticUtils.contains("AppPrivacyUrl")) {
                    OkHttpClient client = new OkHttpClient.Builder().build();
                    Request request = new Request.Builder().url("https://api.example/api/wifiTask/getAppPrivacyUrl?PackageName=" + AppUtils.getAppPackageName()).build();
                    Call call = client.newCall(request);
                    Response response = call.execute();
                    String json = response.body().string();
                    ApiDataResult<Map<String, String>> dataResult = GsonUtils.fromJson(json, new TypeToken<ApiDataResult<Map<String, String>>>() {
                    }.getType());
                    Map<String, String> links = dataResult.getData();
                    userLinks = links.get("AppUserUrl");
                    privacyLinks = links.get("AppPrivacyUrl");

                    SPStaticUtils.put("AppUserUrl", userLinks);
                    SPStaticUtils.put("AppPrivacyUrl", privacyLinks);
                } else {
                    userLinks = SPStaticUtils.getString("AppUserUrl");
                    privacyLinks = SPStaticUtils.getString("AppPrivacyUrl");
                }
                return null;
            }

            @Override
            public void onSuccess(String result) {
                onComplete.run();
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                onComplete.run();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(mContext, R.layout.smbase_dialog_privacy_policy, null);
        setContentView(view);
        // Neither the back key nor a touch outside closes the dialog, so it ends through a button
        // or a dismiss call.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        Button bt_left = view.findViewById(R.id.bt_left);
        Button bt_right = view.findViewById(R.id.bt_right);
        TextView tv_privacy_content = view.findViewById(R.id.tv_privacy_content);

        agreeBox = view.findViewById(R.id.BBox6);

        SpannableString userAgreement = new SpannableString("《用户协议》");
        SpannableString privacyPolicy = new SpannableString("《隐私政策》");
        MyClickableSpan userAgreementSpan = new MyClickableSpan("《用户协议》", mContext);
        MyClickableSpan privacyPolicySpan = new MyClickableSpan("《隐私政策》", mContext);
        // The span covers indexes 0 to 6, which are all six characters of the bracketed title.
        userAgreement.setSpan(userAgreementSpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        privacyPolicy.setSpan(privacyPolicySpan, 0, 6, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tv_privacy_content.setText("根据政策要求" + com.jalbedor.baselibrary.utils.AppUtils.getAppName(mContext) + "的正常服务需要获得您的授权，您同意后即可继续使用，我们会保护您的信息安全；若拒绝将直接退出，无法使用我们的服务。若您想详细了解相关条款，可通过阅读我们的");
        tv_privacy_content.append(userAgreement);
        tv_privacy_content.append("和");
        tv_privacy_content.append(privacyPolicy);
        tv_privacy_content.append("。 同意后，为计算存储，内容记录和保存等功能," + com.jalbedor.baselibrary.utils.AppUtils.getAppName(mContext) + "将申请访问您的手机存储等相关权限，您可根据需求选择同意或拒绝，拒绝可能会影响部分功能使用");

        // Required for the ClickableSpans to receive taps.
        tv_privacy_content.setMovementMethod(LinkMovementMethod.getInstance());
        bt_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback and dismiss, so onDismiss does not report a second
                // refusal.
                isClick = true;
                onClick.onLeftClick();
                dismiss();
            }
        });
        bt_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!agreeBox.isChecked()) {
                    ToastUtils.showShort("请先勾选用户协议及隐私协议");
                    return;
                }

                isClick = true;
                onClick.onRight();
                dismiss();
            }
        });

        tv_privacy_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no default long-press handling runs
                // on the text.
                return true;
            }
        });


        // The box is checked and then hidden, so the user cannot uncheck it and the agree button's
        // check passes in the dialog as built here.
        agreeBox.setChecked(true);

        agreeBox.setVisibility(View.GONE);

    }

    /**
     * Stays false until a button is pressed; onDismiss and onCancel report a refusal only while it
     * is false.
     */
    private boolean isClick = false;

    @Override
    public void onDismiss(DialogInterface dialog) {

        // A dismiss that did not come from a button counts as a refusal.
        if (!isClick) {
            if (onClick != null) {
                onClick.onLeftClick();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Applies the same refusal rule as onDismiss to a cancel.
        if (!isClick) {
            if (onClick != null) {
                onClick.onLeftClick();
            }
        }

    }

    public interface OnClick {
        void onLeftClick();

        void onRight();
    }

    /**
     * Opens CommonWebViewActivity with the link chosen from linkText. It reads the static link
     * fields at click time, so links loaded after the dialog was built are the ones used.
     */
    public class MyClickableSpan extends ClickableSpan {
        String linkText;
        Context context;

        public MyClickableSpan(String linkText, Context context) {
            this.linkText = linkText;
            this.context = context;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set, so the link text is drawn without the default underline.
            ds.setColor(Color.parseColor("#FF1C58"));
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent();
            intent.setClass(context, CommonWebViewActivity.class);
            // Link text containing 用户协议 opens the user agreement under that title; any other text
            // opens the privacy link titled 隐私协议.
            if (linkText.contains("用户协议")) {
                intent.putExtra("title", "用户协议");
                intent.putExtra("url", userLinks);
            } else {
                intent.putExtra("title", "隐私协议");
                intent.putExtra("url", privacyLinks);
            }

            context.startActivity(intent);
        }

    }
}
