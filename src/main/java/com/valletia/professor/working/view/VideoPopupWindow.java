/*
 * Full-screen popup that shows the avatar and user name of a video order, with a back icon that
 * closes it. The constructor inflates the layout and looks up its views once. setData then fills
 * those views from an order bean and shows the window centred over the given parent. setData must
 * therefore run after construction each time the popup is to appear.
 */
package com.valletia.professor.working.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valletia.common.utils.ImageLoader3;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.working.bean.DoctorOrderList;

public class VideoPopupWindow extends PopupWindow {
    private Context context;
    private View layoutView;
    private CircleImageView header_image;
    private TextView user_name,start_time;
    private ImageView icon_back;

    public VideoPopupWindow(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the layout root's own size attributes are not applied; the
        // window size set below decides it instead.
        layoutView = inflater.inflate(R.layout.view_vedio_pop, null);

        header_image = (CircleImageView) layoutView.findViewById(R.id.header_image);
        user_name = (TextView) layoutView.findViewById(R.id.user_name);
        start_time = (TextView) layoutView.findViewById(R.id.start_time);
        icon_back = (ImageView) layoutView.findViewById(R.id.icon_back);


        // Both dimensions match the parent, so the popup covers the whole window it is shown over.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.setContentView(layoutView);
    }


    public void setData(DoctorOrderList bean,View parent) {
        // Loads the head portrait URL into the circular view, passing the doctor icon drawable to
        // the loader alongside it.
        ImageLoader3.loadImage(bean.getHeadPortrait(),header_image,R.drawable.doctor_home_icon);
        user_name.setText(bean.getUserName());
        // A new listener replaces the previous one on every setData call; it only dismisses, and
        // the filled views stay as they are.
        icon_back.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // CENTER gravity with zero offsets places the popup in the middle; the parent supplies the
        // window token, so it must already be attached to a window.
        this.showAtLocation(parent, Gravity.CENTER, 0, 0);

    }
}
