/*
 * Robolectric tests of the privacy dialog that CommonUtils.startPrivacyDialog shows: one test
 * agrees through the right button, the other refuses through the left. Both tests open the dialog
 * through showDialog, whose callback appends "agree" or "refuse" to answers, so each test reads
 * answers to see which callback ran and how many times. The agree test also follows the second
 * link in the dialog text into CommonWebViewActivity and waits for the agree event to appear in
 * the server's recorded reports.
 */
package com.jalbedor.baselibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.JalbedorTestBase;
import com.jalbedor.baselibrary.activity.CommonWebViewActivity;
import com.jalbedor.baselibrary.utils.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.JalbedorRoutes;

public class PrivacyDialogTest extends JalbedorTestBase {
    /**
     * Callbacks are recorded in call order, and the tests compare its toString, e.g. "[agree,
     * agree again]", so an extra or missing callback changes the compared string.
     */
    private final List<String> answers = new ArrayList<>();

    /**
     * The wait covers a dialog that is not yet showing when startPrivacyDialog returns; without it
     * getLatestDialog could return null or a dialog that is not showing.
     */
    private Dialog showDialog(Activity activity) throws InterruptedException {
        CommonUtils.startPrivacyDialog(activity, new CommonUtils.OnClick() {
            @Override
            public void onLeftClick() {
                answers.add("refuse");
            }

            @Override
            public void onRight() {
                answers.add("agree");
            }
        });
        waitFor("the privacy dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void agreeingOpensTheLinksFromTheServerAndIsNotAskedAgain() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = showDialog(activity);
        // By the time the dialog shows, the user agreement URL from the server is expected to be
        // stored under AppUserUrl.
        assertEquals("http://agreement.example/content/agreement/user.html", SPStaticUtils.getString("AppUserUrl"));

        TextView content = dialog.findViewById(R.id.tv_privacy_content);
        Spanned text = (Spanned) content.getText();
        // Exactly two clickable spans are expected, and index 1 is the span whose click opens the
        // privacy page URL checked below.
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[1].onClick(content);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://agreement.example/content/agreement/privacy.html", page.getStringExtra("url"));

        // The web page is built from the very intent the span started, so its title and loaded URL
        // come from the extras checked above.
        CommonWebViewActivity web = Robolectric.buildActivity(CommonWebViewActivity.class, page).setup().get();
        assertEquals("隐私协议", ((TextView) web.findViewById(R.id.iv_title)).getText().toString());
        assertEquals(page.getStringExtra("url"), shadowOf((WebView) web.findViewById(R.id.webview_main)).getLastLoadedUrl());

        dialog.findViewById(R.id.bt_right).performClick();
        assertEquals("[agree]", answers.toString());
        assertFalse(dialog.isShowing());
        // The agree click is reported in the background, so the test waits until a recorded report
        // carries eventValue PRIVACYPOPUPRAGREE.
        waitFor("the agree report", () -> JalbedorRoutes.REPORTS.stream()
                .anyMatch(r -> "PRIVACYPOPUPRAGREE".equals(r.get("eventValue"))));

        // After agreeing, a second call is expected to run onRight at once with no dialog: answers
        // gains "agree again" with no wait and no click.
        CommonUtils.startPrivacyDialog(activity, new CommonUtils.OnClick() {
            @Override
            public void onLeftClick() {
                answers.add("refuse");
            }

            @Override
            public void onRight() {
                answers.add("agree again");
            }
        });
        assertEquals("[agree, agree again]", answers.toString());
    }

    @Test
    public void refusingAnswersOnceAndAsksAgainNextTime() throws Exception {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Dialog dialog = showDialog(activity);
        dialog.findViewById(R.id.bt_left).performClick();
        assertEquals("[refuse]", answers.toString());
        assertFalse(dialog.isShowing());
        // Refusing leaves KEY_IS_SHOW_PRIVACYDIALOG false or unset, and that is why the next
        // showDialog call opens the dialog again.
        assertFalse(SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false));
        assertTrue(showDialog(activity).isShowing());
    }
}
