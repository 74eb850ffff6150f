/*
 * Personal-center screen built from four string arguments: a customer service number, a WeChat app
 * id, auth SDK info and a class name. Each onCreateView reads those arguments, reuses or inflates
 * the root view, binds its widgets, fills the user header from the login state stored in
 * SharedPUtils, and wires the row clicks. The header opens profile editing when logged in, or
 * otherwise a login flow chosen from network, SIM and mobile-data state. Other rows open settings,
 * a customer service dialog or feedback, and onResume refills the header after those screens
 * close.
 */
package com.jalbedor.login.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalbedor.login.R;
import com.jalbedor.login.ui.UVerifyPhoneActivity;
import com.jalbedor.login.ui.UserLoginActivity;
import com.jalbedor.login.ui.activity.EditeUserActivity;
import com.jalbedor.login.ui.activity.SettingActivity;
import com.jalbedor.login.ui.bean.UserBean;
import com.jalbedor.login.ui.utils.AppUtilsDevices;
import com.jalbedor.login.ui.utils.SharedPUtils;
import com.jalbedor.login.ui.view.AdvisoryKfDialog;
import com.jalbedor.snmi_sugg.SuggestionActivity;

public class MyFragment extends Fragment implements View.OnClickListener {


    private View mRootView;


    /**
     * This field and the three below are filled from the arguments in onCreateView and stay null
     * when the fragment has no arguments.
     */
    private String kfNumber;//客服号主

    private String wxAppId;


    private String authSDKInfoStr;//认证SDK


    private String clsName;






    //标题区
    private TextView toolbar_title;
    //用户块区域
    private LinearLayout user_title_menu;
    private RelativeLayout setting_menu, lxkf_menu, idea_menu, update_menu;


    private ImageView user_img, trackpoint_right_img;
    private TextView user_name;

    //个人用户信息

    private UserBean.User mUser;


    public MyFragment() {
        // Required empty public constructor
    }


    /**
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance(String kfNumber, String wxAppId, String authSDKInfo, String clsName) {
        // The keys written here must match the reads in onCreateView; the class name is stored as
        // "ClsName", with a capital C.
        Bundle args = new Bundle();
        MyFragment fragment = new MyFragment();
        args.putString("kfNumber", kfNumber);
        args.putString("wxAppId", wxAppId);
        args.putString("authSDKInfoStr", authSDKInfo);
        args.putString("ClsName", clsName);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are read again each time the view is created, so the fields always follow the
        // bundle.
        if (getArguments() != null) {
            kfNumber = getArguments().getString("kfNumber");
            wxAppId = getArguments().getString("wxAppId");
            authSDKInfoStr = getArguments().getString("authSDKInfoStr");
            clsName = getArguments().getString("ClsName");
        }
        // The root view is kept across view recreation instead of being inflated again.
        if (mRootView == null) {
            Log.e("666", "HomeFragment");
            mRootView = inflater.inflate(R.layout.my_user_fragment_sdk, container, false);
        }
        // A cached view may still belong to its old container, and Android refuses to add a view
        // that already has a parent, so it is detached here first.
        ViewGroup group = (ViewGroup) mRootView.getParent();
        if (group != null) {
            group.removeView(mRootView);
        }

        // Widgets must be bound before initData and initListener, because both use the fields that
        // initView sets.
        initView(mRootView);

        initData();

        initListener();

        return mRootView;
    }


    public void initView(View view) {
        toolbar_title = view.findViewById(R.id.toolbar_title);
        user_title_menu = view.findViewById(R.id.user_title_menu);
        setting_menu = view.findViewById(R.id.setting_menu);
        lxkf_menu = view.findViewById(R.id.lxkf_menu);
        idea_menu = view.findViewById(R.id.idea_menu);
        update_menu = view.findViewById(R.id.update_menu);
        user_img = view.findViewById(R.id.user_img);
        user_name = view.findViewById(R.id.user_name);
        trackpoint_right_img = view.findViewById(R.id.trackpoint_right_img);
    }


    /**
     * Logged out, the header shows "未登录" and a default avatar; logged in, it shows the stored
     * nickname and head image. The toolbar title is set only in the logged-in branch.
     */
    public void initData() {

        if (!SharedPUtils.getUserSuccess(getActivity())) {
            user_name.setText("未登录");
            RequestOptions options = new RequestOptions()
                    .circleCrop();
            Glide.with((Activity) getActivity()).load(R.drawable.im_stranger_boy).apply(options).into(user_img);

        } else {
            mUser = SharedPUtils.getUserLogin(getActivity());
            toolbar_title.setText("个人中心");

            // A null stored user leaves the header unchanged even though login is reported as
            // successful.
            if (mUser != null) {
                RequestOptions options = new RequestOptions()
                        .circleCrop();
                Glide.with((Activity) getActivity()).load(mUser.getHeadimgurl()).apply(options).into(user_img);
                user_name.setText(mUser.getNickname());
            }
        }


    }


    /**
     * Five rows route to this fragment's onClick, which tells them apart by view id.
     */
    public void initListener() {
        user_title_menu.setOnClickListener(this);
        setting_menu.setOnClickListener(this);


        lxkf_menu.setOnClickListener(this);
        idea_menu.setOnClickListener(this);
        update_menu.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.user_title_menu) {

            if (SharedPUtils.getUserSuccess(getActivity())) {
                //传值到个人用户信息界面
                startActivity(new Intent(getActivity(), EditeUserActivity.class));
            } else {

                userLogin();
            }

        } else if (id == R.id.setting_menu) {

            //设置服务

            Intent intent = new Intent(getActivity(), SettingActivity.class);

            // The settings screen reads the class name under "clsName", while the feedback intent
            // below uses "clzName".
            intent.putExtra("clsName", clsName);

            // onActivityResult does nothing beyond super, so neither 889 nor 10010 gets special
            // handling; the header refresh comes from onResume.
            startActivityForResult(intent, 889);

        } else if (id == R.id.lxkf_menu) {
            //客服号码

            AdvisoryKfDialog dialog = new AdvisoryKfDialog(getActivity(), kfNumber);

            dialog.showDialog(getActivity());

        } else if (id == R.id.idea_menu) {

            //意见反馈:

            //传值客服号码

            Intent intent = new Intent(getActivity(), SuggestionActivity.class);

            // The feedback screen also receives the customer service number.
            intent.putExtra("clzName", clsName);

            intent.putExtra("kfNumber", kfNumber);

            startActivity(intent);

        }

    }




    /**
     * Checks run in order: no connection shows a toast and stops; no SIM opens the regular login.
     * Otherwise, mobile data being enabled opens phone verification whatever the Wi-Fi state, and
     * mobile data being disabled opens the regular login. Example: a SIM present, Wi-Fi on and
     * mobile data off reaches the final else and opens UserLoginActivity.
     */
    public void userLogin() {


        if (!NetworkUtils.isConnected()) {
            ToastUtils.showShort("当前网络不可用~");

            return;
        }


        if (!AppUtilsDevices.hasSimCard(getActivity())) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            intent.putExtra("user_WxAppid", wxAppId);
            startActivityForResult(intent, 10010);

            return;
        }

        // These checks read the Wi-Fi switch and the mobile-data setting, not which network
        // currently carries traffic.
        if (!AppUtilsDevices.isWiFiEnable(getActivity()) && NetworkUtils.getMobileDataEnabled()) {//wifi 开关关闭  同时 移动数据开启
            Intent intent = new Intent(getActivity(), UVerifyPhoneActivity.class);
            intent.putExtra("user_WxAppid", wxAppId);
            // Only the phone-verification screen also receives the auth SDK info string.
            intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
            startActivityForResult(intent, 10010);

        } else if (AppUtilsDevices.isWiFiEnable(getActivity()) && NetworkUtils.getMobileDataEnabled()) {
            //wifi 开关开启  同时 移动数据开启
            Intent intent = new Intent(getActivity(), UVerifyPhoneActivity.class);
            intent.putExtra("user_WxAppid", wxAppId);
            intent.putExtra("AuthSDKInfoStr", authSDKInfoStr);
            startActivityForResult(intent, 10010);

        } else {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            intent.putExtra("user_WxAppid", wxAppId);
            startActivityForResult(intent, 10010);
        }

    }


    @Override
    public void onResume() {
        super.onResume();

        // Running initData again after login or profile editing shows the new name and avatar; on
        // first display it runs twice, once from onCreateView.
        initData();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
