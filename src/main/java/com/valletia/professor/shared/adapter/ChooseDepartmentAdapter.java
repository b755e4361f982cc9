/*
 * Lists departments and shows which one is selected. The selected row gets a white background with
 * its divider hidden, and other rows get the content colour with the divider shown. Rows are
 * inflated once and reused through a DepartmentViewHolder kept in the view's tag. Changing the
 * selection refreshes the list, and rebinding the selected row reports its department through the
 * callback.
 */
package com.valletia.professor.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.widget.LineView;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.Department;

import java.util.List;

public class ChooseDepartmentAdapter extends ItemAdapter<Department> {
    /**
     * Starts at 0, so the first row counts as selected and is reported as soon as it is bound.
     */
    private int selectedPosition = 0;
    private ResultCallback<Department> listener;

    public ChooseDepartmentAdapter(List<Department> list, Context context) {
        super(list, context);
    }

    public void setListener(ResultCallback<Department> listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.adapter_shared_choose_family, null);
            view.setTag(new DepartmentViewHolder(view));
        }
        ((DepartmentViewHolder) view.getTag()).bind(getItem(position), position);
        return view;
    }

    /**
     * notifyDataSetChanged makes visible rows rebind, and that rebind is what makes bind report
     * the newly selected department.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    protected class DepartmentViewHolder {
        private TextView nameView;
        private LineView lineView;

        public DepartmentViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.shared_choose_familyTv);
            lineView = (LineView) view.findViewById(R.id.shared_choose_familyLine);
        }

        public void bind(Department department, int position) {
            nameView.setText(department.getName());
            if (selectedPosition == position) {
                // This call has no null check, so setListener must run before the selected row is
                // first bound.
                listener.onSuccess(department);
                lineView.setVisibility(View.GONE);
                nameView.setBackgroundResource(R.color.colorWhite);
            } else {
                nameView.setBackgroundResource(R.color.color_content);
                lineView.setVisibility(View.VISIBLE);
            }
        }
    }
}
