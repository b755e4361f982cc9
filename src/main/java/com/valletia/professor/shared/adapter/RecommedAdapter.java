/*
 * Adapts AppDoctorList entries into expert cards: photo, name, job, "department|hospital", price
 * with completed-order count, and specialty. Each recycled row keeps a ViewHolder that caches its
 * views and sizes the photo as a square from the screen width once, when the row is created. Each
 * bind replaces the button's click listener. A tap then passes that row's current doctor to
 * appDoctorListResultCallback.onResult, and is ignored while no callback is set.
 */
package com.valletia.professor.shared.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.http.GlideClient;
import com.valletia.common.utils.DeviceUtil;
import com.valletia.common.utils.NumberUtil;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.shared.bean.AppDoctorList;

import java.util.List;

/**
 * Description 推荐专家
 */
public class RecommedAdapter extends ABaseAdapter<AppDoctorList> {
    private ResultCallback<AppDoctorList> appDoctorListResultCallback;

    public RecommedAdapter(List<AppDoctorList> data, Context context) {
        super(data, context);
    }

    public void setAppDoctorListResultCallback(ResultCallback<AppDoctorList> appDoctorListResultCallback) {
        this.appDoctorListResultCallback = appDoctorListResultCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getInflater().inflate(R.layout.adapter_shared_recommed_expert, null);
            // The holder is stored on the view, so a recycled row skips the findViewById lookups
            // and the photo sizing.
            convertView.setTag(new ViewHolder(convertView));
        }
        ((ViewHolder) convertView.getTag()).initializeViews(getItem(position));
        return convertView;
    }

    protected class ViewHolder {
        private TextView ivSign;
        private LinearLayout llContent;
        private RelativeLayout adapterRecommedExpert;
        private FrameLayout adapterRecommedExpertImgFl;
        private CircleImageView adapterRecommedExpertUserImg;
        private TextView adapterRecommedExpertUserName;
        private TextView adapterRecommedExpertUserPost;
        private TextView adapterRecommedExpertUserOffice;
        private TextView adapterRecommedExpertUserPrice;
        private TextView adapterRecommedExpertUserAdept;
        private TextView adapterRecommedExpertBtn;
        private FrameLayout.LayoutParams layoutParams;

        public ViewHolder(View convertView) {
            adapterRecommedExpert = (RelativeLayout) convertView.findViewById(R.id.adapter_recommed_expert);
            adapterRecommedExpertImgFl = (FrameLayout) convertView.findViewById(R.id.adapter_recommed_expertImgFl);
            adapterRecommedExpertUserImg = (CircleImageView) convertView.findViewById(R.id.adapter_recommed_expertUserImg);
            adapterRecommedExpertUserName = (TextView) convertView.findViewById(R.id.adapter_recommed_expertUserName);
            adapterRecommedExpertUserPost = (TextView) convertView.findViewById(R.id.adapter_recommed_expertUserPost);
            adapterRecommedExpertUserOffice = (TextView) convertView.findViewById(R.id.adapter_recommed_expertUserOffice);
            adapterRecommedExpertUserPrice = (TextView) convertView.findViewById(R.id.adapter_recommed_expertUserPrice);
            adapterRecommedExpertUserAdept = (TextView) convertView.findViewById(R.id.adapter_recommed_expertUserAdept);
            adapterRecommedExpertBtn = (TextView) convertView.findViewById(R.id.adapter_recommed_expertBtn);
            // The side is a quarter of the screen width minus dip2px(24). For example, on a 1080px
            // screen where dip2px(24) returns 72, the photo is (1080 - 72) / 4 = 252px square.
            int whith = (DeviceUtil.getScreenWidth() - DeviceUtil.dip2px(24)) / 4;
            layoutParams = new FrameLayout.LayoutParams(whith, whith);
            // FrameLayout.LayoutParams fits only because the photo's parent is the FrameLayout
            // adapterRecommedExpertImgFl. Under another parent type this cast would fail at layout
            // time.
            adapterRecommedExpertUserImg.setLayoutParams(layoutParams);

        }

        private void initializeViews(final AppDoctorList doctor) {
            // The photo is loaded again on every bind, so a recycled row gets the new doctor's
            // image.
            GlideClient.load(getContext(), doctor.getWorkPhoto(), adapterRecommedExpertUserImg);
            adapterRecommedExpertUserName.setText(doctor.getRealName());
            adapterRecommedExpertUserPost.setText(doctor.getJob());
            adapterRecommedExpertUserOffice.setText(doctor.getDepartmentName()+ "|" + doctor.getHospitalName());
            // The label is HTML so that the formatted price after the ¥ sign and the
            // completed-order count are drawn in #009688. getOrderPrice must not be null, because
            // doubleValue is called on it directly.
            adapterRecommedExpertUserPrice.setText(Html.fromHtml("咨询费  <font " + "color='#009688'> \u00A5" + NumberUtil.format(doctor.getOrderPrice().doubleValue())
                    + "</font>" + "    热度 <font color='#009688'>" + doctor.getCompletedOrderNum() + "</font>"));
            adapterRecommedExpertUserAdept.setText("擅长:" + doctor.getSpecialty());

            // A new listener on each bind makes a recycled button report the doctor now shown, not
            // the one bound earlier.
            adapterRecommedExpertBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (appDoctorListResultCallback != null) {
                        appDoctorListResultCallback.onResult(doctor);
                    }
                }
            });
        }
    }
}
