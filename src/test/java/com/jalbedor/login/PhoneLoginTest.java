/*
 * Robolectric tests of UserLoginActivity and RegisterActivity against JalbedorRoutes: SMS-code
 * login, VIP state taken from user info, the WeChat button, and registration. While the SMS login
 * test runs, the test instance is subscribed to EventBus and collects each MessageEvent message in
 * events. type sets a field's text, and tap clicks a view, pausing first only for the login
 * button. Routes are re-registered after each test because the registration test replaces the code
 * route.
 */
package com.jalbedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalbedor.JalbedorTestBase;
import com.jalbedor.login.ui.RegisterActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.receiver.MessageEvent;
import com.jalbedor.login.ui.utils.SharedPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.JalbedorRoutes;
import stubserver.StubServer;

public class PhoneLoginTest extends JalbedorTestBase {
    /**
     * Filled by onEvent only while this instance is registered on EventBus, which only the SMS
     * login test does.
     */
    private final List<String> events = new ArrayList<>();

    @After
    public void restoreServer() {
        JalbedorRoutes.register();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getMessage());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Only login_btn gets the pause, so taps on other buttons are not delayed.
     */
    private static void tap(Activity activity, int id) throws InterruptedException {
        if (id == R.id.login_btn) {
            Thread.sleep(1100); // the button takes one tap a second (AppUtilsDevices.isFastClick)
        }
        activity.findViewById(id).performClick();
    }

    @Test
    public void smsCodeLoginStoresTheUserFromGetUserInfo() throws Exception {
        EventBus.getDefault().register(this);
        ActivityController<UserLoginActivity> controller = Robolectric.buildActivity(UserLoginActivity.class).setup();
        UserLoginActivity activity = controller.get();
        // The device token arrives in the background after the page opens, and the test waits for
        // it before any tap.
        waitFor("the device token", () -> !SharedPUtils.getString(activity, "userOfflinetoken").isEmpty());
        assertEquals(View.GONE, activity.findViewById(R.id.wechat_login).getVisibility());

        tap(activity, R.id.vcode_btn);
        waitForToast("手机号码不能为空");
        type(activity, R.id.user_phone_edit1, "13912345678");
        tap(activity, R.id.vcode_btn);
        // Runs queued main-thread work so the countdown label is set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView codeButton = activity.findViewById(R.id.vcode_btn);
        assertTrue(codeButton.getText().toString(), codeButton.getText().toString().endsWith("秒后重新获取"));
        // The server keeps the code it sent for each number, and the test reads that code back to
        // type the right one.
        waitFor("the SMS code", () -> JalbedorRoutes.smsCode("13912345678") != null);

        type(activity, R.id.user_code, "wrong");
        tap(activity, R.id.login_btn);
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());

        type(activity, R.id.user_code, JalbedorRoutes.smsCode("13912345678"));
        tap(activity, R.id.login_btn);
        // A correct code finishes the page with the user stored, not VIP, and one MessageEvent
        // posted.
        waitFor("the login", activity::isFinishing);
        assertTrue(SharedPUtils.getUserSuccess(activity));
        assertEquals("user-13912345678", SharedPUtils.getUserLogin(activity).getToken());
        assertFalse(SharedPUtils.getIsVip(activity));
        assertEquals("[登录成功]", events.toString());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("back", true));
        EventBus.getDefault().unregister(this);

        // the resend countdown runs 60 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("重新获取", codeButton.getText().toString());
    }

    @Test
    public void userInfoSetsVipStateByItsExpiry() throws Exception {
        // The three expiries are long past, about 31 days ahead and far ahead; each expected pair
        // is isVip followed by isVipLife.
        String[][] users = {{"user-expired", "2001/01/01 00:00:00"}, {"user-month", null}, {"user-life", null}};
        // 31 days in milliseconds is 31 × 86400000 = 2678400000. The L suffix keeps the product a
        // long, and the pattern matches that of the other expiry strings.
        users[1][1] = new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(System.currentTimeMillis() + 31 * 86400000L);
        users[2][1] = "2199/12/31 23:59:59";
        String[] expected = {"false false", "true false", "true true"};
        for (int i = 0; i < users.length; i++) {
            JalbedorRoutes.User user = new JalbedorRoutes.User();
            user.token = users[i][0];
            user.nickName = "VIP" + i;
            user.vipExpired = users[i][1];
            JalbedorRoutes.USERS.put(user.token, user);
            // The flags are reset to VIP true and lifetime false before each round, so no result
            // carries over from the previous user.
            SharedPUtils.setIsVip(app, true);
            SharedPUtils.setIsVipLife(app, false);
            UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
            // getUserinfo is called directly with the token, and the activity is expected to
            // finish once the info is stored.
            activity.getUserinfo(user.token);
            waitFor("the user info", activity::isFinishing);
            assertEquals(users[i][0], expected[i], SharedPUtils.getIsVip(app) + " " + SharedPUtils.getIsVipLife(app));
            // The expiry is expected to be stored exactly as the server's string.
            assertEquals(users[i][1], SharedPUtils.getVipExpire(app));
        }
    }

    @Test
    public void weChatLoginAnswersNotInstalled() throws Exception {
        Intent intent = new Intent().putExtra("user_WxAppid", "wx-app");
        // With a WeChat app id in the intent the WeChat row is visible, and tapping it without
        // WeChat installed ends in a toast.
        UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.wechat_login).getVisibility());
        tap(activity, R.id.wechat_loginbg);
        waitForToast("微信未安装");
        assertFalse(SharedPUtils.getUserSuccess(activity));
    }

    @Test
    public void registerTakesOnlyTheCodeSent() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        tap(login, R.id.register_btn);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(activity, R.id.user_phone_edit, "13700000001");
        // The same number is typed into the login page as well, so both pages ask for a code while
        // the route answers with HTML.
        type(login, R.id.user_phone_edit1, "13700000001");
        StubServer.route("/user/GetVCode", r -> new StubServer.Reply(200, "text/html", "<html>busy</html>".getBytes()));
        tap(activity, R.id.vcode_btn);
        tap(login, R.id.vcode_btn);
        waitForAnswers(); // an answer that is not JSON sends no code
        // The normal routes come back before the real request, so only this request produces a
        // code for the number.
        JalbedorRoutes.register();
        tap(activity, R.id.vcode_btn);
        waitFor("the SMS code", () -> JalbedorRoutes.smsCode("13700000001") != null);
        // A wrong code is rejected with a toast, and then the right code completes registration
        // and creates user-13700000001 on the server.
        type(activity, R.id.code_edite_text, "000");
        tap(activity, R.id.feedback_btn);
        waitForToast("验证码错误");
        type(activity, R.id.code_edite_text, JalbedorRoutes.smsCode("13700000001"));
        tap(activity, R.id.feedback_btn);
        waitFor("the registration", activity::isFinishing);
        waitForToast("注册成功");
        assertNotNull(JalbedorRoutes.USERS.get("user-13700000001"));
    }
}
