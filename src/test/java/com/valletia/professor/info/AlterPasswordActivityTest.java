/*
 * Tests for the change-password screen. Each test signs in and builds a fresh activity in setUp,
 * then submit fills the three fields and clicks confirm. A successful change shows a toast and
 * finishes the screen. A wrong old password shows the server's message and keeps the screen open.
 * Invalid input is rejected locally with a toast, before any request is sent.
 */
package com.valletia.professor.info;

import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.valletia.professor.R;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlterPasswordActivityTest {

    private AlterPasswordActivity activity;

    @Before
    public void setUp() {
        signIn();
        activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
    }

    /**
     * Fills old, new and repeated passwords in that order; the third field's id is
     * activity_old_password2, but it receives the repeated new password.
     */
    private void submit(String old, String password, String again) {
        ((EditText) activity.findViewById(R.id.activity_old_password)).setText(old);
        ((EditText) activity.findViewById(R.id.activity_new_password)).setText(password);
        ((EditText) activity.findViewById(R.id.activity_old_password2)).setText(again);
        activity.findViewById(R.id.activity_alter_confirm).performClick();
    }

    @Test
    public void changesThePassword() throws Exception {
        submit("oldpass1", "newpass1", "newpass1");
        waitForToast("密码修改成功");
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aPasswordLongerThanTwelveCanBeChangedAgain() throws Exception {
        // Changes to a 13-character password, then uses it as the old password in a second change.
        submit("oldpass1", "longpassword1", "longpassword1");
        waitForToast("密码修改成功");
        // The first activity has finished after its success, so a new one is built for the second
        // change.
        activity = Robolectric.buildActivity(AlterPasswordActivity.class).setup().get();
        submit("longpassword1", "newpass1", "newpass1");
        // This success is detected by the screen finishing, not by its toast.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    @Test
    public void wrongOldPasswordShowsTheServersMessage() throws Exception {
        submit("wrongpass", "newpass1", "newpass1");
        waitForToast("原密码错误");
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inputIsCheckedBeforeAnyRequest() {
        // Three local checks run in turn, each read synchronously with toast(): an empty new
        // password, then mismatched entries, then a 3-character password that is too short.
        submit("oldpass1", "", "newpass1");
        assertEquals("请完整填写密码", toast());
        submit("oldpass1", "newpass1", "newpass2");
        assertEquals("密码不一致，请认真填写", toast());
        submit("oldpass1", "new", "new");
        assertEquals("请输入6~位密码", toast());
    }
}
