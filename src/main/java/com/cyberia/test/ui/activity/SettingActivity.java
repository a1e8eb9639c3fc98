/*
 * BaseActivity sets the layout and binds views before initData, which makes this activity the
 * click listener of both rows; onClick then routes by view id.
 */
package com.cyberia.test.ui.activity;

import android.content.Intent;
import android.view.View;

import com.cyberia.test.R;
import com.cyberia.test.base.BaseActivity;

/**
 * Settings: a back button and the entry to the feedback form.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public int initLayout() {
        return R.layout.activity_setting;
    }

    @Override
    public void initData() {
        findViewById(R.id.rl_back).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                // Only this screen closes; BaseActivity.onDestroy then drops it from
                // ActivityManager.
                finish();
                break;
            case R.id.tv_feedback:
                // context is this activity, set in BaseActivity.onCreate before initData runs.
                startActivity(new Intent(context, FeedbackActivity.class));
                break;
        }
    }
}
