/*
 * Shows a payment-success screen with the VIP expiry passed in by the caller and a QR image that
 * can be saved to the gallery. When the user has not yet logged in, it also offers a login button.
 * The views bound in initViews are used by initData and initListener, so they must be bound first.
 * userLogin picks a login screen from network and SIM state and starts it with request code 10010.
 * onActivityResult then closes this screen with RESULT_OK unless that screen reported "back", so
 * the caller hears RESULT_OK on every exit path.
 */
package com.jalbedor.login.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.base.BaseActivity;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.SharedPUtils;

import java.io.File;
import java.io.FileOutputStream;

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView toolbar_title;
    /**
     * Login prompt container; it is shown only while SharedPUtils reports no successful login.
     */
    private RelativeLayout user_loginsuccess_menu;
    private String user_WxAppid;
    private String authSDKInfoStr, vipExpired;
    private RelativeLayout success_bg_login_btn;
    private ImageView Qr_code_menu;
    private TextView vip_time_text;
    private Button Qr_code_btn;
    private RelativeLayout title_menu;


    @Override
    public int getLayoutId() {
        return R.layout.activity_paysuccess_sdk;
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        iv_back = findViewById(R.id.iv_back);
        toolbar_title = findViewById(R.id.toolbar_title);
        user_loginsuccess_menu = findViewById(R.id.user_loginsuccess_menu);
        success_bg_login_btn = findViewById(R.id.success_bg_login_btn);
        Qr_code_menu = findViewById(R.id.Qr_code_menu);
        vip_time_text = findViewById(R.id.vip_time_text);
        Qr_code_btn = findViewById(R.id.Qr_code_btn);

    }

    @Override
    protected void initData() {
        // All three extras may be null when the starting intent lacks them; user_WxAppid and
        // authSDKInfoStr are only passed on to the login screens.
        user_WxAppid = getIntent().getStringExtra("user_WxAppid");
        authSDKInfoStr = getIntent().getStringExtra("AuthSDKInfoStr");
        vipExpired = getIntent().getStringExtra("VIPExpired");

        toolbar_title.setText("支付成功");
        vip_time_text.setText(vipExpired);
        // INVISIBLE rather than GONE keeps the prompt's space in the layout, so the rest of the
        // screen does not shift.
        if (!SharedPUtils.getUserSuccess(this)) {
            user_loginsuccess_menu.setVisibility(View.VISIBLE);
        } else {
            user_loginsuccess_menu.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    protected void initListener() {
        iv_back.setOnClickListener(this);


        success_bg_login_btn.setOnClickListener(this);

        Qr_code_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The QR image must come from a BitmapDrawable; a null bitmap skips the save
                // quietly with no toast.
                Bitmap bm = ((BitmapDrawable) Qr_code_menu.getDrawable()).getBitmap();
                if (bm != null) {
                    saveImageToGallery(bm);
                }
            }
        });
    }

    /**
     * Writes the bitmap into a "shy" folder under the external storage root, then asks the media
     * scanner to index it. The failure path returns early, so no scan is requested for a file that
     * was not written.
     */
    public void saveImageToGallery(Bitmap bm) {
        // 首先保存图片
        File appDir = new File(Environment.getExternalStorageDirectory(), "shy");
        if (!appDir.exists()) {
            // mkdir creates only the last level and its result is ignored; if it fails, opening
            // the stream below throws and the save is reported as failed.
            appDir.mkdir();
        }
        // The name is made unique by the millisecond timestamp, so repeated saves each create a
        // new file.
        String fileName = "shy_" + System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);

        try {
            FileOutputStream fos = new FileOutputStream(file);
            // Quality 100 is the highest JPEG quality, trading file size for fidelity.
            bm.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            Log.e("mrs", e.getMessage());
            e.printStackTrace();
            ToastUtils.showShort("保存失败");
            return;
        }

        // 最后通知图库更新
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
        ToastUtils.showShort("保存成功");
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The top-bar back arrow returns the same empty RESULT_OK as the system back key.
        if (id == R.id.iv_back) {
            Intent intent = new Intent();
            PaySuccessActivity.this.setResult(RESULT_OK, intent);
            finish();

        } else if (id == R.id.success_bg_login_btn) {
            userLogin();

        }


    }

    //网络判断、跳转页面逻辑
    public void userLogin() {
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用~");
        } else if (!AppUtilsDevices.hasSimCard(this)) {
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("user_WxAppid", user_WxAppid);
            startActivityForResult(intent, 10010);
        } else if (AppUtilsDevices.isWiFiEnable(this) && NetworkUtils.getMobileDataEnabled()) {
            Intent intent = new Intent(this, UVerifyPhoneActivity.class);
            intent.putExtra("user_WxAppid", user_WxAppid);
            intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
            startActivityForResult(intent, 10010);
        } else if (!AppUtilsDevices.isWiFiEnable(this) && NetworkUtils.getMobileDataEnabled()) {
            Intent intent = new Intent(this, UVerifyPhoneActivity.class);
            intent.putExtra("user_WxAppid", user_WxAppid);
            intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
            startActivityForResult(intent, 10010);
        } else {
            Intent intent = new Intent(this, UserLoginActivity.class);
            intent.putExtra("user_WxAppid", user_WxAppid);
            startActivityForResult(intent, 10010);
        }
    }


    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        PaySuccessActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result code is not checked: a null data intent or a cancelled child also closes this
        // screen with RESULT_OK. Only an explicit back=true extra keeps it open, for example so
        // the user can retry login.
        if (requestCode == 10010) {
            Log.d("zzz","===========requestCode========");
            if (data != null && data.getBooleanExtra("back",false)){
            }else {
                Intent intent = new Intent();
                PaySuccessActivity.this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return 状态栏高度
     */
    private int getStatusBarHeight() {
        int height = 0;

        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            height = getResources().getDimensionPixelSize(resourceId);
        }
        return height;
    }







}
