/*
 * Builds a small form in code (title, nickname field, save button) for the user stored by
 * SharedPUtils. It posts the trimmed nickname with that user's token to the user service through
 * OkHttpUtils. On a Code 200 answer it stores the user again with the new nickname and the other
 * fields unchanged, then closes; any other answer shows the server's message.
 */
package com.jalbedor.login.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Edit the signed-in user's nickname: sent to user/UpdateUserInfo, then stored.
 */
public class EditeUserActivity extends Activity {
    private EditText nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no stored login there is nothing to edit, so the screen closes before any view is
        // built.
        final UserBean.User user = SharedPUtils.getUserLogin(this);
        if (user == null) {
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("编辑资料");
        root.addView(title);
        nickname = new EditText(this);
        nickname.setHint("昵称");
        nickname.setText(user.getNickname());
        root.addView(nickname);
        Button save = new Button(this);
        save.setText("保存");
        // The lambda captures the user read at creation, so save() sends that user's token.
        save.setOnClickListener(v -> save(user));
        root.addView(save);
        setContentView(root);
    }

    private void save(final UserBean.User user) {
        // Trimming first means a name made only of spaces counts as empty and is refused before
        // any request.
        final String name = nickname.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("昵称不能为空");
            return;
        }
        OkHttpUtils.post()
                .url("https://api.example/user/UpdateUserInfo")
                .addParams("token", user.getToken())
                .addParams("NickName", name)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure leaves the stored user unchanged and only shows a
                        // toast.
                        ToastUtils.showShort("保存失败,请稍后重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Code 200 is the success value. An empty body makes Gson return null,
                        // which falls through to the plain failure toast.
                        HttpResoneBean bean = GsonUtils.fromJson(response, HttpResoneBean.class);
                        if (bean != null && bean.getCode() == 200) {
                            // Only the nickname changes. The token, avatar, sex and id are written
                            // back as they were read, so the stored user stays complete.
                            SharedPUtils.setUserLogin(EditeUserActivity.this, name, user.getToken(),
                                    user.getHeadimgurl(), user.getSex(), user.getUserId());
                            ToastUtils.showShort("保存成功");
                            finish();
                        } else {
                            ToastUtils.showShort(bean == null ? "保存失败" : bean.getMsg());
                        }
                    }
                });
    }
}
