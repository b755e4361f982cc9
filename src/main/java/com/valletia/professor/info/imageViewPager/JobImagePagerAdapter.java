/*
 * Shows a fixed set of job-photo slots in a ViewPager, each page prebuilt with a type label, an
 * image and a tappable description text. createPageView labels a page by its index, then loadImage
 * picks the image and records on that JobImage whether it holds a photo. The click handler reads
 * that flag later to either report a delete for that index or start a photo pick. setJobImages
 * swaps the list and rebuilds every page. Because getItemPosition returns POSITION_NONE,
 * notifyDataSetChanged makes the pager drop and re-add all pages rather than keep the old views.
 */
package com.valletia.professor.info.imageViewPager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.common.photo.PhotoNavigator;
import com.valletia.common.utils.BitmapUtil;
import com.valletia.common.utils.ImageLoader3;
import com.valletia.professor.R;
import com.valletia.professor.me.bean.JobImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages are inflated up front and kept in pageViews, one for each entry of jobImages. The page
 * count follows pageViews.
 */
public class JobImagePagerAdapter extends PagerAdapter {
    private ArrayList<JobImage> jobImages = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    private OnDeletePhotoListener deleteListener;
    private List<View> pageViews = new ArrayList<>();

    /**
     * Placeholder drawables indexed by page position, so only positions 0 to 2 have one. loadImage
     * shows them for empty sources and also passes them as the fallback for remote loads.
     */
    private int[] imageResIds = new int[]{R.drawable.certifity, R.drawable.certification, R.drawable.license};

    public JobImagePagerAdapter(Context context, ArrayList<JobImage> jobImages) {

        this.context = context;
        this.jobImages = jobImages;
        inflater = LayoutInflater.from(this.context);

        // Builds one page per entry, as setJobImages does, so that no page's label reads past the
        // list's end.
        pageViews.clear();
        for (int i = 0; i < jobImages.size(); i++) {
            pageViews.add(createPageView(i));
        }
    }

    public void setJobImages(ArrayList<JobImage> jobImages) {
        this.jobImages = jobImages;
        pageViews.clear();
        for (int i = 0; i < jobImages.size(); i++) {
            pageViews.add(createPageView(i));
        }
        notifyDataSetChanged();
    }

    /**
     * Inflates without a parent because the pager adds the view itself in instantiateItem. The
     * click listener captures position, so the page always acts on the index it was built for.
     */
    public View createPageView(final int position) {
        View view = inflater.inflate(R.layout.item_doctor_job_image, null);
        ImageView imageView = ((ImageView) view.findViewById(R.id.riv_doctor_page));
        TextView typeText = ((TextView) view.findViewById(R.id.tv_pages_type));
        TextView descText = ((TextView) view.findViewById(R.id.tv_upload_desc));
        setTypeLabel(position, typeText);
        loadImage(position, imageView);
        descText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadImage set this flag for the page: true means a photo is shown, so the tap
                // asks the listener to delete that index. With no listener set, the tap does
                // nothing.
                if (jobImages.get(position).isNeedDelete()) {
                    if (deleteListener != null) {
                        deleteListener.onDelete(position);
                    }
                } else {
                    // The cast needs context to be an Activity, or it throws ClassCastException.
                    PhotoNavigator.pickPhoto((Activity) context, 1);
                }
            }
        });
        return view;
    }

    public void setTypeLabel(int position, TextView typeText) {
        // Positions above 2 match no case and keep the layout's default text.
        switch (position) {
            case 0:
                typeText.setText("工牌");
                break;
            case 1:
                typeText.setText("执业资格证");
                break;
            case 2:
                typeText.setText("工作照");
                break;
        }
    }

    public void loadImage(int position, ImageView imageView) {
        // An empty or null source shows the placeholder and clears the delete flag. Otherwise the
        // flag is set, and the image is either loaded from a URL with the placeholder as fallback
        // or decoded from a local path as a sampled bitmap. Any exception, such as a position past
        // imageResIds, is printed and the page keeps whatever image it had.
        try {
            if (TextUtils.isEmpty(jobImages.get(position).getSource())) {
                jobImages.get(position).setIsNeedDelete(false);
                imageView.setImageResource(imageResIds[position]);
            } else {
                jobImages.get(position).setIsNeedDelete(true);
                if (jobImages.get(position).isHttpLoad()) {
                    ImageLoader3.loadImage(jobImages.get(position).getSource(), imageView, imageResIds[position]);
                } else {
                    imageView.setImageBitmap(BitmapUtil.decodeSampledBitmap(jobImages.get(position).getSource()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setOnClickDeletePhotoListener(OnDeletePhotoListener listener) {
        deleteListener = listener;
    }

    public interface OnDeletePhotoListener {
        void onDelete(int position);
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
    public int getCount() {
        return pageViews.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Index 0 inserts the prebuilt view at the front of the container's children. The same
        // object is returned so that isViewFromObject matches it by identity.
        container.addView(pageViews.get(position), 0);
        return pageViews.get(position);
    }

    /**
     * 刷新组件
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
