package com.jalbedor.login.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the login and VIP screens: sets the layout, then binds views, loads data and sets listeners.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public abstract int getLayoutId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void initListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews, so views can be found there; data loads before the
        // listeners are attached.
        setContentView(getLayoutId());
        initViews(savedInstanceState);
        initData();
        initListener();
    }
}
