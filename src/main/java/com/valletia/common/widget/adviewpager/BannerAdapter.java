/*
 * Feeds a RollPagerView one full-size, centre-cropped ImageView per banner, loaded from the
 * banner's cover URL. A tap on a page goes to the pager's onItemClick with that page's position,
 * and the pager passes it on to whatever OnItemClickListener it holds.
 */
package com.valletia.common.widget.adviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valletia.common.http.GlideClient;
import com.valletia.professor.schedule.bean.BannerBean;

import java.util.List;

/**
 * One image per banner (its cover URL); a tap reports the banner's position to the pager's listener.
 */
public class BannerAdapter extends PagerAdapter {

    private final RollPagerView pager;
    private final List<BannerBean> banners;

    public BannerAdapter(RollPagerView pager, List<BannerBean> banners) {
        this.pager = pager;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the pager shows no pages instead of failing.
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its ImageView itself, because instantiateItem returns the
        // view.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView image = new ImageView(container.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideClient.load(container.getContext(), banners.get(position).getBannerSpecialCoverUrl(), image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is captured per page, so each view reports the index it was built for.
                pager.onItemClick(position);
            }
        });
        container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
