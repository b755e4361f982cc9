// Stand-in for Umeng share's ShareAction: the share board is a plain dialog listing the platforms.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/** Picking a platform reports onStart, then onResult, for it. */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] platforms = SHARE_MEDIA.values();
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    /**
     * The media given to withMedia is dropped here, whereas Umeng shares it to the platform
     * picked.
     */
    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... platforms) {
        this.platforms = platforms;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void open() {
        String[] names = new String[platforms.length];
        for (int n = 0; n < platforms.length; n++) {
            names[n] = platforms[n].getShowWord();
        }
        new AlertDialog.Builder(activity)
                .setTitle("分享到")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A pick at once reports onStart then onResult with nothing sent, whereas
                        // Umeng reports only after the platform app answers and can give onError
                        // or onCancel instead.
                        if (listener != null) {
                            listener.onStart(platforms[which]);
                            listener.onResult(platforms[which]);
                        }
                    }
                })
                .show();
    }
}
