/*
 * Lists departments as plain rows showing only each department's name, with no selection state or
 * callback. getView inflates a row only when the list passes in no recycled view. It stores a
 * RoomViewHolder in the view's tag and binds the item at that position, so the text view lookup
 * happens once per row view.
 */
package com.valletia.professor.shared.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.Department;

import java.util.List;

public class ChooseRoomAdapter extends ItemAdapter<Department> {
    public ChooseRoomAdapter(List<Department> list, Context context) {
        super(list, context);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            view = getInflater().inflate(R.layout.adapter_shared_choose_room, null);
            view.setTag(new RoomViewHolder(view));
        }
        ((RoomViewHolder) view.getTag()).bind(getItem(position));
        return view;
    }

    protected class RoomViewHolder {
        private TextView nameView;

        public RoomViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.shared_choose_roomTv);
        }

        public void bind(Department department) {
            nameView.setText(department.getName());
        }
    }
}
