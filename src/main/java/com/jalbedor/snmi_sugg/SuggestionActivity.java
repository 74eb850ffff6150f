/*
 * Runs a feedback screen where the user picks a category, writes feedback with an optional phone
 * number, submits it to a feedback service and browses earlier submissions. On start it asks the
 * service for a device token and for the topic and channel ids tied to the app's package; both
 * replies arrive asynchronously into fields, and a submit tapped before the token has arrived does
 * nothing. After a submit, success or failure is passed by reflection to a class named in the
 * launching intent, if that class implements SuggestionInterface. Two tabs switch between the form
 * and a list of past submissions fetched by token, and tapping an entry opens its detail screen.
 */
package com.jalbedor.snmi_sugg;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.jalbedor.snmi_sugg.Interface.SuggestionInterface;
import com.jalbedor.snmi_sugg.adapter.FeedbackAdapter;
import com.jalbedor.snmi_sugg.bean.FeedabackUserBean;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicBean;
import com.jalbedor.snmi_sugg.bean.FeedbackTopicDetailsBean;
import com.jalbedor.login.ui.utils.ApiReportedUtils;
import com.jalbedor.snmi_sugg.utils.AppLoginUtils;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import okhttp3.Call;

public class SuggestionActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView iv_back;                  //返回
    private TextView toolbar_title;             //标题
    private EditText feedback_content;          //反馈意见
    private EditText feedback_contact;          //联系方式
    private TextView feedback_btn;              //提交按钮
    /**
     * Category text placed into the submitted content; its starting value matches the one chosen
     * for the suggestion radio button.
     */
    private String selectTips = "建议";         //提交类型
    private RadioGroup radiogroup;              //选择反馈类型组
    private TextView helper_text;               //帮助中心
    private TextView qusion_text;               //在线客服
    /**
     * Taken from the launching intent; passed to the customer-service dialog and on to the detail
     * screen, and null if the extra is absent.
     */
    private String kfNumber;                    //客服电话
    private ScrollView feedback_menu;           //反馈菜单
    private RecyclerView feedback_list;         //反馈列表
    private TextView feedback_text;             //帮助反馈
    private TextView Myfeedback_text;           //用户反馈
    private FeedbackAdapter feedbackAdapter;    //反馈记录适配器
    /**
     * Fully qualified class name from the clzName extra, instantiated after each submit to receive
     * the result; a null or unknown name makes that step do nothing, because the exception is
     * caught.
     */
    private String className;                   //链接返回方法类名
    /**
     * Filled by the reply to getUserLoginToken; until then a submit returns silently and the
     * record list is not fetched.
     */
    private String feedback_token;              //反馈用户TOKEN
    /**
     * Filled from the getTopicByPkgName reply; left out of the submit parameters while empty.
     */
    private String channelId;                   //渠道ID
    private String topicId;                     //模块ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion);
        // Extras are read before the views and data calls, because the click handlers and the
        // detail screen use them later.
        kfNumber = getIntent().getStringExtra("kfNumber");
        className = getIntent().getStringExtra("clzName");

        // Views must be found before listeners are attached and before initData sets the title and
        // starts the requests.
        initViews();
        initListener();
        initData();

    }

    protected void initViews() {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        feedback_content = findViewById(R.id.feedback_content);
        feedback_contact = findViewById(R.id.feedback_contact);
        feedback_btn = findViewById(R.id.feedback_btn);
        radiogroup = findViewById(R.id.radiogroup);
        helper_text = findViewById(R.id.helper_text);
        qusion_text = findViewById(R.id.qusion_text);
        feedback_text = findViewById(R.id.feedback_text);
        Myfeedback_text = findViewById(R.id.Myfeedback_text);
        feedback_menu = findViewById(R.id.feedback_menu);
        feedback_list = findViewById(R.id.feedback_list);
        // Underlines both link-like texts; setFlags sets the paint's whole flag set to underline
        // rather than adding to the existing flags.
        helper_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        qusion_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    protected void initData() {
        toolbar_title.setText("意见反馈");
        iv_back.setVisibility(View.VISIBLE);

        //获取用户TOKEN
        this.getUserLoginToken();

        //获取反馈模块信息
        this.getTopicByPkgName();

        // Reports use of this feedback module with the host app's name, version and package.
        ApiReportedUtils.setSdkReport(AppLoginUtils.getAppName(this), AppLoginUtils.getVersionName(this), AppLoginUtils.
                getPackageName(this), "SuggestionSdK");

    }

    protected void initListener() {
        iv_back.setOnClickListener(this);
        feedback_btn.setOnClickListener(this);
        qusion_text.setOnClickListener(this);
        feedback_text.setOnClickListener(this);
        Myfeedback_text.setOnClickListener(this);
        // Maps the checked radio button to its category text; an id not listed here leaves the
        // previous category in place.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.suggest_rb) {
                    selectTips = "建议";
                } else if (checkedId == R.id.complaint_rb) {       //投诉
                    selectTips = "投诉";
                } else if (checkedId == R.id.fault_rb) {           //故障
                    selectTips = "故障";
                } else if (checkedId == R.id.rest_rb) {            //其他
                    selectTips = "其他";
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.feedback_btn) {
            String content = feedback_content.getText().toString();
            String contact = feedback_contact.getText().toString();
            if (TextUtils.isEmpty(content)) {
                Toast.makeText(this, "反馈意见不能为空", Toast.LENGTH_SHORT).show();
                return;
            }
            // A contact is optional, but when given it must be exactly 11 characters long; only
            // its length is checked, not which characters it holds.
            if (!TextUtils.isEmpty(contact) && contact.length() != 11) {
                Toast.makeText(this, "手机号码无效，请输入正确手机号码", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no token yet, because the request is still pending or failed, the submit ends
            // here with no message to the user.
            if(TextUtils.isEmpty(feedback_token)){
                return;
            }
            // Packs everything into one string, e.g. content "slow", category 建议, package p, empty
            // contact, version 1.0 and code 3 give "slow_类型:建议_p电话:_1.0_3"; no separator sits
            // between the package and the phone label.
            String subjectContent = content + "_类型:" + selectTips + "_" + getPackageName() + "电话:"
                    + contact + "_" + AppLoginUtils.getVersionName(this) + "_" + AppLoginUtils.getVersionCode(this);
            // Ids are sent only when non-empty, so a submit made before the topic reply arrives
            // goes out without topic and channel.
            Map<String, String> params = new HashMap<>();
            if (!TextUtils.isEmpty(channelId)) {
                params.put("channelid", channelId);
            }

            // The token is already known to be non-empty at this point, so it is always sent.
            if (!TextUtils.isEmpty(feedback_token)) {
                params.put("token", feedback_token);
            }

            if (!TextUtils.isEmpty(topicId)) {
                params.put("topicid", topicId);
            }
            params.put("subjectcontent", subjectContent);
            // The post is asynchronous; the form fields are not cleared on success or on failure.
            OkHttpUtils.post()
                    .url("https://cs.feedback-desk.example/chat/InsertSubject")
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The failure is passed to the intent-named class before the toast is
                            // shown.
                            goReqFailed(className);
                            Toast.makeText(SuggestionActivity.this, "反馈失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // Any reply counts as success, since the response body is not parsed
                            // or checked.
                            goReqSuccess(className);
                            Toast.makeText(SuggestionActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else if (viewId == R.id.qusion_text) {
            // Opens the customer-service dialog with the number taken from the intent, which may
            // be null.
            new AdvisoryKfDialog(kfNumber).showDialog(this);
        } else if (viewId == R.id.feedback_text) {
            startFeedback();
        } else if (viewId == R.id.Myfeedback_text) {
            startMyFeedback();
        }

    }

    /**
     * 开始进行意见反馈
     */
    public void startFeedback() {
        // Highlights the form tab, dims the records tab and swaps the record list out for the
        // form.
        feedback_text.setTextColor(getResources().getColor(R.color.text_bg_color));
        Myfeedback_text.setTextColor(getResources().getColor(R.color.text_bg_color_default));
        feedback_list.setVisibility(View.GONE);
        feedback_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 反馈记录列表
     */
    public void startMyFeedback() {
        Myfeedback_text.setTextColor(getResources().getColor(R.color.text_bg_color));
        feedback_text.setTextColor(getResources().getColor(R.color.text_bg_color_default));
        feedback_menu.setVisibility(View.GONE);
        feedback_list.setVisibility(View.VISIBLE);
        // A new adapter is made each time this tab is chosen, so the list starts empty and is
        // refilled only by the fetch; with no token it stays empty.
        feedbackAdapter = new FeedbackAdapter(SuggestionActivity.this);
        feedback_list.setAdapter(feedbackAdapter);
        if (!TextUtils.isEmpty(feedback_token)) {
            getSubjectList(feedback_token);
        }

    }

    /**
     * 获取用户TOKEN值
     */
    public void getUserLoginToken() {
        Map<String, String> params = new HashMap<>();
        // Device id and package name identify this user to the service, which answers with the
        // token used for submitting and listing.
        params.put("DeviceId", AppLoginUtils.getAndroidId(this));
        params.put("PkgName", AppLoginUtils.getPackageName(this));
        OkHttpUtils.get()
                .url("https://cs.feedback-desk.example/user/DeviceRegist")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the token stays unset, and this request is made only from
                        // initData, so submit and the record list stay inactive for the rest of
                        // this screen's life.
                        Logger.getLogger(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (TextUtils.isEmpty(response)) {
                                return;
                            }
                            // Malformed JSON throws here and is caught below, leaving the token
                            // unset.
                            FeedabackUserBean feedabackUserBean = new Gson().fromJson(response, FeedabackUserBean.class);
                            if (feedabackUserBean == null) {
                                return;
                            }

                            // The token can still be null or empty if the reply has no token
                            // value, which blocks submits the same way as no reply at all.
                            feedback_token = feedabackUserBean.getToken();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 通过包名获取反馈模块ID
     */
    public void getTopicByPkgName() {
        Map<String, String> params = new HashMap<>();
        // The app's package name is the only key for finding its feedback topic.
        params.put("PkgName", AppLoginUtils.getPackageName(this));
        OkHttpUtils.get()
                .url("https://cs.feedback-desk.example/chat/GetTopicByPkgName")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Gson gson = new Gson();
                        FeedbackTopicBean feedbackTopicBean;
                        try {
                            feedbackTopicBean = gson.fromJson(response, FeedbackTopicBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // A reply without detail leaves both ids unset, so later submits are sent
                        // without them.
                        if (feedbackTopicBean == null || feedbackTopicBean.getDetail() == null) {
                            return;
                        }

                        topicId = feedbackTopicBean.getDetail().getTopicId();
                        channelId = feedbackTopicBean.getDetail().getChannelId();
                    }
                });

    }

    /**
     * 获取反馈记录详情
     */
    public void getSubjectList(String token) {
        Log.d("mrs", "================");
        Map<String, String> params = new HashMap<>();
        // Records are looked up by the token alone, so only submissions made under this device's
        // token are listed.
        params.put("token", token);
        OkHttpUtils.get()
                .url("https://cs.feedback-desk.example/chat/GetSubjectByToken")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getLogger(e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("mrs", "=======response============" + response);
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        Gson gson = new Gson();
                        FeedbackTopicDetailsBean feedbackTopicDetailsBean;
                        try {
                            feedbackTopicDetailsBean = gson.fromJson(response, FeedbackTopicDetailsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (feedbackTopicDetailsBean == null || feedbackTopicDetailsBean.getDetail() == null) {
                            return;
                        }

                        List<FeedbackTopicDetailsBean.FeedbackTopic> feedbackTopicList = feedbackTopicDetailsBean.getDetail();
                        // Replaces whatever the adapter held with the fetched records.
                        feedbackAdapter.setNewData(feedbackTopicList);
                        // The click listener is set again after each fetch; it reads the adapter's
                        // current data by position, so it always matches what is displayed.
                        feedbackAdapter.setOnItemClickListener(new OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                FeedbackTopicDetailsBean.FeedbackTopic feedbackTopic = (FeedbackTopicDetailsBean.FeedbackTopic) adapter.getData().get(position);
                                Intent intent = new Intent(SuggestionActivity.this, SuggestionDetailsActivity.class);
                                intent.putExtra("SubjectId", feedbackTopic.getSubjectId());
                                // The detail screen gets the subject id along with the token and
                                // customer-service number, since it cannot fetch them itself from
                                // this screen.
                                intent.putExtra("feedback_token",feedback_token);
                                intent.putExtra("mKfNumber", kfNumber);
                                startActivity(intent);
                            }
                        });
                    }
                });

    }

    /**
     * 获取传入类方法信息
     */
    public void goReqSuccess(String className) {
        try {
            // Loading with initialize set to false means a class that fails the interface check
            // never has its static initializer run.
            Class<?> clazz = Class.forName(className, false, SuggestionActivity.class.getClassLoader());
            if (!SuggestionInterface.class.isAssignableFrom(clazz)) {
                return;
            }
            // The class needs an accessible no-argument constructor; if it has none, the exception
            // is caught and no callback happens.
            Object object = clazz.newInstance();
            // A fresh instance is made for every result, so the receiving class keeps no state
            // between submits through this path.
            if (object instanceof SuggestionInterface) {
                ((SuggestionInterface) object).doReqSuccessed(SuggestionActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取传入类方法消息
     */
    public void goReqFailed(String className) {
        // Mirrors goReqSuccess, with the same reflection steps and the same silent handling of a
        // bad or missing class name, but calls doReqFailed.
        try {
            Class<?> clazz = Class.forName(className, false, SuggestionActivity.class.getClassLoader());
            if (!SuggestionInterface.class.isAssignableFrom(clazz)) {
                return;
            }
            Object object = clazz.newInstance();
            if (object instanceof SuggestionInterface) {
                ((SuggestionInterface) object).doReqFailed(SuggestionActivity.this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
