/*
 * Registers, or logs in, a user with a phone number and an SMS code. The code button checks that
 * the phone field is not empty, starts a countdown on the button and posts the number to GetVCode.
 * The submit button checks both fields and posts them with the app version and package name to the
 * registration endpoint. It finishes the screen only when the reply parses with code 200. Opening
 * the screen also reports its use through ApiReportedUtils under the tag "registerSdK".
 */
package com.jalbedor.login.ui;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.bean.HttpResoneBean;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.utils.ApiReportedUtils;
import com.jalbedor.login.ui.utils.CountDownTimerUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;

import okhttp3.Call;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {

  private ImageView iv_back;
  private TextView toolbar_title;
  private EditText user_phone_edit, code_edite_text;
  /**
   * Clear icon for the phone field; it is hidden only by being clicked.
   */
  private RelativeLayout colse_img;
  private TextView vcode_btn, feedback_btn;


  @Override
  public int getLayoutId() {
    return R.layout.activity_register_sdk;
  }


  @Override
  protected void initViews(Bundle savedInstanceState) {
    iv_back = findViewById(R.id.iv_back);
    toolbar_title = findViewById(R.id.toolbar_title);
    user_phone_edit = findViewById(R.id.user_phone_edit);
    colse_img = findViewById(R.id.colse_img);
    feedback_btn = findViewById(R.id.feedback_btn);
    code_edite_text = findViewById(R.id.code_edite_text);
    vcode_btn = findViewById(R.id.vcode_btn);

  }

  @Override
  protected void initData() {
    iv_back.setVisibility(View.VISIBLE);
    toolbar_title.setText("新用户注册");
    ApiReportedUtils.setSdkReport(AppUtils.getAppName(),AppUtils.getAppVersionName(),AppUtils.getAppPackageName(),"registerSdK");

  }

  @Override
  protected void initListener() {
    iv_back.setOnClickListener(this);
    colse_img.setOnClickListener(this);
    vcode_btn.setOnClickListener(this);
    //登录按钮
    feedback_btn.setOnClickListener(this);
    user_phone_edit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
          // Fires on every edit, including one that empties the field, so the icon can stay
          // visible over an empty field.
          colse_img.setVisibility(View.VISIBLE);
      }

      @Override
      public void afterTextChanged(Editable s) {

      }
    });


  }


  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.iv_back) {
      finish();
    } else if (id == R.id.colse_img) {
      user_phone_edit.setText("");
      colse_img.setVisibility(View.GONE);

    } else if (id == R.id.feedback_btn) {
      userPhoneLogin();

    } else if (id == R.id.vcode_btn) {

      String phone = user_phone_edit.getText().toString();
      if (TextUtils.isEmpty(phone)) {
        ToastUtils.showShort("手机号码不能为空");
        return;
      }

      // 60000 ms total with a 1000 ms tick gives 60 one-second steps on the button. The countdown
      // starts before the request, so it runs even if sending the code fails.
      new CountDownTimerUtils(vcode_btn, 60000L, 1000L, RegisterActivity.this).start();

      getPhoneVCode(phone);

    }


  }



  /***
   * 【用户手机号注册】
   */
  public void userPhoneLogin() {
    String phone = user_phone_edit.getText().toString();
    if (TextUtils.isEmpty(phone)) {
      ToastUtils.showShort("手机号码不能为空");
      return;
    }

    String code = code_edite_text.getText().toString();
    if (TextUtils.isEmpty(code)) {
      ToastUtils.showShort("验证码不能为空");
      return;
    }


    phoneLogin(phone, code);


  }

  /**
   * Sends Mobile, Vcode, Version and pkgName as form parameters. The callbacks show a toast for a
   * network error or for a non-200 code, using the server's msg for the latter. An empty body gets
   * no feedback at all.
   */
  private void phoneLogin(String phone, String code) {

    String url = "https://account.example/user/MobileRegistOrLoginSuiji";
    HashMap<String, String> params = new HashMap<>();
    //手机号
    params.put("Mobile", phone);
    //验证码
    params.put("Vcode", code);

    //版本号
    params.put("Version", AppUtils.getAppVersionName());
    //包名
    params.put("pkgName", AppUtils.getAppPackageName());
    OkHttpUtils
      .post()
      .url(url)
      .params(params)
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          Log.d("mrs", "============onError===========");
          ToastUtils.showShort("登录失败,请重新登录");
        }

        @Override
        public void onResponse(String response, int id) {
          Log.d("mrs", "============onResponse===========" + response);
          if (!TextUtils.isEmpty(response)) {
            try {
              UserBean userBean = GsonUtils.fromJson(response, UserBean.class);
              // 200 is the only success code checked; the screen closes without returning any
              // result to its caller.
              if (userBean != null && userBean.getCode() == 200) {
                ToastUtils.showShort("注册成功");
                finish();
              } else {
                ToastUtils.showShort(userBean.getMsg());

              }

            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
  }


  /**
   * Api:【获取用户注册短信验证码】
   */
  private void getPhoneVCode(String phone) {

    String url = "https://account.example/user/GetVCode";
    HashMap<String, String> params = new HashMap<>();
    //手机号
    params.put("Mobile", phone);
    //包名
    params.put("pkgName", AppUtils.getAppPackageName());

    OkHttpUtils
      .post()
      .url(url)
      .params(params)
      .build()
      .execute(new StringCallback() {
        @Override
        public void onError(Call call, Exception e, int id) {
          Log.d("mrs", "============onError===========");
          ToastUtils.showShort("获取验证码失败,请重新获取");
        }

        @Override
        public void onResponse(String response, int id) {
          Log.d("mrs", "============onResponse===========" + response);
          if (!TextUtils.isEmpty(response)) {
            // As in registration, a body that is not JSON is only logged.
            HttpResoneBean httpResoneBean;
            try {
              httpResoneBean = GsonUtils.fromJson(response, HttpResoneBean.class);
            } catch (Exception e) {
              e.printStackTrace();
              return;
            }
            if (httpResoneBean != null && httpResoneBean.getCode() == 200) {
              ToastUtils.showShort(httpResoneBean.getMsg());
            }
          }
        }
      });
  }


}
