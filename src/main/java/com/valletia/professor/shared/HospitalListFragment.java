/*
 * Shows a paged hospital list for the city filter held by ChooseHospitalActivity, which must host
 * this fragment. loadData either resets to page 1 or advances while pageNum is below the
 * activity's totalPages. loadHospitals then requests that page with an empty keyword and hands the
 * rows to handleResultWithMessage. Tapping the empty-state message resets the activity's cityId
 * and refreshes, and tapping a hospital returns it through finishWithResult.
 */
package com.valletia.professor.shared;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.R;
import com.valletia.professor.shared.adapter.ChooseHospitalAdapter;
import com.valletia.professor.shared.bean.ChooseCity;
import com.valletia.professor.shared.bean.CityHospitals;

import java.util.ArrayList;
import java.util.List;

public class HospitalListFragment extends BaseRefreshListFragment<CityHospitals> implements AdapterView.OnItemClickListener {

    private View headerView;
    private TextView allCityView;
    private TextView allRoomView;
    private TextView groupView;

    public HospitalListFragment() {
    }

    public static HospitalListFragment newInstance() {
        HospitalListFragment fragment = new HospitalListFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_choose_hospital_refresh_list;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        groupView = (TextView) view.findViewById(R.id.window_group_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityHospitals hospital = (CityHospitals) parent.getItemAtPosition(position);
        // Rows that yield no hospital are ignored.
        if (hospital != null) ((ChooseHospitalActivity) getBaseActivity()).finishWithResult(hospital);
    }

    private void initHeader() {
        headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.adapter_choose_hospital_head, null);
        allCityView = (TextView) headerView.findViewById(R.id.choose_hospital_head_allCity);
        allRoomView = (TextView) headerView.findViewById(R.id.choose_hospital_head_allRoom);
        getListView().getRefreshableView().addHeaderView(headerView);
    }

    public void updateFilter(ChooseCity defaultCity, ChooseCity selectedCity) {
    }

    @Override
    protected ItemAdapter<CityHospitals> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList<CityHospitals>(), getActivity(), false);
    }

    @Override
    protected void initData() {
        super.initData();
        // The header is added after the base class has set up its data and list.
        initHeader();
    }

    @Override
    protected void loadData(boolean isRefresh) {

        if (isRefresh) {
            pageNum = 1;
            loadHospitals(isRefresh);
        } else {
            // With totalPages 3, pages 2 and 3 load and the next attempt shows the toast. A
            // totalPages of 0 from an empty result stops paging at once.
            if (pageNum < ((ChooseHospitalActivity) getActivity()).totalPages) {
                ++pageNum;
                loadHospitals(isRefresh);
            } else {
                Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                // The list's loading state is still ended so its footer does not keep spinning.
                getListView().getRefreshableView().loadingCompleted();
            }
        }
    }

    private void loadHospitals(final boolean isRefresh) {
        ((ChooseHospitalActivity) getBaseActivity()).requestHospitals("", pageNum + "", new ResultCallback<List<CityHospitals>>() {
            @Override
            public void onSuccess(List<CityHospitals> data) {
                super.onSuccess(data);
                // The empty-result message is the tappable text that onErrorClick acts on.
                handleResultWithMessage(data, isRefresh, "当前城市没有数据 点击加载全部医院");
            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    @Override
    public void onErrorClick() {
        super.onErrorClick();
        ((ChooseHospitalActivity) getBaseActivity()).resetCityId();
        showLoading();
        refresh();
    }
}
