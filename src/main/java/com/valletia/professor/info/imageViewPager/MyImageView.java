package com.valletia.professor.info.imageViewPager;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.ImageLoader2;
import com.valletia.common.widget.imageview.RoundImageView;

/**
 * Wraps a rounded image and a type label. isDelete, papersType and the two listeners are only
 * stored here.
 */
public class MyImageView extends RelativeLayout {

    private RoundImageView imageView;
    private TextView typeText;
    private OnUploadClickListener uploadListener;
    private OnSelectClickListener selectListener;
    private boolean isDelete = false;
    private int papersType = -1;

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setIsDelete(boolean delete) {
        isDelete = delete;
    }

    public void setImage(int resourceId) {
        imageView.setImageResource(resourceId);
    }

    public void setUrlImage(String path) {
        ImageLoader2.displayImage(path, imageView);
    }

    /**
     * A decode failure is caught and logged. A null bitmap leaves the current image as it was.
     */
    public void setPathIamge(String path) {
        try {
            Bitmap bitmap = BitmapUtil.decodeBitmap(path);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
                imageView.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type must be non-null, since comparing it with 1 unboxes it. Any value other than 1 or 2
     * gets the third label.
     */
    public void setPapersType(Integer type) {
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
    }

    public interface OnSelectClickListener {
    }
}
