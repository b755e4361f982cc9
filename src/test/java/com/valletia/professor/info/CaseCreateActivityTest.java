/*
 * One Robolectric test opens the case screen for a stub-server order with exactly two images. It
 * waits for the image count to read 2 and checks the name and description. It then opens image
 * managing for the first slot, deselects one image in the photo preview, and passes the result
 * back up through each caller. Robolectric does not deliver results between activities on its own,
 * so each hand-back feeds the child's result intent into its parent's receiveResult, ending with a
 * count of 1.
 */
package com.valletia.professor.info;

import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.GridLayout;
import android.widget.TextView;

import com.valletia.common.photo.model.PhotoItem;
import com.valletia.common.photo.PhotoPreviewActivity;
import com.valletia.professor.R;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.server.Doctor;
import stubs.server.Order;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CaseCreateActivityTest {

    @Test
    public void theCaseOfAnOrderShowsAndItsImagesAreManaged() throws Exception {
        Doctor doctor = signIn();
        Order order = null;
        // Picks the first order of the signed-in doctor that has exactly two images.
        for (Order o : StubServer.start().orders(doctor.username)) {
            if (o.images.size() == 2) {
                order = o;
                break;
            }
        }
        final CaseCreateActivity record = Robolectric.buildActivity(CaseCreateActivity.class,
                new Intent().putExtra("sn", order.orderSn)).setup().get();
        final TextView count = record.findViewById(R.id.tv_sum_1);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The image count text is filled in only once the order has loaded.
                return "2".equals(count.getText().toString());
            }
        });
        assertEquals(order.patient.nickname, ((TextView) record.findViewById(R.id.et_name)).getText().toString());
        assertEquals(order.descript, ((TextView) record.findViewById(R.id.et_case_describe)).getText().toString());

        // The slot's images open for managing.
        record.findViewById(R.id.iv_img1).performClick();
        // Started for a result; manage.intent is kept so the result can later be delivered back to
        // the case screen.
        ShadowActivity.IntentForResult manage = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(CaseImgManageActivity.class.getName(), manage.intent.getComponent().getClassName());
        assertEquals("病历/出院小结", manage.intent.getStringExtra("title"));
        CaseImgManageActivity images = Robolectric.buildActivity(CaseImgManageActivity.class, manage.intent).setup().get();
        GridLayout grid = images.findViewById(R.id.activity_topic_release_grid);
        assertEquals(2, grid.getChildCount());

        // The first one is unchecked in the preview, which hands back the other.
        grid.getChildAt(0).performClick();
        // Clicking the first grid cell opens the photo preview for a result.
        Intent preview = shadowOf(images).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity page = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        // The check toggles the shown image out of the selection, and the toolbar's first
        // right-hand child confirms.
        page.findViewById(R.id.photo_preview_check).performClick();
        page.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // Handing the preview's result to the managing screen rebuilds its grid from the images
        // still selected.
        shadowOf(images).receiveResult(preview, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        assertEquals(1, grid.getChildCount());

        // Back returns the images kept, which the case shows.
        images.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(images.isFinishing());
        ArrayList<PhotoItem> kept = (ArrayList<PhotoItem>) shadowOf(images).getResultIntent().getSerializableExtra("imgs");
        // The first image was removed, so the one kept is the order's image at index 1.
        assertEquals(order.images.get(1), kept.get(0).getImgPath());
        shadowOf(record).receiveResult(manage.intent, Activity.RESULT_OK, shadowOf(images).getResultIntent());
        assertEquals("1", count.getText().toString());
    }
}
