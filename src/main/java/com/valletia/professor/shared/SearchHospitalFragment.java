/*
 * Shows paged keyword search results, sharing requestHospitals and totalPages with
 * ChooseHospitalActivity. search() keeps a non-empty keyword and reloads page 1, and loadData
 * pages the same way as the hospital list. Results go through handleResult, and tapping a hospital
 * returns it via finishWithResult.
 */
package com.valletia.professor.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valletia.common.adapter.ItemAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.shared.adapter.ChooseHospitalAdapter;
import com.valletia.professor.shared.bean.CityHospitals;

import java.util.ArrayList;
import java.util.List;

public class SearchHospitalFragment extends BaseRefreshListFragment<CityHospitals> {

    /**
     * Holds the last non-empty keyword. An empty argument to search reuses it, which is how a city
     * change re-runs the current search.
     */
    private String keyword = "";

    public SearchHospitalFragment() {
    }

    public static SearchHospitalFragment newInstance() {
        SearchHospitalFragment fragment = new SearchHospitalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected ItemAdapter<CityHospitals> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList<CityHospitals>(), getBaseActivity(), true);
    }

    @Override
    protected void loadData(boolean isRefresh) {
        if (isRefresh) {
            pageNum = 1;
            loadSearchResults(isRefresh);
        } else {
            // The bound is the activity's totalPages from the latest response, which may belong to
            // the list fragment if that loaded last.
            if (pageNum < ((ChooseHospitalActivity) getActivity()).totalPages) {
                ++pageNum;
                loadSearchResults(isRefresh);
            } else {
                Toast.makeText(context, "没有更多数据了", Toast.LENGTH_SHORT).show();
                getListView().getRefreshableView().loadingCompleted();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityHospitals hospital = (CityHospitals) parent.getItemAtPosition(position);
        if (hospital != null) ((ChooseHospitalActivity) getBaseActivity()).finishWithResult(hospital);
    }

    public void search(String keyword) {
        // An empty keyword leaves the stored one unchanged.
        if (!TextUtils.isEmpty(keyword)) this.keyword = keyword;
        // Always a refresh: results start again at page 1.
        pageNum = 1;
        loadSearchResults(true);
    }

    public void loadSearchResults(final boolean isRefresh) {
        ((ChooseHospitalActivity) getBaseActivity()).requestHospitals(keyword, pageNum + "", new ResultCallback<List<CityHospitals>>() {
            @Override
            public void onSuccess(List<CityHospitals> data) {
                super.onSuccess(data);
                handleResult(data, isRefresh);
            }
        });
    }


}
