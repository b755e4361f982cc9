/*
 * Feeds a ViewPager with image pages, each showing a label, either a stored image or a placeholder
 * drawable, and a text that acts as the upload or delete button. Page views are built ahead of
 * time in the constructor and in refreshData and kept in a list that getCount and instantiateItem
 * read, so image changes reach the screen only through refreshData. Tapping a page's text either
 * reports a delete to the listener or opens photo picking through PhotoHelper, depending on the
 * flag loadImage set on that JobImage. The Context must be an Activity, because the click handler
 * casts it.
 */
package com.valletia.professor.info.imageViewPager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.http.GlideClient;
import com.valletia.common.photo.PhotoHelper;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.professor.R;
import com.valletia.professor.me.bean.JobImage;

import java.util.ArrayList;
import java.util.List;

public class DoctorImagePagerAdapter extends PagerAdapter {

    /**
     * The images behind the pages, indexed by page position. refreshData replaces the list by
     * reference.
     */
    private ArrayList<JobImage> datas = new ArrayList<>();
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Prebuilt page views in position order. getCount returns its size, and instantiateItem hands
     * these same objects to the pager.
     */
    private List<View> views = new ArrayList<>();
    private OnClickDeletePhotoListener onClickDeletePhotoListener;

    /**
     * Placeholder drawables by position, used when a JobImage has no source. Its length sets how
     * many pages the constructor builds.
     */
    private int[] defaultResources = {R.drawable.certifity, R.drawable. certification, R.drawable.license};


    public DoctorImagePagerAdapter(Context context, ArrayList<JobImage> datas) {
        mContext = context;
        this.datas = datas;
        inflater = LayoutInflater.from(mContext);

        views.clear();
        // The constructor builds three pages, one per placeholder, whatever the size of datas.
        for (int i = 0; i < defaultResources.length; i++) {
            views.add(initItemView(i));
        }
    }

    public void refreshData(ArrayList<JobImage> datas) {
        this.datas = datas;
        // Pages are rebuilt from scratch, so the new list's size becomes the page count.
        views.clear();
        for (int i = 0; i < datas.size(); i++) {
            views.add(initItemView(i));
        }
        notifyDataSetChanged();
    }


    public View initItemView(final int position) {
        View view = inflater.inflate(R.layout.item_doctor_job_image, null);

        ImageView roundImageView = (ImageView) view.findViewById(R.id.riv_doctor_page);
        TextView type = (TextView) view.findViewById(R.id.tv_pages_type);
        TextView upload_desc = (TextView) view.findViewById(R.id.tv_upload_desc);

        // The label and image are filled in at build time, so later edits to a JobImage show only
        // after refreshData.
        initPagerType(position, type);
        loadImage(position, roundImageView);

        upload_desc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This reads the flag that loadImage set when the page was built: true when the
                // image has a source, so a tap deletes; false for a placeholder, so a tap starts
                // photo picking.
                if (datas.get(position).isNeedDelete()) {

                    if (onClickDeletePhotoListener != null) {
                        onClickDeletePhotoListener.onDelete(position);
                    }
                } else {

                    // Passes request code 1 to PhotoHelper.sendPhoto.
                    PhotoHelper.sendPhoto((Activity) mContext, 1);

                }
            }
        });


        return view;
    }

    /**
     * Positions 0, 1 and 2 get fixed labels, and any other position keeps the layout's text.
     */
    public void initPagerType(int position, TextView pagerType) {
        switch (position) {
            case 0:
                pagerType.setText("工牌");
                break;
            case 1:
                pagerType.setText("从业资格证");
                break;
            case 2:
                pagerType.setText("营业执照");
                break;
        }
    }

    public void loadImage(int position, ImageView doctorPagerView) {
        // Any exception here, such as a position past the end of datas or defaultResources, is
        // only printed, and the ImageView keeps its inflated state.
        try {
            // A null or empty source shows this position's placeholder and marks the page as not
            // deletable.
            if (TextUtils.isEmpty(datas.get(position).getSource())) {
                datas.get(position).setIsNeedDelete(false);
                doctorPagerView.setImageResource(defaultResources[position]);
            } else {
                datas.get(position).setIsNeedDelete(true);

                // Sources flagged isHttpLoad go through GlideClient. Any other source is passed to
                // BitmapUtil.decodeSampledBitmap.
                if (datas.get(position).isHttpLoad()) {
                    GlideClient.load(mContext, datas.get(position).getSource(), doctorPagerView);
                } else {
                    Bitmap bitmap = BitmapUtil.decodeSampledBitmap(datas.get(position).getSource());
                    doctorPagerView.setImageBitmap(bitmap);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setOnClickDeletePhotoListener(OnClickDeletePhotoListener onClickDeletePhotoListener) {
        this.onClickDeletePhotoListener = onClickDeletePhotoListener;
    }


    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view is added at index 0 and returned as the key object, which
        // isViewFromObject matches by identity.
        container.addView(views.get(position), 0);

        return views.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged drop and re-add all pages, so
        // the views rebuilt by refreshData replace the old ones.
        return POSITION_NONE;
    }
    public interface OnClickDeletePhotoListener {
        void onDelete(int position);
    }

}
