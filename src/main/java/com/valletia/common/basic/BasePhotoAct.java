/*
 * Screen base that hands photo picks back to subclasses. On a successful result carrying the album
 * or preview request code, it reads the PhotoItem list from the imgs extra and passes it to
 * onAlbumResult or onPreviewResult respectively.
 */
package com.valletia.common.basic;

import android.content.Intent;

import com.valletia.common.photo.PhotoConstants;
import com.valletia.common.photo.model.PhotoItem;

import java.util.ArrayList;

public abstract class BasePhotoAct extends BaseActivity {

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            if (requestCode == PhotoConstants.RequestCode.PHOTOALBUM.getCode()) {
                // The extra is cast unchecked; a missing extra gives null, and then no callback
                // runs.
                ArrayList<PhotoItem> list = (ArrayList<PhotoItem>) data.getSerializableExtra("imgs");
                if (list != null) {
                    onAlbumResult(list);
                }
            } else if (requestCode == PhotoConstants.RequestCode.PREVIEW.getCode()) {
                ArrayList<PhotoItem> list = (ArrayList<PhotoItem>) data.getSerializableExtra("imgs");
                if (list != null) {
                        onPreviewResult(list);
                }
            }
        }
    }

    protected abstract void onAlbumResult(ArrayList<PhotoItem> data);

    protected abstract void onPreviewResult(ArrayList<PhotoItem> data);
}
