/*
 * Robolectric tests of MyFragment in a bare FragmentActivity, with its values passed to
 * newInstance: a service number, a WeChat app id, an auth key and a class name. host adds the
 * fragment, tap clicks a view and returns the next activity the host started, and text reads a
 * TextView. The tests check where each menu row leads when logged out and when logged in, and the
 * extras the started intents carry. A last test checks that a recreated page still uses the values
 * its own newInstance call was given.
 */
package com.jalbedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalbedor.JalbedorTestBase;
import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.activity.EditeUserActivity;
import com.jalbedor.login.ui.activity.SettingActivity;
import com.jalbedor.login.ui.fragment.MyFragment;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.snmi_sugg.SuggestionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.JalbedorRoutes;

public class MyFragmentTest extends JalbedorTestBase {

    /**
     * commitNow adds the fragment synchronously, so its views can be found as soon as host
     * returns.
     */
    private FragmentActivity host() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyFragment.newInstance("400-000", "wx-app", "auth-key", "com.host.Video"))
                .commitNow();
        return activity;
    }

    /**
     * Returns null when the click started no activity, so a caller that reads the component
     * assumes a start happened.
     */
    private static Intent tap(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedOutRoutesToLoginByNetworkAndOpensServiceAndFeedback() {
        // The SIM state picks the login page: with no SIM the profile row opens UserLoginActivity,
        // and with a ready SIM and data enabled it opens UVerifyPhoneActivity.
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        FragmentActivity activity = host();
        assertEquals("未登录", text(activity, R.id.user_name));
        Intent login = tap(activity, R.id.user_title_menu);
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("wx-app", login.getStringExtra("user_WxAppid"));

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setDataEnabled(true);
        Intent oneClick = tap(activity, R.id.user_title_menu);
        assertEquals(UVerifyPhoneActivity.class.getName(), oneClick.getComponent().getClassName());
        assertEquals("auth-key", oneClick.getStringExtra("AuthSDKInfoStr"));

        // The service row opens an AlertDialog whose message joins a fixed prefix with the number
        // passed to newInstance.
        activity.findViewById(R.id.lxkf_menu).performClick();
        AlertDialog service = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(service.isShowing());
        assertEquals("客服号：400-000", shadowOf(service).getMessage().toString());

        Intent feedback = tap(activity, R.id.idea_menu);
        assertEquals(SuggestionActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("com.host.Video", feedback.getStringExtra("clzName"));
        assertEquals("400-000", feedback.getStringExtra("kfNumber"));
    }

    @Test
    public void loggedInEditsTheNicknameAndSignsOutInSettings() throws Exception {
        // The user is stored in USERS under the same token the app keeps locally, so the server
        // can answer for it and the nickname change can be read back from user.
        JalbedorRoutes.User user = new JalbedorRoutes.User();
        user.token = "user-13600000000";
        user.nickName = "小王";
        JalbedorRoutes.USERS.put(user.token, user);
        SharedPUtils.setUserSuccess(app, true);
        SharedPUtils.setUserLogin(app, "小王", user.token, "", "0", "9");
        FragmentActivity activity = host();
        assertEquals("小王", text(activity, R.id.user_name));
        assertEquals("个人中心", text(activity, R.id.toolbar_title));

        Intent edit = tap(activity, R.id.user_title_menu);
        assertEquals(EditeUserActivity.class.getName(), edit.getComponent().getClassName());
        EditeUserActivity editor = Robolectric.buildActivity(EditeUserActivity.class, edit).setup().get();
        // The form's child at index 1 is used as the nickname field and child 2 as the save
        // button; if the layout changes order, these casts break.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) editor.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(1)).setText("老王");
        form.getChildAt(2).performClick();
        // The test waits for the editor to finish before reading the nickname on both the server
        // side and the local side.
        waitFor("the saved nickname", editor::isFinishing);
        assertEquals("老王", user.nickName);
        assertEquals("老王", SharedPUtils.getUserLogin(app).getNickname());

        Intent settings = tap(activity, R.id.setting_menu);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals("com.host.Video", settings.getStringExtra("clsName"));
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class, settings).setup().get();
        LinearLayout rows = (LinearLayout) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The logout button is taken as the last row of the settings page.
        Button logout = (Button) rows.getChildAt(rows.getChildCount() - 1);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(SharedPUtils.getUserSuccess(app));
        assertTrue(page.isFinishing());
    }

    @Test
    public void theRecreatedPageKeepsItsOwnValues() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MyFragment.newInstance("400-000", "wx-app", "auth-key", "com.host.Video"))
                .commitNow();
        // This fragment is created but never added; a second newInstance with other values must
        // not change what the first fragment shows after recreation.
        MyFragment.newInstance("400-999", "wx-other", "other-key", "com.other.Video"); // another host's page
        // After recreate, the dialog and the intent read below must still carry the first set of
        // values.
        FragmentActivity activity = controller.recreate().get();
        activity.findViewById(R.id.lxkf_menu).performClick();
        assertEquals("客服号：400-000", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("com.host.Video", tap(activity, R.id.idea_menu).getStringExtra("clzName"));
    }
}
