/*
 * Drives the feedback screen end to end against the stub server. Two small JPEGs are written to
 * the cache directory and handed back as the image picker's result, and the test waits until they
 * have been uploaded. It then opens the order preview on the second picture and answers with a
 * list that keeps only the first upload. A submit with no text must be refused, and a submit with
 * text must reach the stub server with the content and only the kept picture's URL, so the
 * preview's answer decides what is finally sent.
 */
package com.valletia.professor.me;

import static com.valletia.professor.TestSupport.click;
import static com.valletia.professor.TestSupport.signIn;
import static com.valletia.professor.TestSupport.waitFor;
import static com.valletia.professor.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.valletia.professor.R;
import com.valletia.professor.preview.ImageOrderPreviewActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void picturesAreUploadedPreviewedRemovedAndTheTextIsRequired() throws Exception {
        signIn();
        final FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ArrayList<ImageItem> picked = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            // The files must really exist on disk, because the activity reads the picked paths to
            // upload them.
            File file = new File(activity.getCacheDir(), "feedback" + i + ".jpg");
            ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "jpg", file);
            ImageItem item = new ImageItem();
            item.path = file.getPath();
            picked.add(item);
        }
        click(activity.findViewById(R.id.mIvImgAdd));
        Intent picker = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        final GridView grid = activity.findViewById(R.id.nine_gridview);
        // The add layout turning GONE and the grid holding at least two items together show that
        // the picked pictures have been handled.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.mLayAddImg).getVisibility() == View.GONE
                        && grid.getAdapter().getCount() >= 2;
            }
        });

        // The preview takes the second picture out.
        grid.performItemClick(null, 1, 1);
        // Tapping grid position 1 must start the order preview with the uploaded items, whose
        // paths are now the stub image host's upload URLs rather than local files.
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageOrderPreviewActivity.class.getName(), preview.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        ArrayList<ImageItem> uploaded = (ArrayList<ImageItem>) preview.getSerializableExtra("IMAGE_INFO");
        assertTrue(uploaded.get(0).path.startsWith("http://img.vendor.example/uploads/"));
        // The copy matters because subList is only a view over the uploaded list; keeping index 0
        // stands for the preview removing the second picture.
        ArrayList<ImageItem> kept = new ArrayList<>(uploaded.subList(0, 1));
        shadowOf(activity).receiveResult(preview, android.app.Activity.RESULT_OK, new Intent().putExtra("IMAGE_INFO", kept));

        click(activity.findViewById(R.id.mBtnSubmit));
        waitForToast("请输入反馈内容");
        ((EditText) activity.findViewById(R.id.mEtContent)).setText("视频有时卡顿");
        // Reading the count before submitting lets the new record be found at index before,
        // however many entries the list already holds.
        final int before = StubServer.start().feedbacks.size();
        click(activity.findViewById(R.id.mBtnSubmit));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return StubServer.start().feedbacks.size() > before;
            }
        });
        Map<String, String> sent = StubServer.start().feedbacks.get(before);
        assertEquals("视频有时卡顿", sent.get("content"));
        // feedbackImgs must be a JSON array with just the one kept URL, which shows the removed
        // picture was dropped.
        assertEquals("[\"" + kept.get(0).path + "\"]", sent.get("feedbackImgs"));
    }
}
