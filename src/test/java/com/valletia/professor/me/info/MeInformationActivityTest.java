/*
 * Exercises the profile screen, started with an empty DoctorDetailBean and with department ids
 * "101" in UserCache. The answer helper taps a row, checks which activity it started and delivers
 * a RESULT_OK answer back. The tests then wait for the stub doctor to change and check UserCache
 * and the shown name. A large, noisy album picture must be uploaded at a reduced width, and a
 * screen built without the doctorInfo extra must still open the phone price screen.
 */
package com.valletia.professor.me.info;

import static com.valletia.professor.TestSupport.answered;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.login.JobTitleActivity;
import com.valletia.professor.login.RealNameActivity;
import com.valletia.professor.me.bean.DoctorDetailBean;
import com.valletia.professor.user.UserCache;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class MeInformationActivityTest {

    private Doctor doctor;
    private MeInformationActivity activity;

    @Before
    public void setUp() {
        doctor = signIn();
        // Seeding the departments lets the title test check that saving a title leaves them
        // unchanged.
        UserCache.setDepartmentIds("101");
        Intent start = new Intent().putExtra("doctorInfo", new DoctorDetailBean());
        activity = Robolectric.buildActivity(MeInformationActivity.class, start).setup().get();
    }

    /** Taps a row and answers the screen it starts the way that screen answers. */
    private void answer(int row, Class<?> expected, Intent result) throws Exception {
        activity.findViewById(row).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // receiveResult matches the started intent to its request code, so the answer reaches the
        // activity's result handler as a real screen's would.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
    }

    @Test
    public void nameAndTitleAreSavedOnTheServerAndKept() throws Exception {
        answer(R.id.medical_linear_name, RealNameActivity.class, new Intent().putExtra("name", "李医生"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "李医生".equals(doctor.realName);
            }
        });
        assertEquals("李医生", UserCache.getRealName());
        assertEquals("李医生", ((TextView) activity.findViewById(R.id.doctor_name)).getText().toString());

        AppDoctorTitlesBean title = new AppDoctorTitlesBean();
        title.setDoctorTitleId("2");
        title.setName("副主任医师");
        Bundle extras = new Bundle();
        extras.putSerializable("content", title);
        // JobTitleActivity's answer carries a serializable AppDoctorTitlesBean under "content";
        // its id "2" must reach the server as doctorTitle.
        answer(R.id.doctor_job, JobTitleActivity.class, new Intent().putExtras(extras));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(doctor.doctorTitle);
            }
        });
        // The app's own answer too, so that it lands in this test and not in the next.
        answered();
        assertEquals("2", UserCache.getDoctorTitleId());
        // The department ids seeded in setUp must survive the title save.
        assertEquals("101", UserCache.getDepartmentIds());
    }

    @Test
    public void avatarFromTheAlbumIsCompressedUploadedAndSaved() throws Exception {
        File picture = new File(activity.getCacheDir(), "album.jpg");
        // Random pixels keep the JPEG from compressing down to almost nothing, and seed 1 makes
        // the same 3000x2000 file on every run.
        BufferedImage image = new BufferedImage(3000, 2000, BufferedImage.TYPE_INT_RGB);
        java.util.Random noise = new java.util.Random(1);
        for (int y = 0; y < 2000; y++) {
            for (int x = 0; x < 3000; x++) {
                image.setRGB(x, y, noise.nextInt());
            }
        }
        ImageIO.write(image, "jpg", picture);
        // The album's answer, as the photo chooser's second row asks for it (request code 1).
        activity.startActivityForResult(new Intent(Intent.ACTION_PICK), 1);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return doctor.workPhoto != null;
            }
        });
        assertTrue(doctor.workPhoto.startsWith("http://img.vendor.example/uploads/"));
        // The stub keeps uploads under target/stub-uploads, named by the URL's last path segment.
        File stored = new File("target/stub-uploads", doctor.workPhoto.substring(doctor.workPhoto.lastIndexOf('/') + 1));
        // Compressed before upload: the stored picture is smaller than the one picked.
        assertTrue(ImageIO.read(stored).getWidth() < 3000);
    }

    @Test
    public void priceRowOpensPricesWithoutTheProfileExtra() throws Exception {
        // Opened before the profile's answer came: the price row opens the prices all the same.
        MeInformationActivity bare = Robolectric.buildActivity(MeInformationActivity.class).setup().get();
        bare.findViewById(R.id.mLayPhonePrice).performClick();
        Intent started = shadowOf(bare).getNextStartedActivity();
        assertEquals(SetPriceActivity.class.getName(), started.getComponent().getClassName());
        // Type 1 is the phone price, the counterpart of type 0 for video.
        assertEquals(1, started.getIntExtra("type", -1));
    }
}
