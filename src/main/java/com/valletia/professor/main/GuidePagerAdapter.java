/*
 * Supplies guide pages to a ViewPager. instantiateItem builds each page with createView, adds it
 * to the container and returns the view itself as the page key, which destroyItem later removes.
 * Each page shows its top image and title, plus a next button whose label marks the last page;
 * every button shares the one listener passed in.
 */
package com.valletia.professor.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.common.adapter.BasePagerAdapter;

import java.util.List;

public class GuidePagerAdapter extends BasePagerAdapter<BeanGuide> {

    private View.OnClickListener nextOnclickListener;

    public GuidePagerAdapter(List<BeanGuide> data, Context context, View.OnClickListener onClickListener) {
        super(data, context);
        this.nextOnclickListener = onClickListener;
    }

    @Override
    public View createView(ViewGroup container, int position) {
        // Inflated with no parent, so the root's layout params are not applied until the container
        // adds it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_guide, null);
        ImageView img = (ImageView) view.findViewById(R.id.background_img);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView next = (TextView) view.findViewById(R.id.next);
        BeanGuide beanGuide = getItem(position);
        img.setImageResource(beanGuide.getTopImgRes());
        // Only the final item gets the finish label; with 3 items, position 2 matches because 2 +
        // 1 == 3.
        if (getCount() == position+1){
            next.setText("立即体验");
        }else {
            next.setText("下一步");
        }
        title.setText(beanGuide.getTitle());
        // A null listener leaves every next button without a click handler.
        if (nextOnclickListener != null) {
            next.setOnClickListener(nextOnclickListener);
        }
        return view;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = createView(container, position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes the ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged.
        return POSITION_NONE;
    }
}
