/*
 * Shows one feedback topic with its sent text and the desk's reply, plus a link to customer
 * service. On create it reads the extras and asks the feedback desk's chat/GetSubjectByToken for
 * all topics under the token. In the response it picks the topic whose id matches SubjectId.
 * Failures show "加载失败" in the reply field.
 */
package com.jalbedor.snmi_sugg;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicDetailsBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import com.jalbedor.login.ui.view.AdvisoryKfDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * One feedback topic (extras SubjectId, feedback_token, mKfNumber): what was sent and the desk's reply, from
 * chat/GetSubjectByToken; customer service from here too.
 */
public class SuggestionDetailsActivity extends Activity {
    private TextView content;
    private TextView reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_details);
        // SubjectId picks the topic from the response, feedback_token goes to the request, and
        // mKfNumber is the number the service dialog shows.
        final String subjectId = getIntent().getStringExtra("SubjectId");
        String token = getIntent().getStringExtra("feedback_token");
        final String kfNumber = getIntent().getStringExtra("mKfNumber");
        ImageView back = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.toolbar_title);
        content = findViewById(R.id.details_content);
        reply = findViewById(R.id.details_reply);
        TextView kf = findViewById(R.id.qusion_text);
        title.setText("反馈详情");
        back.setOnClickListener(v -> finish());
        // Each tap builds and shows a new AdvisoryKfDialog with the number from the extras.
        kf.setOnClickListener(v -> new AdvisoryKfDialog(kfNumber).showDialog(this));
        Map<String, String> params = new HashMap<>();
        // The request sends only the token; a missing extra sends a null value.
        params.put("token", token);
        OkHttpUtils.get()
                .url("https://cs.feedback-desk.example/chat/GetSubjectByToken")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network error leaves the content empty and shows the failure text in
                        // the reply field.
                        reply.setText("加载失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FeedbackTopicDetailsBean bean;
                        try {
                            // A body that is not valid JSON for the bean ends here with the same
                            // failure text.
                            bean = new Gson().fromJson(response, FeedbackTopicDetailsBean.class);
                        } catch (Exception e) {
                            reply.setText("加载失败");
                            return;
                        }
                        // A null bean or topic list leaves both fields as they are, with no
                        // message.
                        if (bean == null || bean.getDetail() == null) {
                            return;
                        }
                        // Every topic is checked; if several share the id the last one wins, and
                        // if none match the fields stay empty.
                        for (FeedbackTopicDetailsBean.FeedbackTopic topic : bean.getDetail()) {
                            if (TextUtils.equals(subjectId, topic.getSubjectId())) {
                                content.setText(topic.getSubjectContent());
                                // An empty or missing reply shows "客服暂未回复".
                                reply.setText(TextUtils.isEmpty(topic.getReplyContent()) ? "客服暂未回复" : topic.getReplyContent());
                            }
                        }
                    }
                });
    }
}
