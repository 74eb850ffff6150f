/*
 * Drives the VIP purchase flow under Robolectric against the stub server routes. The membership
 * screen first loads its prices and privileges. Without the WeChat package installed, a buy tap
 * only toasts; with it installed, the tap opens a give-up dialog. After switching to the Alipay
 * option and letting the next Alipay order succeed, the user becomes a VIP once user info is
 * refetched. A second test covers the pay-success screen's expiry text, the QR-code save to
 * external storage and the hand-off to login. A third binds the price adapter directly. The
 * helpers read the order map and report list that JalbedorRoutes shares with the app code.
 */
package com.jalbedor.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.jalbedor.JalbedorTestBase;
import com.jalbedor.login.ui.MemberVipActivity;
import com.jalbedor.login.ui.PaySuccessActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.adapter.ByVipAdapter;
import com.jalbedor.login.ui.bean.VipPrices;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.weilu.pay.api.RxAliPay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.telephony.TelephonyManager;

import stubserver.JalbedorRoutes;

public class VipTest extends JalbedorTestBase {

    /**
     * Waits 1100 ms, just over the one-second guard, so a second tap in the same test is not
     * dropped as too fast.
     */
    private static void buy(MemberVipActivity activity) throws InterruptedException {
        Thread.sleep(1100); // one tap a second (AppUtilsDevices.isFastClick)
        activity.findViewById(R.id.buy_vip_btn).performClick();
    }

    /**
     * Clicks the first view in the dialog's window whose text matches button. If nothing matches,
     * get(0) throws IndexOutOfBoundsException, so the test fails at the press rather than at a
     * later assertion.
     */
    private static void press(Dialog dialog, String button) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Counts stub-server orders flagged paid; the Alipay flow expects this to move from 0 to 1.
     */
    private static long paidOrders() {
        return JalbedorRoutes.ORDERS.values().stream().filter(o -> o.paid).count();
    }

    @Test
    public void alipayStaysUnpaidUntilTheTestPaysThenTheUserIsVip() throws Exception {
        // setup() runs the screen through create, start and resume, so its price and privilege
        // requests are already under way when waitFor starts polling.
        MemberVipActivity activity = Robolectric.buildActivity(MemberVipActivity.class,
                new Intent().putExtra("kfNumber", "400-000")).setup().get();
        Button buy = activity.findViewById(R.id.buy_vip_btn);
        RecyclerView privileges = activity.findViewById(R.id.recycler_prerogativeview);
        // The button text carries a bound price, 18.0, so it changes only once the price list has
        // arrived.
        waitFor("prices and privileges", () -> buy.getText().toString().equals("立即支付18.0元")
                && privileges.getAdapter() != null);
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(3, privileges.getAdapter().getItemCount());
        assertEquals("查看会员特权", ((TextView) activity.findViewById(R.id.vip_time)).getText().toString());
        // Waits for the offline token to be stored under userOfflinetoken, so every buy tap below
        // runs with it in place.
        waitFor("the device token", () -> !SharedPUtils.getString(activity, "userOfflinetoken").isEmpty());

        buy(activity);
        // With no com.tencent.mm package present, the purchase stops at this toast and no dialog
        // appears.
        assertEquals("检查到您手机没有安装微信客户端，请安装后使用该功能", ShadowToast.getTextOfLatestToast());
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a PackageInfo for that package with the shadow package manager is all the
        // next tap needs to pass the install check.
        shadowOf(app.getPackageManager()).installPackage(weChat);
        buy(activity);
        waitFor("the give-up dialog after WeChat Pay", () -> ShadowDialog.getLatestDialog() != null);
        // The leave choice closes the dialog and toasts. ShadowDialog.reset() then clears the
        // latest-dialog record, so the next waitFor sees only the Alipay dialog.
        press(ShadowDialog.getLatestDialog(), "残忍离开");
        waitForToast("残忍拒绝");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.reset();

        activity.findViewById(R.id.alpay_menu).performClick();
        buy(activity);
        waitFor("the give-up dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog giveUp = ShadowDialog.getLatestDialog();
        assertTrue(giveUp.isShowing());
        // While the give-up dialog is up, no stub order is paid and the stored VIP flag is still
        // false.
        assertEquals(0, paidOrders());
        assertFalse(SharedPUtils.getIsVip(activity));

        // Lets the next Alipay order succeed before the user picks continue, so the continue path
        // finds one paid order.
        RxAliPay.payNextOrder();
        press(giveUp, "继续开通");
        assertFalse(giveUp.isShowing());
        TextView vipTime = activity.findViewById(R.id.vip_time);
        // The VIP flag and the expiry text both come from the refetched user info. The renewal
        // suffix marks a time-limited membership, which is why getIsVipLife stays false below.
        waitFor("VIP from the user info", () -> SharedPUtils.getIsVip(activity)
                && vipTime.getText().toString().endsWith("到期,购买后有效期将顺延"));
        assertEquals(1, paidOrders());
        assertFalse(SharedPUtils.getIsVipLife(activity));
        // The purchase also posts a pay_success event to the stub report list.
        assertTrue(JalbedorRoutes.REPORTS.stream().anyMatch(r -> "pay_success".equals(r.get("eventName"))));
    }

    @Test
    public void paySuccessPageShowsTheExpirySavesTheCodeAndOffersLogin() throws Exception {
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // VIPExpired is shown as given in vip_time_text, and user_WxAppid is passed on to the
        // login screen.
        Intent intent = new Intent().putExtra("VIPExpired", "终身会员").putExtra("user_WxAppid", "wx-app");
        PaySuccessActivity activity = Robolectric.buildActivity(PaySuccessActivity.class, intent).setup().get();
        assertEquals("终身会员", ((TextView) activity.findViewById(R.id.vip_time_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.user_loginsuccess_menu).getVisibility());

        // The image is saved into a shy folder under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), "shy");
        folder.getParentFile().mkdirs();
        assertTrue(folder.createNewFile()); // a file where the folder goes: nothing can be saved
        activity.findViewById(R.id.Qr_code_btn).performClick();
        waitForToast("保存失败");
        // Deleting the blocking file lets the second tap create the folder and write exactly one
        // non-empty image.
        assertTrue(folder.delete());
        activity.findViewById(R.id.Qr_code_btn).performClick();
        waitForToast("保存成功");
        File[] saved = new File(Environment.getExternalStorageDirectory(), "shy").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        activity.findViewById(R.id.success_bg_login_btn).performClick();
        // The login tap's intent is read back from the shadow rather than launched.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("wx-app", login.getStringExtra("user_WxAppid"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aLongerPriceListIsBoundWithItsSelection() {
        // Three prices are parsed through GsonUtils with only PriceNow set. The adapter starts
        // with just the first, and setPrices swaps in all three.
        List<VipPrices.Prices> prices = GsonUtils.fromJson("[{\"PriceNow\":18},{\"PriceNow\":68},{\"PriceNow\":128}]",
                new TypeToken<List<VipPrices.Prices>>() { }.getType());
        ByVipAdapter adapter = new ByVipAdapter(app, prices.subList(0, 1));
        adapter.setPrices(prices);
        // The raw cast lets the test call createViewHolder and bindViewHolder with a plain
        // ViewHolder type.
        RecyclerView.Adapter<RecyclerView.ViewHolder> any = (RecyclerView.Adapter) adapter;
        RecyclerView.ViewHolder holder = any.createViewHolder(new FrameLayout(app), 0);
        // Binding position 2 works only if setPrices replaced the one-item list. The JSON value
        // 128 is shown as "128.0", so PriceNow is rendered as a floating-point number.
        any.bindViewHolder(holder, 2);
        assertEquals("128.0", ((TextView) holder.itemView.findViewById(R.id.vip_money_number)).getText().toString());
    }
}
