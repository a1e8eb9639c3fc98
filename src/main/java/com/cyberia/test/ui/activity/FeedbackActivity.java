/*
 * Collects a feedback text and a contact number, checks them locally and sends them through
 * Ret.feedback, closing the screen when the reply carries code 200. Clicks reach onViewClicked
 * through the generated binding. A commit click first sets canCommit to false and schedules it
 * back to true two seconds later, so repeated taps inside that window are ignored.
 */
package com.cyberia.test.ui.activity;

import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyberia.test.R;
import com.cyberia.test.RetrofitHttpUtils.Ret;
import com.cyberia.test.base.BaseActivity;
import com.cyberia.test.bean.B;
import com.cyberia.test.utils.ToastUtil;

import io.reactivex.observers.DisposableObserver;

public class FeedbackActivity extends BaseActivity {

    @BindView(R.id.et_feedback)
    EditText et_feedback;
    @BindView(R.id.et_phone)
    EditText et_phone;
    /**
     * Gate for the commit button. It is false for two seconds after each accepted commit click.
     */
    private boolean canCommit = true;

    @Override
    public void initData() {

    }

    @Override
    public int initLayout() {
        return R.layout.activity_feedback;
    }

    @OnClick({R.id.rl_back, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.tv_commit:
                // A click while the gate is closed is dropped without any toast.
                if (!canCommit) {
                    return;
                }
                // The gate closes before validation, so even a rejected input blocks another
                // commit for two seconds.
                canCommit = false;
                // Re-enable the commit button after two seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canCommit = true;
                    }
                }, 1000 * 2);
                String feedback = et_feedback.getText().toString().trim();
                if (feedback.equals("")) {
                    ToastUtil.show(context, "请写下意见反馈");
                    return;
                }
                String phone = et_phone.getText().toString().trim();
                if (phone.equals("")) {
                    ToastUtil.show(context, "请输入联系方式");
                    return;
                }
                // Only the length is checked. A trimmed "1234567" is sent, while "123456" shows
                // the error toast.
                if (phone.length() < 7) {
                    ToastUtil.show(context, "请输入正确的联系方式");
                    return;
                }
                feedback(feedback, phone);
                break;
        }
    }

    private void feedback(String content, String phonenum) {
        // Ret.feedback hands the reply to this observer. A null reply or any code other than 200
        // gives a failure toast and keeps the screen open, and an error shows the network-error
        // toast.
        Ret.feedback(content, phonenum, new DisposableObserver<B.StringB>() {
            @Override
            public void onNext(B.StringB stringB) {
                if (stringB != null && stringB.code == 200) {
                    ToastUtil.show(context, "提交成功");
                    finish();
                } else {
                    ToastUtil.show(context, "提交失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showNetworkErr(context);
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
