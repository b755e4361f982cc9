/*
 * Shows hospital search results for the keyword in refreshDataStr, fetched page by page through
 * ChooseHospitalActivity.getHospitals, and returns the tapped hospital through setResult.
 * refreshData sets a new keyword and restarts at page 0. onLoadData handles pull-refresh and
 * load-more with the keyword already stored.
 */
package com.valletia.professor.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.shared.adapter.ChooseHospitalAdapter;
import com.valletia.professor.shared.bean.CityHospitals;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索医院列表
 */
public class ChooseHospitalSearshFragment extends BaseRefreshListFragment<CityHospitals>  {

    private String refreshDataStr;

    public ChooseHospitalSearshFragment() {
        // Until refreshData gets a non-empty keyword, requests search with an empty string.
        refreshDataStr = "";
    }

    public static ChooseHospitalSearshFragment newInstance() {
        ChooseHospitalSearshFragment fragment = new ChooseHospitalSearshFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected ABaseAdapter<CityHospitals> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList<CityHospitals>(), getBaseActivity(), true);
    }


    @Override
    protected void onLoadData(boolean isRefresh) {
        if (isRefresh) {
            listPage = 0;
            getListData();
        } else {
            listPage++;
            // Load-more raises the page before the request, so the keyword stays the same and only
            // the page moves on.
            getListData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CityHospitals cityHopsital = (CityHospitals) parent.getItemAtPosition(position);
        if (cityHopsital != null) {
            ChooseHospitalActivity chooseHospitalActivity = (ChooseHospitalActivity) getBaseActivity();
            chooseHospitalActivity.setResult(cityHopsital);
        }
    }

    public void refreshData(String refreshData) {
        // A null or empty argument keeps the previous keyword, so refreshData("") reruns the last
        // search from the first page.
        if (!TextUtils.isEmpty(refreshData)) {
            this.refreshDataStr = refreshData;
        }
        // A new search starts again at the first page.
        listPage = 0;
        getListData();
    }


    public void getListData(){
        ChooseHospitalActivity chooseHospitalActivity = (ChooseHospitalActivity) getBaseActivity();
        // The current keyword and page are read when the request is made, not when the response
        // arrives. Page 0 replaces the list; a later page is appended.
        final boolean firstPage = listPage == 0;
        chooseHospitalActivity.getHospitals(refreshDataStr, listPage + "", new ResultCallback<List<CityHospitals>>() {
            @Override
            public void onResult(List<CityHospitals> result) {
                super.onResult(result);
                displayData(result, firstPage);

                // Content is shown after every successful page. Only onResult for a list is
                // overridden here, so failures get no handling in this class.
                showContent();
            }
        });

    }


}
