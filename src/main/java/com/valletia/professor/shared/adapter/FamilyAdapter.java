/*
 * Adapts a list of Department into rows where exactly one row, at index checkPosition, is drawn as
 * selected. That row has a white background and a hidden divider; the others use the content color
 * and show their divider. Binding the selected row calls resultCallback.onSuccess with its
 * department. This makes setCheckPosition, which redraws the list, the way a new selection is
 * reported. setResultCallback must be called before any row is bound, because the callback is used
 * without a null check.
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

public class FamilyAdapter extends ItemAdapter<Department> {

    private ResultCallback<Department> resultCallback;

    /**
     * Starts at 0, so the first department is selected and reported on the first bind.
     */
    private int checkPosition;

    public FamilyAdapter(List<Department> data, Context context) {
        super(data, context);
        this.checkPosition = 0;
    }

    public void setResultCallback(ResultCallback<Department> resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_shared_choose_family, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position), position);
        return convertView;
    }

    protected class ViewHolder {
        private final TextView sharedChooseFamilyTv;
        private final LineView sharedChooseFamilyLine;

        public ViewHolder(View convertView) {
            sharedChooseFamilyTv = (TextView) convertView.findViewById(R.id.shared_choose_familyTv);
            sharedChooseFamilyLine = (LineView) convertView.findViewById(R.id.shared_choose_familyLine);
        }

        public void initializeViews(final Department department, int position) {
            sharedChooseFamilyTv.setText(department.getName());

            if (checkPosition == position) {
                // This runs on every bind of the selected row, including rebinds from scrolling or
                // notifyDataSetChanged. The callback can therefore get the same department more
                // than once.
                resultCallback.onSuccess(department);
                sharedChooseFamilyLine.setVisibility(View.GONE);
                sharedChooseFamilyTv.setBackgroundResource(R.color.colorWhite);
            } else {
                sharedChooseFamilyTv.setBackgroundResource(R.color.color_content);
                sharedChooseFamilyLine.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setCheckPosition(int position) {
        checkPosition = position;
        // Rebinding all visible rows both redraws the highlight and fires the callback for the
        // newly selected row, if it is on screen.
        notifyDataSetChanged();
    }
}
