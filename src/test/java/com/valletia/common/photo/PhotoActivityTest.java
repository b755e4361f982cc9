/*
 * Robolectric tests of the photo picker, with content providers registered under the "media"
 * authority that return the same three pictures, each as a path and a folder name. One test holds
 * the provider's query on a latch, taps the album list while the query is held, releases it, waits
 * for the album popup to exist and expects a second tap to show it. The other test starts the
 * picker from a caller with a limit of 2 and checks all three pictures, expecting the limit toast.
 * It then confirms from the preview screen and feeds that screen's result back by hand. The picker
 * must finish and return the first two paths.
 */
package com.valletia.common.photo;

import static com.valletia.professor.TestSupport.toast;
import static com.valletia.professor.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.widget.GridView;

import com.valletia.common.photo.model.PhotoItem;
import com.valletia.professor.R;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoActivityTest {

    /** The device's pictures, as the media provider lists them. */
    public static class Pictures extends com.valletia.professor.TestSupport.QueryProvider {
        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            // The cursor's columns are the ones the picker asks for; each row gives two values, so
            // the query has to name two columns, path first, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg", "Camera"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg", "Camera"});
            cursor.addRow(new Object[]{"/sdcard/WeiXin/c.jpg", "WeiXin"});
            return cursor;
        }
    }

    /** The same pictures, listed only once the test lets the provider answer. */
    public static class SlowPictures extends Pictures {
        /**
         * Static and counted once, so it is shared by every instance; after the release every
         * later query answers at once. If the test never releases it, await gives up after 30
         * seconds and the query answers anyway.
         */
        static final CountDownLatch LISTED = new CountDownLatch(1);

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            try {
                LISTED.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return super.query(uri, columns, selection, args, order);
        }
    }

    @Test
    public void theAlbumListOpensOnceTheAlbumsAreLoaded() throws Exception {
        // The media provider's authority, so the picker's queries of the device's pictures reach
        // SlowPictures.
        Robolectric.buildContentProvider(SlowPictures.class).create("media");
        final PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class).setup().get();
        // This tap comes while the query is still held on the latch.
        picker.findViewById(R.id.layout_photo_list).performClick();
        SlowPictures.LISTED.countDown();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // albumPopup is read directly; it stays null until the albums have loaded.
                return picker.albumPopup != null;
            }
        });
        picker.findViewById(R.id.layout_photo_list).performClick();
        assertTrue(picker.albumPopup.isShowing());
    }

    @Test
    public void picksUpToTheLimitAndHandsThePathsBack() throws Exception {
        Robolectric.buildContentProvider(Pictures.class).create("media");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // 2 is the limit that the toast below names.
        PhotoActivity.startPhoto(caller, 2, 7);
        // The picker is built from the intent the caller started, so it gets the caller's extras
        // and request code.
        final PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().get();
        final GridView grid = picker.findViewById(R.id.photo_act_image_gridview);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // An adapter alone is not enough; all three rows must be in it before any checks
                // are made.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == 3;
            }
        });
        for (int i = 0; i < 3; i++) {
            // Each row view is built fresh with no convertView and its check box tapped; the third
            // tap goes past the limit of 2.
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.photo_item_check).performClick();
        }
        assertEquals("最多只能选择2张图片", toast());

        // Tapping a picture opens the preview; its "完成" hands the choice back through the picker.
        grid.performItemClick(null, 0, 0);
        // The item tap started the preview for a result; its intent builds the preview screen
        // below.
        Intent preview = shadowOf(picker).getNextStartedActivityForResult().intent;
        PhotoPreviewActivity page = Robolectric.buildActivity(PhotoPreviewActivity.class, preview).setup().get();
        page.getToolbar().getToolbarRightLin().getChildAt(0).performClick();
        // Robolectric does not pass results between activities on its own, so the preview's result
        // intent is handed to the picker's onActivityResult here.
        shadowOf(picker).receiveResult(preview, Activity.RESULT_OK, shadowOf(page).getResultIntent());

        assertTrue(picker.isFinishing());
        // Two paths, not three, show that the third check was refused.
        List<PhotoItem> picked = PhotoActivity.getImagesFromIntent(shadowOf(picker).getResultIntent());
        assertEquals(2, picked.size());
        assertEquals("/sdcard/DCIM/a.jpg", picked.get(0).getImgPath());
    }
}
