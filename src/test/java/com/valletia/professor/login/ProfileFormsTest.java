/*
 * Opens the small profile forms one at a time with Robolectric and checks what each hands back
 * through its result intent or its toasts: the job title list, introduction and specialty, real
 * name, the registration password form, the upload notice and the agreement web page. No test
 * depends on another; only the job title test starts the stub server, which supplies its list.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.info.UploadNeedKnowActivity;
import com.valletia.professor.web.WebActivity;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.StubServer;

/**
 * The small screens the profile steps open for a result, and the ones nothing else starts.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileFormsTest {

    @Test
    public void jobTitlePickIsHandedBack() throws Exception {
        StubServer.start();
        JobTitleActivity activity = Robolectric.buildActivity(JobTitleActivity.class).setup().get();
        final ListView list = activity.findViewById(R.id.lv_department);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The list fills in from the server, so the test waits until all six titles are
                // there.
                return list.getAdapter() != null && list.getCount() == 6;
            }
        });
        // Position 2 is the third title; parseResultBean reads the choice back from the result
        // intent.
        list.performItemClick(null, 2, 0);
        assertEquals("主治医师", JobTitleActivity.parseResultBean(shadowOf(activity).getResultIntent()).getName());
    }

    @Test
    public void introductionAndSpecialtyAreHandedBackOnlyBothFilled() throws Exception {
        // Both extras start empty, so each missing field is reported in turn.
        Intent start = new Intent().putExtra("intro", "").putExtra("special", "");
        IntroductionActivity activity = Robolectric.buildActivity(IntroductionActivity.class, start).setup().get();
        done(activity);
        assertEquals("请填写您的简介", toast());
        ((EditText) activity.findViewById(R.id.tv_info)).setText("从医二十年");
        done(activity);
        assertEquals("请填写您的擅长", toast());
        ((EditText) activity.findViewById(R.id.tv_expert)).setText(" 心血管疾病 ");
        done(activity);

        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("从医二十年", result.getStringExtra("intro"));
        // The specialty comes back under the key spical, the introduction under intro.
        assertEquals("心血管疾病", result.getStringExtra("spical"));
    }

    @Test
    public void realNameIsRequiredAndHandedBack() {
        RealNameActivity activity = Robolectric.buildActivity(RealNameActivity.class,
                RealNameActivity.createIntent(RuntimeEnvironment.getApplication(), "")).setup().get();
        activity.findViewById(R.id.real_name_submit).performClick();
        assertEquals("请输入您的真实姓名", toast());
        // An empty name sets no result at all.
        assertNull(shadowOf(activity).getResultIntent());
        ((EditText) activity.findViewById(R.id.real_name_input)).setText("张医生");
        activity.findViewById(R.id.real_name_submit).performClick();
        assertEquals("张医生", RealNameActivity.getResultName(shadowOf(activity).getResultIntent()));
    }

    @Test
    public void registerSetPasswordChecksAsCoded() {
        RegisterSetPasswordActivity activity = Robolectric.buildActivity(RegisterSetPasswordActivity.class).setup().get();
        // The screen shows a toast as soon as it opens.
        assertEquals("注册成功", toast());
        EditText password = activity.findViewById(R.id.register_password);
        EditText again = activity.findViewById(R.id.again_register_password);
        // Five characters is below the 6 to 12 range.
        password.setText("12345");
        activity.findViewById(R.id.register_password_submit).performClick();
        assertEquals("请输入6~12位密码", toast());
        password.setText("123456");
        activity.findViewById(R.id.register_password_submit).performClick();
        assertEquals("请确认密码", toast());
        again.setText("1234567");
        activity.findViewById(R.id.register_password_submit).performClick();
        assertEquals("两次密码输入不一致", toast());
        // A mismatch also clears the confirmation field.
        assertEquals("", again.getText().toString());
    }

    @Test
    public void noticeAndAgreementPagesShow() {
        UploadNeedKnowActivity notice = Robolectric.buildActivity(UploadNeedKnowActivity.class).setup().get();
        // Only that the toolbar shows some title is checked here.
        assertTrue(notice.getToolbar().getToolbarTitle().getText().length() > 0);

        Intent page = WebActivity.newIntent(RuntimeEnvironment.getApplication(), "医生注册协议",
                "file:///android_asset/professor_user_agreement.html");
        WebActivity web = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals("医生注册协议", ((TextView) web.getToolbar().getToolbarTitle()).getText().toString());
        // The WebView is found by walking the window's view tree, since the test has no id for it.
        WebView view = (WebView) findWebView(web.getWindow().getDecorView());
        assertEquals("file:///android_asset/professor_user_agreement.html", shadowOf(view).getLastLoadedUrl());
    }

        private static void done(IntroductionActivity activity) throws Exception {
        // Clicks done through the shared click helper; the toast read after each call shows which
        // field check failed.
        click(activity.findViewById(R.id.tv_done));
    }

    /**
     * Depth-first search: answers the view itself if it is a WebView, otherwise the first match
     * among its children in order, or null when the tree holds none.
     */
    private static android.view.View findWebView(android.view.View v) {
        if (v instanceof WebView) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.view.View found = findWebView(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
