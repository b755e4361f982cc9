/*
 * Lists hospitals, putting each hospital's name into the row's content text view. A row is
 * inflated only when no recycled view is passed in. A HospitalViewHolder kept in the view's tag
 * holds both text views, so findViewById runs once per row view rather than once per bind.
 */
package com.valletia.professor.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.CityHospitals;

import java.util.List;

public class ChooseHospitalAdapter extends ItemAdapter<CityHospitals> {
    private boolean selectable;

    public ChooseHospitalAdapter(List<CityHospitals> list, Context context, boolean selectable) {
        super(list, context);
        this.selectable = selectable;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.adapter_choose_hospital, null);
            view.setTag(new HospitalViewHolder(view));
        }
        ((HospitalViewHolder) view.getTag()).bind(getItem(position), position);
        return view;
    }

    protected class HospitalViewHolder {
        private TextView headView;
        private TextView contentView;

        public HospitalViewHolder(View view) {
            headView = (TextView) view.findViewById(R.id.adapter_choose_hospital_headTv);
            contentView = (TextView) view.findViewById(R.id.adapter_choose_hospital_contentTv);
        }

        private void bind(CityHospitals hospitals, int position) {
            // Set to visible on every bind, so a reused row view shows the name whatever
            // visibility it had before.
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(hospitals.getName());
        }
    }
}
