/*
 * Builds the settings screen in code: two buttons that open the agreement and privacy pages
 * through CommonUtils, the app version name, and a sign-out button. Sign-out resets the login and
 * VIP values kept in SharedPUtils, returns RESULT_OK so the caller can refresh, and closes.
 */
package com.jalbedor.login.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbedor.baselibrary.utils.CommonUtils;
import com.jalbedor.login.ui.utils.SharedPUtils;

/**
 * Settings from the My page: the user agreement and privacy policy pages, the app version, and sign-out while
 * signed in (the stored user and its VIP state are cleared; RESULT_OK tells the caller).
 */
public class SettingActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("设置");
        title.setTextSize(18);
        root.addView(title);
        // Each button passes its own label to CommonUtils as the page name.
        root.addView(button("用户协议", v -> CommonUtils.startPrivacyActivity(this, "用户协议")));
        root.addView(button("隐私政策", v -> CommonUtils.startPrivacyActivity(this, "隐私政策")));
        TextView version = new TextView(this);
        version.setText("版本 " + com.blankj.utilcode.util.AppUtils.getAppVersionName());
        root.addView(version);
        Button logout = button("退出登录", v -> {
            // Clears the login flag, the stored user (every field null), and all three VIP values,
            // so no VIP state outlives the account.
            SharedPUtils.setUserSuccess(this, false);
            SharedPUtils.setUserLogin(this, null, null, null, null, null);
            SharedPUtils.setIsVip(this, false);
            SharedPUtils.setIsVipLife(this, false);
            SharedPUtils.setVipExpire(this, "");
            setResult(RESULT_OK);
            finish();
        });
        // The sign-out button shows only while SharedPUtils reports a successful login. That state
        // is read once, when the screen is created.
        logout.setVisibility(SharedPUtils.getUserSuccess(this) ? View.VISIBLE : View.GONE);
        root.addView(logout);
        setContentView(root);
    }

    /**
     * Helper that creates a labelled button with its click listener attached.
     */
    private Button button(String text, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
