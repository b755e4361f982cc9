/*
 * Shows cities as single text rows and marks one as selected. getView inflates a row only when the
 * list passes in no recycled view. It keeps a CityViewHolder in the view's tag and binds the item
 * at each position through it. The selected index and the callback are shared state that bind
 * reads, so the callback is raised while rows are bound, not from a tap.
 */
package com.valletia.professor.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.ChooseCity;

import java.util.List;

public class ChooseCityAdapter extends ItemAdapter<ChooseCity> {
    /**
     * -1 matches no row because positions start at 0, so nothing is highlighted until a position
     * is set.
     */
    private int selectedPosition = -1;
    private ResultCallback<ChooseCity> listener;

    public ChooseCityAdapter(List<ChooseCity> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.adapter_choose_city, null);
            view.setTag(new CityViewHolder(view));
        }
        ((CityViewHolder) view.getTag()).bind(getItem(position), position);
        return view;
    }

    public void setListener(ResultCallback<ChooseCity> listener) {
        this.listener = listener;
    }

    /**
     * This does not refresh the list. The new highlight and callback appear only when rows are
     * bound again, for example after the caller triggers notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    protected class CityViewHolder {
        private TextView nameView;

        public CityViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.adapter_choose_city_tv);
        }

        public void bind(ChooseCity city, int position) {
            nameView.setText(city.getName());
            // This runs on every bind, so the callback fires each time the selected row is bound,
            // possibly several times for one selection.
            if (selectedPosition == position) {
                if (listener != null) {
                    listener.onSuccess(city);
                }
                nameView.setBackgroundResource(R.color.colorWhite);
            } else {
                nameView.setBackgroundResource(R.drawable.selector_content_white_click);
            }
        }
    }
}
