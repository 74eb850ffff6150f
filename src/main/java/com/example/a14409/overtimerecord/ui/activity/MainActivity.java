/*
 * Builds the main screen from two fragments that share one container: the calendar page and
 * MyFragment, which is given the contact and login constants from ADConstant. Both fragments are
 * added once in initView, with the second hidden. Tab clicks go through select, which shows one
 * fragment and hides the other, so each keeps its state instead of being recreated.
 */
package com.example.a14409.overtimerecord.ui.activity;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.example.a14409.overtimerecord.R;
import com.example.a14409.overtimerecord.ui.fragment.CalendarFragment;
import com.jalbedor.baselibrary.activity.BaseActivity;
import com.jalbedor.lib.ui.splash.ADConstant;
import com.jalbedor.lib.utils.SlVideoSDKCallBack;
import com.jalbedor.login.ui.fragment.MyFragment;

/**
 * The main screen ("main" for the framework: exit ad, back key, splash on return): the calendar page
 * and the "My" page, switched by the tabs below.
 */
public class MainActivity extends BaseActivity {
    private Fragment mCalendar;
    private Fragment mMy;
    private TextView mTabCalendar;
    private TextView mTabMy;

    @Override
    public String getName() {
        return "main";
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        mTabCalendar = findViewById(R.id.main_tab_calendar);
        mTabMy = findViewById(R.id.main_tab_my);
        mCalendar = new CalendarFragment();
        mMy = MyFragment.newInstance(ADConstant.KF_NUMBER, ADConstant.WE_CHAT_ID, ADConstant.ONE_LOGIN,
                SlVideoSDKCallBack.class.getName());
        // commitNow runs the adds at once, so the select call below finds both fragments already
        // attached.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.main_container, mCalendar)
                .add(R.id.main_container, mMy)
                .hide(mMy)
                .commitNow();
        select(mTabCalendar);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
        mTabCalendar.setOnClickListener(v -> select(mTabCalendar));
        mTabMy.setOnClickListener(v -> select(mTabMy));
    }

    /**
     * Keeps exactly one fragment visible, marks the matching tab as selected and clears the other
     * tab.
     */
    private void select(TextView tab) {
        boolean calendar = tab == mTabCalendar;
        getSupportFragmentManager().beginTransaction()
                .show(calendar ? mCalendar : mMy)
                .hide(calendar ? mMy : mCalendar)
                .commitNow();
        mTabCalendar.setSelected(calendar);
        mTabMy.setSelected(!calendar);
    }
}
