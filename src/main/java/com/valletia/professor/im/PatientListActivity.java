/*
 * Shows the doctor's patients in a pull-to-refresh list with two tabs. The first tab loads the
 * member list and the second a latent-member list, both from ApiClient. Each load replaces the
 * rows of one shared adapter, and an empty result sets the no-data layout as the list's empty
 * view. onCreate fills the list through initPatientList, onNewIntent reloads whichever tab is
 * selected, and a registered broadcast reloads the member list. Tapping a row opens
 * PatientInfoActivity with that row's bean as a Serializable extra.
 */
package com.valletia.professor.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mcxtzhang.commonadapter.rv.CommonAdapter;
import com.mcxtzhang.commonadapter.rv.OnItemClickListener;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.ContextUtils;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.common.widget.imageview.CircleImageView;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.common.bean.PatientBean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的患者页
 */
public class PatientListActivity extends BaseActivity {

    private LRecyclerView patientListView;
    private LinearLayout noDataLayout;
    private TabLayout tabLayout;
    /**
     * One adapter serves both tabs, and each load swaps its data, so the rows reflect whichever
     * load completed most recently.
     */
    private CommonAdapter<PatientBean.DoctorMemberBeanListBean> patientAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        setTitleText("患者中心");
        getToolbar().getToolbarLeftLin().setVisibility(View.GONE);
        patientListView = (LRecyclerView) findViewById(R.id.mLrvPatient);
        noDataLayout = (LinearLayout) findViewById(R.id.linear_nodata_two);

        tabLayout = (TabLayout) findViewById(R.id.mTabLayout);
        // Keeps the tab layout's side and bottom padding but sets the top padding to the status
        // bar height, so the toolbar content sits below the status bar.
        getToolbar().setPadding(tabLayout.getPaddingLeft(), DeviceUtils.getStatusBarHeight(), tabLayout.getPaddingRight(), tabLayout.getPaddingBottom());

        initPatientList();
        // Registering this action makes onReceiveBroadcast run for it. There the doctor-member list is
        // reloaded.
        registerActions(new String[]{"com.yuntonxun.ecdemo.ACTION_SESSION_DEL"});
        // Position 0 loads the member list and any other position loads the latent list;
        // reselecting the current tab does nothing, so it does not reload.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    loadDoctorMembers();
                } else {
                    loadLatentMembers();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 初始化患者列表
     */
    private void initPatientList() {
        // The adapter starts with null data, and rows appear only once the loadDoctorMembers call
        // at the end of this method gets a result.
        patientListView.setLayoutManager(new LinearLayoutManager(context));

        patientAdapter = new CommonAdapter<PatientBean.DoctorMemberBeanListBean>(context, null, R.layout.item_message_layout) {

            @Override
            public void convert(ViewHolder holder, PatientBean.DoctorMemberBeanListBean patient) {
                bindPatient(holder, patient);
            }

            public void bindPatient(ViewHolder holder, PatientBean.DoctorMemberBeanListBean patient) {
                if (patient != null) {
                    SuperTextView stvInfo = (SuperTextView) holder.getView(R.id.mStvInfo);
                    CircleImageView doctor_header = (CircleImageView) holder.getView(R.id.doctor_header);
                    // A null portrait URL is passed as an empty string, and the default patient
                    // icon serves as the placeholder.
                    Glide.with(ContextUtils.getContext()).load(patient.getHeadPortrait() == null ? "" : patient.getHeadPortrait()).placeholder(R.drawable.icon_patient_default).into(doctor_header);
                    // Label choice works like this: a null remark shows the nickname, an empty
                    // remark shows the mobile number, and any other remark is shown as is; e.g.
                    // remark "" shows the mobile number, while remark null shows the nickname.
                    stvInfo.setLeftString(patient.getRemark() == null ? patient.getNickname() : (patient.getRemark().equals("") ? patient.getMobile() : patient.getRemark()));
                    // A null sex or "0" picks icon_sex_0, and any other value picks icon_sex_1.
                    stvInfo.setLeftTvDrawableRight(patient.getSex() == null ? (getResources().getDrawable(R.drawable.icon_sex_0)) : (patient.getSex().equals("0") ? getResources().getDrawable(R.drawable.icon_sex_0) : getResources().getDrawable(R.drawable.icon_sex_1)));
                }
            }
        };
        patientAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup viewGroup, View view, Object item, int position) {
                // A tap on a row whose item is null is ignored; otherwise the bean goes under the
                // "patInfo" key, and the Serializable cast throws if the bean does not implement
                // it.
                if (patientAdapter.getItem(position) != null)
                    startActivity(new Intent(context, PatientInfoActivity.class).putExtra("patInfo", (Serializable) patientAdapter.getItem(position)));
            }

            @Override
            public boolean onItemLongClick(ViewGroup viewGroup, View view, Object item, int position) {
                return false;
            }
        });
        // LRecyclerView is given this wrapping adapter rather than the CommonAdapter itself.
        LRecyclerViewAdapter adapter = new LRecyclerViewAdapter(patientAdapter);
        patientListView.setAdapter(adapter);
        patientListView.setPullRefreshEnabled(true);
        patientListView.setLoadMoreEnabled(false);
        patientListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh only ends the refresh indicator and reloads nothing, so new data
                // arrives only through tab changes, onNewIntent or the broadcast.
                patientListView.refreshComplete(0);
            }
        });
        loadDoctorMembers();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // tabLayout is null only if onCreate has not yet assigned it, and the selected tab decides
        // which list is reloaded.
        if (tabLayout != null) {
            if (tabLayout.getSelectedTabPosition() == 0) {
                loadDoctorMembers();
            } else {
                loadLatentMembers();
            }
        }
    }

    private void loadDoctorMembers() {
        // Rows are updated inside onBizSuccess, and the adapter change happens before
        // super.onBizSuccess runs.
        ApiClient.getMemberList(context, new ResponseCallback<PatientBean>(PatientBean.class) {
            @Override
            protected void onBizSuccess(PatientBean data) {
                List<PatientBean.DoctorMemberBeanListBean> beanList = data.getDoctorMemberBeanList();
                // A null or empty list empties the rows and shows the empty view.
                if (beanList == null || beanList.size() == 0) {
                    // The rows of the other tab are cleared first, or they would stay listed.
                    patientAdapter.setDatas(beanList);
                    patientAdapter.notifyDataSetChanged();
                    patientListView.setEmptyView(noDataLayout);
                } else {
                    patientAdapter.setDatas(beanList);
                    patientAdapter.notifyDataSetChanged();
                }
                super.onBizSuccess(data);
            }
        });
    }

    private void loadLatentMembers() {
        // Same flow as loadDoctorMembers, except that the rows come from getDoctorMemberLatentList
        // of the response.
        ApiClient.getDoctorMemberLatentList(context, "1", new ResponseCallback<PatientBean>(PatientBean.class) {
            @Override
            protected void onBizSuccess(PatientBean data) {
                List<PatientBean.DoctorMemberBeanListBean> beanList = data.getDoctorMemberLatentList();
                if (beanList == null || beanList.size() == 0) {
                    // The rows of the other tab are cleared first, or they would stay listed.
                    patientAdapter.setDatas(beanList);
                    patientAdapter.notifyDataSetChanged();
                    patientListView.setEmptyView(noDataLayout);
                } else {
                    patientAdapter.setDatas(beanList);
                    patientAdapter.notifyDataSetChanged();
                }
                super.onBizSuccess(data);
            }
        });
    }

    @Override
    protected void onReceiveBroadcast(Context context, Intent intent) {
        // Only the registered action triggers a reload, and it reloads the member list even when
        // the latent tab is selected.
        if (intent.getAction().equals("com.yuntonxun.ecdemo.ACTION_SESSION_DEL")) {
            ApiClient.getMemberList(context, new ResponseCallback<PatientBean>(PatientBean.class) {
                @Override
                protected void onBizSuccess(PatientBean data) {
                    List<PatientBean.DoctorMemberBeanListBean> beanList = data.getDoctorMemberBeanList();
                    if (beanList == null || beanList.size() == 0) {
                        patientAdapter.setDatas(beanList);
                        patientAdapter.notifyDataSetChanged();
                        patientListView.setEmptyView(noDataLayout);
                    } else {
                        patientAdapter.setDatas(beanList);
                        patientAdapter.notifyDataSetChanged();
                    }
                    super.onBizSuccess(data);
                }
            });
        }

        // super runs for every received intent, after any reload request has been sent.
        super.onReceiveBroadcast(context, intent);
    }
}
