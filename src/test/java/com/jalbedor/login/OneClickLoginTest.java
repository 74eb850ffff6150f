/*
 * Robolectric tests of UVerifyPhoneActivity, opened through open with an auth key and a WeChat app
 * id. The auth page appears as a dialog, and authPage waits for a dialog that holds phone_login
 * before returning it. The tests log in with the carrier token, follow the page's phone and WeChat
 * buttons, and make the channel route throw to check that the page still opens; restoreServer
 * re-registers the routes after each test.
 */
package com.jalbedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jalbedor.JalbedorTestBase;
import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.utils.SharedPUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.JalbedorRoutes;
import stubserver.StubServer;

public class OneClickLoginTest extends JalbedorTestBase {

    @After
    public void restoreServer() {
        JalbedorRoutes.register();
    }

    private static Dialog authPage() throws InterruptedException {
        waitFor("the auth page", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.phone_login) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static UVerifyPhoneActivity open() {
        Intent intent = new Intent().putExtra("AuthSDKInfoStr", "auth-key").putExtra("user_WxAppid", "wx-app");
        return Robolectric.buildActivity(UVerifyPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void theCarrierTokenSignsInTheUser() throws Exception {
        UVerifyPhoneActivity activity = open();
        Dialog authPage = authPage();
        // The one-click button is not looked up by id: it is the second-last child of the view two
        // levels above phone_login, and its text check confirms the choice.
        ViewGroup page = (ViewGroup) authPage.findViewById(R.id.phone_login).getParent().getParent();
        Button login = (Button) page.getChildAt(page.getChildCount() - 2);
        assertEquals("本机号码一键登录", login.getText().toString());
        login.performClick();
        waitFor("the login", activity::isFinishing);
        // A successful login is expected to store the user, finish with RESULT_OK and a back extra
        // of false, and close the auth page.
        assertTrue(SharedPUtils.getUserSuccess(activity));
        assertEquals("user-13800000000", SharedPUtils.getUserLogin(activity).getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(shadowOf(activity).getResultIntent().getBooleanExtra("back", true));
        assertFalse(authPage.isShowing());
    }

    @Test
    public void theAuthPagesOwnButtonsLeadToPhoneAndWeChatLogin() throws Exception {
        UVerifyPhoneActivity activity = open();
        View phone = authPage().findViewById(R.id.phone_login);
        phone.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("wx-app", next.getStringExtra("user_WxAppid"));
        Thread.sleep(1100); // one tap a second (AppUtilsDevices.isFastClick)
        // The page is looked up again through authPage instead of reusing the earlier view.
        authPage().findViewById(R.id.wechat_login).performClick();
        // The WeChat button ends in a toast rather than a login, so the user stays signed out.
        waitFor("WeChat's answer", () -> "微信未安装".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPUtils.getUserSuccess(activity));
    }

    @Test
    public void theAuthPageOpensEvenWhenTheAgreementLinksFailToLoad() throws Exception {
        StubServer.route("/user/GetChannalByPkg", r -> {
            throw new IllegalStateException("unreachable");
        });
        open();
        assertTrue(authPage().isShowing());
    }
}
