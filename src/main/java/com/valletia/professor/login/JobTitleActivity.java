/*
 * Shows a list of doctor titles fetched from the server and returns the one the user taps to the
 * calling screen. loadTitles starts the request when the screen is created, stores the received
 * list in titles, and only then builds the list view and its adapter, which reads that same field
 * for its count and rows. A tap puts the chosen bean into the result under the key "content" and
 * closes the screen. The caller reads it back with parseResultBean.
 */
package com.valletia.professor.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.utils.DeviceUtils;
import com.valletia.professor.R;
import com.valletia.professor.info.bean.AppDoctorTitlesBean;
import com.valletia.professor.info.bean.DepartmentListBean;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;

import java.util.ArrayList;

/**
 * 职称选择Activity
 */

public class JobTitleActivity extends BaseActivity {

    /**
     * Filled from the server response. The adapter reads it directly, so it is assigned before
     * initList creates the adapter.
     */
    private ArrayList<AppDoctorTitlesBean> titles;
    private JobTitleAdapter adapter;

    /**
     * Reads the title a caller got back from this screen. The key must match the one used in
     * returnSelection, and a null intent gives null.
     */
    public static AppDoctorTitlesBean parseResultBean(Intent data) {
        return (data != null) ? (AppDoctorTitlesBean) data.getSerializableExtra("content") : null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_title);
        setTitleText("选择职称");
        loadTitles();
    }

    public void loadTitles() {
        showLoading();
        ApiClient.getDoctorTitles(this, new ResponseCallback<DepartmentListBean>(DepartmentListBean.class, false) {
            @Override
            protected void onBizSuccess(DepartmentListBean data) {
                // The list is stored before initList so that getCount and getBean see the new
                // data.
                titles = data.getAppDoctorTitles();
                initList();
                super.onBizSuccess(data);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator shown at the start of loadTitles once the callback
                // finishes.
                JobTitleActivity.this.hideLoading();
                super.onFinish();
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initList() {
        ListView listView = (ListView) findViewById(R.id.lv_department);
        adapter = new JobTitleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is used directly as the index into titles, matching
                // getItemId and getBean.
                AppDoctorTitlesBean bean = adapter.getBean(position);
                returnSelection(bean);
            }
        });
    }

    /**
     * 返回所点击的职称信息并关闭页面
     */
    private void returnSelection(AppDoctorTitlesBean bean) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("content", bean);
        data.putExtras(bundle);
        // RESULT_OK with the bean lets the caller tell a choice apart from a back press, which
        // finishes without result data.
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Adapter over the outer titles list. Each row is a single TextView showing the title's name.
     */
    class JobTitleAdapter extends BaseAdapter {

        @Override
        public Object getItem(int position) {
            return getBean(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        public AppDoctorTitlesBean getBean(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView;
            // New rows get 14dp side padding and 12dp top and bottom padding, converted to pixels.
            // Recycled rows keep that styling and only get new text.
            if (convertView == null) {
                textView = new TextView(JobTitleActivity.this);
                int horizontalPadding = DeviceUtils.dp2px(14.0F);
                int verticalPadding = DeviceUtils.dp2px(12.0F);
                textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.selector_content_white_click);
            } else {
                textView = (TextView) convertView;
            }
            AppDoctorTitlesBean bean = getBean(position);
            textView.setText(bean.getName());
            return textView;
        }
    }
}
