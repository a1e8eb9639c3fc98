/*
 * Walks from the home tab's settings icon to SettingActivity and on to FeedbackActivity, then
 * submits the form several times. A blank text, an empty or blank phone, and a six-digit phone
 * each raise a toast, send nothing and keep the screen open. A padded seven-digit phone is sent
 * trimmed and closes the screen. advance(2) between tries waits out the button's rest.
 */
package com.cyberia.test;

import android.app.Activity;
import android.widget.EditText;

import com.cyberia.test.ui.activity.FeedbackActivity;
import com.cyberia.test.ui.activity.MainActivity;
import com.cyberia.test.ui.activity.SettingActivity;
import com.cyberia.test.ui.fragment.MainFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback, reached from the home tab's settings. */
public class FeedbackTest extends ListsTestBase {

    /**
     * Fills both fields and clicks submit directly, so each call is exactly one press of the
     * button.
     */
    private void commit(Activity feedback, String content, String phone) {
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText(content);
        ((EditText) feedback.findViewById(R.id.et_phone)).setText(phone);
        feedback.findViewById(R.id.tv_commit).performClick();
    }

    @Test
    public void feedbackChecksItsFieldsThenIsSentAndCloses() throws Exception {
        MainActivity main = startToHome();
        find(main.getSupportFragmentManager(), MainFragment.class).getView().findViewById(R.id.iv_setting).performClick();
        Activity setting = followStarted();
        assertTrue(setting instanceof SettingActivity);
        setting.findViewById(R.id.tv_feedback).performClick();
        Activity feedback = followStarted();
        assertTrue(feedback instanceof FeedbackActivity);

        commit(feedback, " ", "13800138000");
        assertEquals("请写下意见反馈", ShadowToast.getTextOfLatestToast());
        // The button rests two seconds after any tap.
        commit(feedback, "希望多些笑话", "");
        // This press fell inside the rest, so the latest toast is still the previous one and the
        // phone was never checked.
        assertEquals("请写下意见反馈", ShadowToast.getTextOfLatestToast());
        advance(2);
        commit(feedback, "希望多些笑话", "  ");
        assertEquals("请输入联系方式", ShadowToast.getTextOfLatestToast());
        advance(2);
        commit(feedback, "希望多些笑话", "123456");
        assertEquals("请输入正确的联系方式", ShadowToast.getTextOfLatestToast());
        assertTrue(server.feedback().isEmpty());
        assertFalse(feedback.isFinishing());

        advance(2);
        // Spaces around the phone are trimmed before sending, as the stored 1234567 shows.
        commit(feedback, "希望多些笑话", " 1234567 ");
        waitUntil(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.feedback().size());
        assertEquals("希望多些笑话", server.feedback().get(0).content);
        assertEquals("1234567", server.feedback().get(0).phone);
    }
}
