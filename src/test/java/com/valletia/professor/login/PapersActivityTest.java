/*
 * Checks the certificate upload screen end to end. For each of three pages the test writes a small
 * JPEG, shows and taps the page, and answers the album request with that picture as a one-item
 * list. It then presses next and waits until the signed-in doctor on the stub server holds three
 * images, typed 1 to 3 in page order, each with a source under the stub's upload address.
 */
package com.valletia.professor.login;

import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.valletia.common.photo.PhotoActivity;
import com.valletia.common.photo.model.PhotoItem;
import com.valletia.professor.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.Doctor;

@RunWith(RobolectricTestRunner.class)
public class PapersActivityTest {

    @Test
    public void aPhotoForEachCertificatePageIsUploadedAndSaved() throws Exception {
        final Doctor doctor = signIn();
        PapersActivity papers = Robolectric.buildActivity(PapersActivity.class).setup().get();
        ViewPager pager = papers.findViewById(R.id.viewpager);
        for (int i = 0; i < 3; i++) {
            File picture = new File(papers.getCacheDir(), "paper" + i + ".jpg");
            // ImageIO writes a real 300 by 200 JPEG, so the upload sends a readable image file.
            ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "jpg", picture);
            // The page shown is tapped and the album answers with one photo.
            pager.setCurrentItem(i, false);
            // Each page view is found by its tag, which is the page index.
            pager.findViewWithTag(i).performClick();
            Intent album = shadowOf(papers).getNextStartedActivityForResult().intent;
            assertEquals(PhotoActivity.class.getName(), album.getComponent().getClassName());
            PhotoItem photo = new PhotoItem();
            photo.setImgPath(picture.getPath());
            ArrayList<PhotoItem> picked = new ArrayList<>();
            picked.add(photo);
            // The picked photos go back under the "imgs" extra as an ArrayList.
            shadowOf(papers).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imgs", picked));
        }

        papers.findViewById(R.id.tv_perfect_next).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Uploading and saving finish after the click, so the test polls the doctor's
                // stored images.
                return doctor.images.size() == 3;
            }
        });
        for (int i = 0; i < 3; i++) {
            JsonObject image = doctor.images.get(i).getAsJsonObject();
            // Types are 1-based: page 0 is saved as type 1, page 2 as type 3.
            assertEquals(i + 1, image.get("type").getAsInt());
            assertTrue(image.get("source").getAsString().startsWith("http://img.vendor.example/uploads/"));
        }
    }
}
