/*
 * Shows hospitals in a pull-to-refresh endless list and passes the tapped one to the hosting
 * ChooseHospitalActivity through setResult. Pages come from that activity's getHospitals with an
 * empty keyword, and the page counter is listPage from the base class. While the user scrolls, a
 * floating TextView shows the first letter of a visible hospital's name. It is hidden during a
 * pull gesture and shown again when the pull resets. The host must be a ChooseHospitalActivity,
 * because each call casts getBaseActivity to it.
 */
package com.valletia.professor.shared;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.EndlessListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.valletia.common.adapter.ABaseAdapter;
import com.valletia.common.basic.BaseRefreshListFragment;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.R;
import com.valletia.professor.shared.adapter.ChooseHospitalAdapter;
import com.valletia.professor.shared.bean.ChooseCity;
import com.valletia.professor.shared.bean.CityHospitals;
import com.valletia.professor.shared.citypicker.PinyinUtils;
import com.valletia.professor.shared.citypicker.pinyinUtils.CharacterParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择医院列表
 */
public class ChooseHospitalFragment extends BaseRefreshListFragment<CityHospitals> implements AdapterView.OnItemClickListener {
    private View headerView;
    private TextView chooseHospitalHeadAllCity;
    private TextView chooseHospitalHeadAllRoom;
    private ChooseCity mAllCity;
    private ChooseCity mCheckCity;
    private TextView windowGroupView;
    /**
     * Set during pull states. This lets a RESET restore the letter overlay only after this
     * fragment has hidden it.
     */
    private boolean isListViewRefreshing;

    public static ChooseHospitalFragment newInstance() {
        ChooseHospitalFragment fragment = new ChooseHospitalFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_choose_hospital_refresh_list;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The letter overlay lives in the fragment's content layout, not in the list. That keeps
        // it fixed while rows scroll under it.
        windowGroupView = (TextView) view.findViewById(R.id.window_group_view);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts the header row added in initHeadView. A header added without
        // data gives null here, so a tap on it is ignored.
        CityHospitals cityHopsital = (CityHospitals) parent.getItemAtPosition(position);
        if (cityHopsital != null) {
            ChooseHospitalActivity chooseHospitalActivity = (ChooseHospitalActivity) getBaseActivity();
            chooseHospitalActivity.setResult(cityHopsital);
        }
    }

    private void initHeadView() {
        headerView = LayoutInflater.from(getBaseActivity()).inflate(R.layout.adapter_choose_hospital_head, null);
        chooseHospitalHeadAllCity = (TextView) headerView.findViewById(R.id.choose_hospital_head_allCity);
        chooseHospitalHeadAllRoom = (TextView) headerView.findViewById(R.id.choose_hospital_head_allRoom);
        // Each call adds one more header to the list, so this must run only once per view.
        getRefreshEndlessListView().getRefreshableView().addHeaderView(headerView);
    }

    public void refreshHead(ChooseCity allCity, ChooseCity checkCity) {
    }

    @Override
    protected ABaseAdapter<CityHospitals> createAdapter() {
        return new ChooseHospitalAdapter(new ArrayList<CityHospitals>(), getActivity(), false);
    }


    @Override
    protected void initData() {
        super.initData();
        initHeadView();
        getRefreshEndlessListView().setOnPullEventListener(new PullToRefreshBase.OnPullEventListener<EndlessListView>() {
            @Override
            public void onPullEvent(PullToRefreshBase<EndlessListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
                // The overlay is hidden as soon as a pull starts and stays hidden through the
                // refresh.
                if (state == PullToRefreshBase.State.PULL_TO_REFRESH || state == PullToRefreshBase.State.RELEASE_TO_REFRESH || state == PullToRefreshBase.State.REFRESHING) {
                    isListViewRefreshing = true;
                    windowGroupView.setVisibility(View.GONE);
                }
                if (state == PullToRefreshBase.State.RESET && isListViewRefreshing) {
                    isListViewRefreshing = false;
                    windowGroupView.setVisibility(View.VISIBLE);
                }
                // Overscrolling shows the overlay without touching the refreshing flag.
                if (state == PullToRefreshBase.State.OVERSCROLLING) {
                    windowGroupView.setVisibility(View.VISIBLE);
                }
            }
        });
        getRefreshEndlessListView().getRefreshableView().setCustomOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // headCount converts the list's first visible position into an adapter index. For
                // example, firstVisibleItem 5 reads adapter item 3. When firstVisibleItem is 2,
                // the index would be 0, so item 1 is used instead.
                final int headCount = 2;
                // Near the top (position 0 or 1), or once the position reaches the adapter's item
                // count, the overlay is hidden instead.
                if (firstVisibleItem > 1 && firstVisibleItem < getAdapter().getCount()) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String name = "";
                            int showToPosition = firstVisibleItem - headCount;
                            name = getAdapter().getItem(showToPosition <= 0 ? 1 : showToPosition).getName();
                            String group = "";
                            // The name's first letter is taken through PinyinUtils, converted with
                            // CharacterParser, and cut to one character if longer.
                            group = CharacterParser.convert(PinyinUtils.getFirstLetter(name));

                            if (group.length() > 0) {
                                group = group.charAt(0) + "";
                            }

                            // The text is rewritten only when the letter changes, so steady
                            // scrolling within one group does not reset the view.
                            if (TextUtils.isEmpty(windowGroupView.getText()) || !windowGroupView.getText().toString().trim().equals(group)) {
                                windowGroupView.setText(group);
                                windowGroupView.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } else {
                    windowGroupView.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void onLoadData(boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts again at page 0. Load-more raises the page before asking, so the
            // first load-more after a refresh requests page 1.
            listPage = 0;
        } else {
            listPage++;
        }
        ChooseHospitalActivity chooseHospitalActivity = (ChooseHospitalActivity) getBaseActivity();
        chooseHospitalActivity.getHospitals("", listPage + "", new ResultCallback<List<CityHospitals>>() {
            @Override
            public void onResult(List<CityHospitals> result) {
                super.onResult(result);
                // An empty result shows this message. The reload it offers is handled by
                // onEmptyReload.
                displayDataStr(result, isRefresh, "当前城市没有数据 点击加载全部医院");
            }


            @Override
            public void onResult(String errorResult) {
                // Errors are only passed to the base callback. The page number already moved stays
                // moved.
                super.onResult(errorResult);
            }
        });
    }


    @Override
    public void onEmptyReload() {
        super.onEmptyReload();
        ChooseHospitalActivity chooseHospitalActivity = (ChooseHospitalActivity) getBaseActivity();
        // The activity's city is cleared before the refresh. The reload then fetches with the
        // reset city, which matches the empty-state prompt to load all hospitals.
        chooseHospitalActivity.resetCity();
        showLoading();
        mRefreshData();

    }
}
