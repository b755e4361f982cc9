/*
 * Compound view that inflates layout_in_the_video into itself and forwards two taps to an
 * OnItemActionListener. The case-check view calls onItemClick with position 0 and the agreed
 * time's order number. The go-video view calls onTimeSelected with the agreed time and false. Both
 * taps are ignored while either the listener or agreedTime is null.
 */
package com.valletia.professor.working.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valletia.professor.R;
import com.valletia.professor.working.bean.DoctorAgreedTime;
import com.valletia.professor.working.listener.OnItemActionListener;

/**
 * 服务中的自定义 view
 */
public class InTheVideoLayout extends LinearLayout {

    private Context context;

    private TextView nameView;
    private TextView checkCaseView;
    private TextView goneTimeView;
    private TextView goVideoView;

    private OnItemActionListener listener;
    private DoctorAgreedTime agreedTime;

    /**
     * Both shorter constructors chain to the three-argument one, so initViews runs once whichever
     * is used.
     */
    public InTheVideoLayout(Context context) {
        this(context,null);
    }

    public InTheVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InTheVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }


    private void initViews() {

        // Inflating with this view as root attaches the layout's children to this LinearLayout,
        // which is why the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_in_the_video,this);
        nameView = (TextView) findViewById(R.id.the_video_name);
        checkCaseView = (TextView) findViewById(R.id.the_video_check_case);
        goneTimeView = (TextView) findViewById(R.id.the_video_gone_time);
        goVideoView = (TextView) findViewById(R.id.the_video_go_video);

        checkCaseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && agreedTime != null) {
                    listener.onItemClick(v, 0, agreedTime.getOrderSn());
                }
            }
        });
        goVideoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && agreedTime != null) {
                    listener.onTimeSelected(v, agreedTime, false);
                }
            }
        });
    }

}
