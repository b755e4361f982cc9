/*
 * Builds a tile for a paper photo in code: a center-cropped rounded image fills the layout, with a
 * type label at the bottom center. The image can be set from a drawable, from a URL through
 * GlideClient, or from a local file path. A tap goes to one of two listeners, chosen by the
 * isDelete flag, so callers must call setIsDelete whenever the tile gains or loses a photo.
 */
package com.valletia.professor.info.imageViewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.http.GlideClient;
import com.valletia.common.widget.imageview.RoundImageView;

/**
 * Wraps a rounded image and a type label. A tap asks the select listener while the page holds a
 * picked photo (isDelete), and the upload listener otherwise.
 */
public class MyImageView extends RelativeLayout {

    private RoundImageView imageView;
    private TextView typeText;
    private OnUploadClickListener uploadListener;
    private OnSelectClickListener selectListener;
    /**
     * Chooses the click route: while false, taps go to the upload listener.
     */
    private boolean isDelete = false;
    private int papersType = -1;

    public MyImageView(Context context) {
        super(context);
        init();
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        imageView = new RoundImageView(getContext());
        imageView.setScaleType(ScaleType.CENTER_CROP);
        // Added first so the label, added after it, draws on top of the image.
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        typeText = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(typeText, params);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the listener that matches the current flag is called. If that one is unset,
                // the tap is dropped even when the other listener exists.
                if (isDelete && selectListener != null) {
                    selectListener.onSelectClick(MyImageView.this);
                } else if (!isDelete && uploadListener != null) {
                    uploadListener.onUploadClick(v);
                }
            }
        });
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setImage(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    public void setUrlImage(String path) {
        GlideClient.load(path, imageView);
    }

    public void setPathIamge(String path) {
        // A null bitmap leaves the previous image in place, and a decode error is printed and also
        // keeps it.
        try {
            Bitmap bitmap = BitmapUtil.decodeSampledBitmap(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setPapersType(Integer type) {
        // 1 and 2 pick their own labels, and every other value, such as 0 or 3, shows the third
        // label.
        if (1 == type) {
            typeText.setText("工牌");
        } else if (2 == type) {
            typeText.setText("从业资格证");
        } else {
            typeText.setText("营业执照");
        }
        papersType = type;
    }

    public void setOnUplodClickListener(OnUploadClickListener listener) {
        uploadListener = listener;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        selectListener = listener;
    }

    public interface OnUploadClickListener {
        void onUploadClick(View v);
    }

    public interface OnSelectClickListener {
        void onSelectClick(MyImageView view);
    }
}
