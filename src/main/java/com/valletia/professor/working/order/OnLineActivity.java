/*
 * Shows the online-order screen with the same activity_appoint layout as the appointment list,
 * binding only its list view. onResume calls setupListView, which builds a new empty item list and
 * multi-type adapter, wraps it for LRecyclerView, applies the header and footer styling and
 * registers refresh and load-more listeners. Pull-to-refresh sets refreshing and then calls
 * reloadData.
 */
package com.valletia.professor.working.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.mcxtzhang.commonadapter.rv.ViewHolder;
import com.mcxtzhang.commonadapter.rv.mul.BaseMulTypeAdapter;
import com.mcxtzhang.commonadapter.rv.mul.IMulTypeHelper;
import com.valletia.common.basic.BaseActivity;
import com.valletia.professor.R;
import com.valletia.professor.working.item.WaitVideoOrderHelper;

import java.util.ArrayList;
import java.util.List;

public class OnLineActivity extends BaseActivity {
    @BindView(R.id.appoint_listview)
    LRecyclerView mListView;

    private BaseMulTypeAdapter adapter;
    private List<IMulTypeHelper> items;
    /**
     * Starts false here, unlike the appointment screen; pull-to-refresh sets it true.
     */
    private boolean refreshing = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appoint);
        ButterKnife.bind(this);
        setTitleText("在线订单");
    }

    private void setupListView() {
        // A new list and adapter on each call, so every resume starts the screen empty.
        items = new ArrayList<>();
        adapter = new BaseMulTypeAdapter(this, items) {
            @Override
            public void convert(ViewHolder holder, final IMulTypeHelper helper) {
                super.convert(holder, helper);
                // Click handlers are chosen by the row's layout id, as in the appointment list.
                switch (helper.getItemLayoutId()) {
                    case R.layout.item_mulonline:
                        final WaitVideoOrderHelper orderHelper = (WaitVideoOrderHelper) helper;
                        holder.setOnClickListener(R.id.item_online_solution, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        holder.setOnClickListener(R.id.item_linear_online_bg, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                        break;
                }
            }
        };
        mListView.setLayoutManager(new LinearLayoutManager(this));
        // The wrapper adds the refresh header and load-more footer around the item adapter.
        LRecyclerViewAdapter dataAdapter = new LRecyclerViewAdapter(adapter);
        mListView.setAdapter(dataAdapter);
        mListView.setRefreshProgressStyle(23); //刷新样式
        mListView.setArrowImageView(R.drawable.progressbar); //刷新箭头图片
        mListView.setLoadingMoreProgressStyle(22); //加载更多样式
        mListView.setHeaderViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);//刷新箭头和文字颜色
        mListView.setFooterViewColor(R.color.app_blue, R.color.new_text_gray_dark, R.color.white);//加载更多箭头和文字颜色

        mListView.setFooterViewHint("拼命加载中", "已经全部为你呈现了", "网络不给力啊，点击再试一次吧");

        // Styling, hints and load-more match the appointment list.
        mListView.setLoadMoreEnabled(true);
        mListView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshing = true;
                reloadData();
            }
        });

        mListView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
            }
        });


    }

    private void reloadData() {
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the list each time the screen resumes.
        setupListView();
    }
}
