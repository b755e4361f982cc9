/*
 * Walks a signed-in doctor through the profile screens, each run as a real Robolectric activity.
 * The screens pass data to each other through the intent that each screen starts. Picker screens
 * never run; instead the answer helpers click a row and hand a canned RESULT_OK intent back for
 * the request that the click started. After each step the tests read the stub server's Doctor
 * record, and they also check the intent the screen started, which becomes the next screen's
 * launch intent. Other tests replace the cached token so the server refuses the next upload, or
 * they leave inputs empty so the screen refuses before sending anything.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.YES;
import static com.valletia.professor.TestSupport.pressDialogButton;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.login.wx.WxPerfectActivity;
import com.valletia.professor.main.MainActivity;
import com.valletia.professor.shared.bean.CityHospitals;
import com.valletia.professor.shared.bean.Department;
import com.valletia.professor.user.UserCache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.Doctor;

/** The profile steps after sign-in: profile, three certificates, introduction and specialty. */
@RunWith(RobolectricTestRunner.class)
public class ProfileStepsTest {

    /**
     * Certificate labels in page order: PAGES[i] is uploaded with image type i + 1 and comes back
     * as extra "img" + (i + 1).
     */
    private static final String[] PAGES = {"工牌", "执业资格证", "工作照"};
    /**
     * The stub server's record for the signed-in doctor; the assertions read what the screens sent
     * into it.
     */
    private Doctor doctor;

    @Before
    public void setUp() {
        // Runs before each test, so every test starts signed in, with its Doctor record kept for
        // the checks.
        doctor = signIn();
    }

    /** Taps a row and answers the screen it starts the way that screen answers. */
    private static void answer(Activity activity, int row, Intent result) {
        answer(activity, activity.findViewById(row), result);
    }

    /**
     * The click has to come first, because getNextStartedActivity takes the intent that the click
     * started, and receiveResult answers exactly that request as if the picker had finished.
     */
    private static void answer(Activity activity, View row, Intent result) {
        row.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    /**
     * Row ids in the order the profile screen checks them; ROWS[i] pairs with answers()[i] and
     * with the i-th missing-input toast in eachStepChecksItsInputBeforeSending.
     */
    private static final int[] ROWS = {R.id.perfect_name_rl, R.id.perfect_hospital_rl, R.id.perfect_room_rl, R.id.perfect_job_rl};

    /** What the name, hospital, department and title screens answer. */
    private static Intent[] answers() {
        // Hospital and department are parsed from JSON, so only id and name are set; the numeric
        // ids come back on the server as strings, e.g. 572101 becomes "572101".
        Gson gson = new Gson();
        AppDoctorTitlesBean title = new AppDoctorTitlesBean();
        title.setDoctorTitleId("2");
        title.setName("副主任医师");
        // The title answer alone travels as a Serializable in a Bundle under "content"; the other
        // three are plain extras.
        Bundle extras = new Bundle();
        extras.putSerializable("content", title);
        return new Intent[]{new Intent().putExtra("name", "张医生"),
                new Intent().putExtra("cityHopsital", gson.fromJson("{\"id\":572101,\"name\":\"深圳市福田区人民医院\"}", CityHospitals.class)),
                new Intent().putExtra("department", gson.fromJson("{\"departmentId\":101,\"name\":\"心血管内科\"}", Department.class)),
                new Intent().putExtras(extras)};
    }

    private static void fillProfile(Activity activity) {
        // answers() rebuilds all four intents on each pass, and only the i-th one is used.
        for (int i = 0; i < 4; i++) {
            answer(activity, ROWS[i], answers()[i]);
        }
    }

    private static Intent next(final Activity activity) throws Exception {
        // Replies to the next click arrive asynchronously, so this polls; peek leaves the intent
        // queued, which lets the getNextStartedActivity below still return it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A blank 400 by 300 RGB JPEG in the cache dir gives the upload code a real file to read;
     * distinct names keep each certificate in its own file.
     */
    private static File picture(Activity activity, String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "jpg", file);
        return file;
    }

    /** The page of the pager showing that certificate (the pager adds its pages in no fixed order). */
    private static View page(ViewPager pager, String label) {
        // Only child views the pager holds at this moment are searched, which is why the upload
        // test calls setCurrentItem first.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (label.equals(((TextView) page.findViewById(R.id.tv_pages_type)).getText().toString())) {
                return page;
            }
        }
        // Fails with the label instead of returning null, so the failure names the certificate
        // page that was missing.
        throw new AssertionError("no page " + label);
    }

    @Test
    public void profileCertificatesAndIntroductionLeadToMain() throws Exception {
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        fillProfile(perfect);
        perfect.findViewById(R.id.perfect_next).performClick();
        // The four Doctor assertions below rely on the profile values having reached the server by
        // the time the next screen has started.
        Intent papers = next(perfect);
        assertEquals(UploadPagersActivity.class.getName(), papers.getComponent().getClassName());
        assertEquals("张医生", doctor.realName);
        assertEquals("572101", doctor.hospital);
        assertEquals("101", doctor.doctorDepartmentId);
        assertEquals("2", doctor.doctorTitle);

        // Building from the started intent passes along whatever extras the profile screen put on
        // it.
        UploadPagersActivity upload = Robolectric.buildActivity(UploadPagersActivity.class, papers).setup().get();
        ViewPager pager = upload.findViewById(R.id.viewpager);
        for (int i = 0; i < 3; i++) {
            pager.setCurrentItem(i, false);
            ArrayList<PhotoItem> picked = new ArrayList<>();
            picked.add(new PhotoItem(picture(upload, "paper" + i + ".jpg").getPath()));
            // The photo picker answers with an "imgs" list of PhotoItem paths; here each
            // certificate gets one file.
            answer(upload, page(pager, PAGES[i]).findViewById(R.id.tv_upload_desc), new Intent().putExtra("imgs", picked));
        }
        upload.findViewById(R.id.tv_perfect_next).performClick();
        Intent improve = next(upload);
        assertEquals(ImproveInfoActivity.class.getName(), improve.getComponent().getClassName());
        // Checks type 1 to 3 in page order, that each source is an uploaded-image address from the
        // stub server, and that the same source is forwarded to the introduction screen.
        assertEquals(3, doctor.images.size());
        for (int i = 0; i < 3; i++) {
            JsonObject image = doctor.images.get(i).getAsJsonObject();
            assertEquals(i + 1, image.get("type").getAsInt());
            assertTrue(image.get("source").getAsString().startsWith("http://img.vendor.example/uploads/"));
            assertEquals(image.get("source").getAsString(), improve.getStringExtra("img" + (i + 1)));
        }

        ImproveInfoActivity info = Robolectric.buildActivity(ImproveInfoActivity.class, improve).setup().get();
        ((EditText) info.findViewById(R.id.tv_info)).setText("从医二十年");
        ((EditText) info.findViewById(R.id.tv_expert)).setText("心血管疾病");
        info.findViewById(R.id.tv_done).performClick();
        // The done button opens a confirmation dialog; the data is sent only after YES is pressed.
        pressDialogButton(YES);
        assertEquals(MainActivity.class.getName(), next(info).getComponent().getClassName());
        assertEquals("从医二十年", doctor.introduction);
        assertEquals("心血管疾病", doctor.specialty);
        // The profile flag is only checked after the last step has been confirmed.
        assertTrue(doctor.isProfile);
    }

    @Test
    public void weChatProfileUploadsTheAlbumAvatarFirstAndKeepsTheAnsweredUser() throws Exception {
        WxPerfectActivity wx = weChatProfileWithAlbumAvatar();
        wx.findViewById(R.id.perfect_next).performClick();

        assertEquals(UploadPagersActivity.class.getName(), next(wx).getComponent().getClassName());
        // The avatar picked from the album ends up on the server as the work photo, under the stub
        // server's upload address.
        assertTrue(doctor.workPhoto.startsWith("http://img.vendor.example/uploads/"));
        // The cached user must hold the server's answer, not only the typed values: same work
        // photo, name and profile flag.
        assertEquals(doctor.workPhoto, UserCache.getUser().getWorkPhoto());
        assertEquals("张医生", UserCache.getUser().getRealName());
        assertTrue(UserCache.getUser().isProfile());
    }

    /** The WeChat profile page filled in, with an avatar picked from the album. */
    private WxPerfectActivity weChatProfileWithAlbumAvatar() throws Exception {
        WxPerfectActivity wx = Robolectric.buildActivity(WxPerfectActivity.class).setup().get();
        // Tapping the head opens a list dialog; item 1 is the album choice, whose answer is a file
        // Uri instead of an "imgs" list.
        wx.findViewById(R.id.mIvHead).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list)).performItemClick(null, 1, 1);
        shadowOf(wx).receiveResult(shadowOf(wx).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture(wx, "head.jpg"))));
        fillProfile(wx);
        return wx;
    }

    /** The session has ended on the server (signed in elsewhere): the next upload is refused. */
    private static void endSession() {
        // Only the client's cached token changes; the next request that carries it is the one the
        // tests expect to be refused.
        UserCache.getUser().setAccessToken("ended");
    }

    @Test
    public void aRefusedCertificateUploadEndsTheLoadingDialog() throws Exception {
        // Started with nothing but action 1, so no profile intent or image extras come before it.
        UploadPagersActivity upload = Robolectric.buildActivity(UploadPagersActivity.class,
                new Intent().putExtra("action", 1)).setup().get();
        ArrayList<PhotoItem> picked = new ArrayList<>();
        picked.add(new PhotoItem(picture(upload, "paper.jpg").getPath()));
        answer(upload, page((ViewPager) upload.findViewById(R.id.viewpager), PAGES[0]).findViewById(R.id.tv_upload_desc),
                new Intent().putExtra("imgs", picked));
        endSession();
        upload.findViewById(R.id.tv_perfect_next).performClick();
        waitForToast("您的账户在另一台设备上登录");
        // The loading dialog opened for the upload has to be gone after the refusal, not only the
        // toast shown.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefusedWeChatAvatarUploadSaysWhy() throws Exception {
        WxPerfectActivity wx = weChatProfileWithAlbumAvatar();
        endSession();
        wx.findViewById(R.id.perfect_next).performClick();
        waitForToast("您的账户在另一台设备上登录");
    }

    @Test
    public void eachStepChecksItsInputBeforeSending() throws Exception {
        PerfectActivity perfect = Robolectric.buildActivity(PerfectActivity.class).setup().get();
        // Each click shows the toast for the first field still empty; answering that field moves
        // the next click on to the next toast.
        String[] missing = {"姓名不能为空", "请选择医院", "请选择科室", "请选择职称"};
        for (int i = 0; i < 4; i++) {
            perfect.findViewById(R.id.perfect_next).performClick();
            assertEquals(missing[i], toast());
            answer(perfect, ROWS[i], answers()[i]);
        }
        // The fourth row is answered after the last click, so nothing has been submitted and the
        // server's name stays null.
        assertEquals(null, doctor.realName);

        UploadPagersActivity upload = Robolectric.buildActivity(UploadPagersActivity.class,
                new Intent().putExtra("action", 1)).setup().get();
        upload.findViewById(R.id.tv_perfect_next).performClick();
        // Nothing has been picked on any certificate page, so the screen refuses before uploading.
        assertEquals("请至少选择一张执业证明", toast());

        ImproveInfoActivity info = Robolectric.buildActivity(ImproveInfoActivity.class).setup().get();
        info.findViewById(R.id.tv_done).performClick();
        assertEquals("请填写您的简介", toast());
        ((EditText) info.findViewById(R.id.tv_info)).setText("从医二十年");
        // The specialty check is on a second button, tv_done1, not on tv_done.
        info.findViewById(R.id.tv_done1).performClick();
        assertEquals("请填写您的擅长", toast());
        // Both refusals happen before sending, so the server has no introduction.
        assertEquals(null, doctor.introduction);
    }
}
