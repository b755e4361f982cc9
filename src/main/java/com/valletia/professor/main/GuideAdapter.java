/*
 * Supplies the pages of a swipeable guide: each GuidePage becomes an inflated view showing its
 * image and title, plus a button whose label shows whether it is the last page. The pager calls
 * instantiateItem, which builds a page through createView and attaches it, and destroyItem, which
 * detaches that same view; the optional click listener is shared by every page's button.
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

public class GuideAdapter extends BasePagerAdapter<GuidePage> {
	Context mContext;
	private View.OnClickListener mClickListener;

	public GuideAdapter(List<GuidePage> data, Context context,View.OnClickListener clickListener) {
		super(data, context);
		mContext = context;
		mClickListener = clickListener;
	}

	@Override
	public View createView(ViewGroup container, int position) {
		// Inflating with a null parent means the layout root's layout_ attributes are not applied;
		// the view is added to the container later, in instantiateItem.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.main_item_guide, null);
		ImageView img = (ImageView) view.findViewById(R.id.background_img);
		img.setScaleType(ImageView.ScaleType.FIT_XY);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView next = (TextView) view.findViewById(R.id.next);
		GuidePage guide = getItem(position);
		img.setImageResource(guide.getTopImgRes());
		// Only the last page gets the finishing label: with three pages getCount() is 3, so only
		// position 2 matches.
		if (getCount() == position+1) {
			next.setText("立即体验");
		} else {
			next.setText("下一步");
		}
		title.setText(guide.getTitle());
		// The listener goes on the page's button and is set only when one was passed in.
		if (mClickListener != null) next.setOnClickListener(mClickListener);
		return view;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View itemView = createView(container, position);
		container.addView(itemView);
		// The page view itself is the key, which destroyItem casts back to a View to remove it.
		return itemView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager treat every page as changed after notifyDataSetChanged, so
		// all pages are rebuilt from current data.
		return POSITION_NONE;
	}
}
