/*
 * Drives the feedback screen against stub server routes. It checks input validation through
 * toasts, a submission that calls back the host class named by clzName, the my-feedback list, and
 * the details page showing the reply set on the stub subject. A second test answers two routes
 * with HTML instead of JSON, then checks that the list stays empty and the details page shows its
 * failure text. CALLS is shared between Host and the assertions. restoreServer re-registers the
 * default routes after each test so route overrides do not reach the next one.
 */
package com.jalbedor.snmi_sugg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbedor.JalbedorTestBase;
import com.jalbedor.snmi_sugg.Interface.SuggestionInterface;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import java.nio.charset.StandardCharsets;

import stubserver.JalbedorRoutes;
import stubserver.StubServer;

public class FeedbackTest extends JalbedorTestBase {
    /**
     * Static because the activity creates its own Host from the class name, so the test cannot
     * hand it a list.
     */
    static final List<String> CALLS = new ArrayList<>();

    /** The host's class named in "clzName". */
    public static class Host implements SuggestionInterface {
        @Override
        public void doReqSuccessed(Activity activity) {
            CALLS.add("success");
        }

        @Override
        public void doReqFailed(Activity activity) {
            CALLS.add("failed");
        }
    }

    @After
    public void restoreServer() {
        // Puts back the default routes, including the two that
        // answersThatAreNotJsonLeaveTheListEmpty replaces with an HTML page.
        JalbedorRoutes.register();
    }

    @Test
    public void feedbackIsCheckedSentListedAndShownWithItsReply() throws Exception {
        Intent intent = new Intent().putExtra("clzName", Host.class.getName()).putExtra("kfNumber", "400-000");
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
        // The token sits in the private field feedback_token and is read by reflection.
        waitFor("the feedback token", () -> ReflectionHelpers.getField(activity, "feedback_token") != null);
        View send = activity.findViewById(R.id.feedback_btn);
        // Empty content is rejected with a toast before any request is made.
        send.performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.feedback_content)).setText("加班时长统计不对");
        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("139");
        // A contact of 139 is too short to pass as a phone number, so sending stops at the
        // invalid-number toast.
        send.performClick();
        assertEquals("手机号码无效，请输入正确手机号码", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.feedback_contact)).setText("13912345678");
        // complaint_rb selects the complaint type, whose label then appears in the subject
        // content.
        activity.findViewById(R.id.complaint_rb).performClick();
        send.performClick();
        waitFor("the answer", () -> "反馈成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[success]", CALLS.toString());
        JalbedorRoutes.Subject subject = JalbedorRoutes.SUBJECTS.get(JalbedorRoutes.SUBJECTS.size() - 1);
        // The stored content joins the text, the type label, the package, the phone and two
        // trailing fields, all separated by underscores except before the phone.
        assertEquals("加班时长统计不对_类型:投诉_com.example.a14409.overtimerecord电话:13912345678_1.0_1", subject.content);
        // Setting reply on the stub subject makes later fetches of that subject return it.
        subject.reply = "已修复，请更新";

        activity.findViewById(R.id.Myfeedback_text).performClick();
        RecyclerView list = activity.findViewById(R.id.feedback_list);
        // Opening my feedback hides the feedback form.
        assertEquals(View.GONE, activity.findViewById(R.id.feedback_menu).getVisibility());
        // Waits for both the adapter count and the laid-out child count, so getChildAt(0) returns
        // a row.
        waitFor("my feedback", () -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);
        assertEquals("加班时长统计不对", ((TextView) list.getChildAt(0).findViewById(R.id.feedback_item_content)).getText().toString());
        list.getChildAt(0).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        // A row click passes the subject's id as SubjectId.
        assertEquals(subject.subjectId, details.getStringExtra("SubjectId"));

        SuggestionDetailsActivity page = Robolectric.buildActivity(SuggestionDetailsActivity.class, details).setup().get();
        TextView reply = page.findViewById(R.id.details_reply);
        waitFor("the reply", () -> reply.getText().toString().equals("已修复，请更新"));
        assertTrue(((TextView) page.findViewById(R.id.details_content)).getText().toString().startsWith("加班时长统计不对"));
    }

    @Test
    public void answersThatAreNotJsonLeaveTheListEmpty() throws Exception {
        // A status-200 HTML reply is a successful response that the app cannot parse as JSON.
        StubServer.Route page = r -> new StubServer.Reply(200, "text/html", "<html>维护中</html>".getBytes(StandardCharsets.UTF_8));
        StubServer.route("/chat/GetTopicByPkgName", page);
        StubServer.route("/chat/GetSubjectByToken", page);
        Intent intent = new Intent().putExtra("clzName", Host.class.getName()).putExtra("kfNumber", "400-000");
        SuggestionActivity activity = Robolectric.buildActivity(SuggestionActivity.class, intent).setup().get();
        waitFor("the feedback token", () -> ReflectionHelpers.getField(activity, "feedback_token") != null);
        activity.findViewById(R.id.Myfeedback_text).performClick();
        // Lets the list request be answered before its adapter is checked.
        waitForAnswers();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.feedback_list)).getAdapter().getItemCount());

        // The details page is opened directly with a made-up id and token; its reply field ends at
        // the load-failure text.
        SuggestionDetailsActivity details = Robolectric.buildActivity(SuggestionDetailsActivity.class,
                new Intent().putExtra("SubjectId", "1").putExtra("feedback_token", "t")).setup().get();
        TextView reply = details.findViewById(R.id.details_reply);
        waitFor("the failure", () -> reply.getText().toString().equals("加载失败"));
    }
}
