/*
 * Lets the user pick a hospital by switching between a paged hospital list and a keyword search
 * list. Both fragments load through requestHospitals, which sends the current cityId and stores
 * totalPages for their paging. The city filter comes from the radio buttons or from
 * ChooseLocationActivity's result; either way cityId is updated and the visible fragment reloads.
 * Typing in the search box is debounced by 500 ms before loadHospitals shows the list for empty
 * text or the search results otherwise. A chosen hospital goes back to the caller with the cityId
 * through finishWithResult.
 */
package com.valletia.professor.shared;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.lzy.okgo.model.Response;
import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.common.utils.StringUtils2;
import com.valletia.common.utils.ViewUtils;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.shared.bean.ChooseCity;
import com.valletia.professor.shared.bean.CityHospitals;
import com.valletia.professor.shared.bean.RespCityHospital;

import java.util.ArrayList;
import java.util.List;

public class ChooseHospitalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page count from the most recent response. Both fragments compare their pageNum against it
     * before loading another page.
     */
    public int totalPages;
    /**
     * Identifies the ChooseLocationActivity request; onActivityResult ignores results carrying any
     * other code.
     */
    private final int requestCode = 0x2CC;
    private LinearLayout searchLayout;
    private FrameLayout contentLayout;

    private EditText searchEdit;
    private ImageView clearButton;

    /**
     * Both fragments are created once and reused; showFragment adds each to the container only the
     * first time it is shown.
     */
    private HospitalListFragment hospitalFragment = HospitalListFragment.newInstance();
    private SearchHospitalFragment searchFragment = SearchHospitalFragment.newInstance();
    private Fragment currentFragment;
    private Handler handler = new Handler();
    /**
     * Reads the keyword field when it runs, not when it is posted, so the text from the last
     * search() call is what gets loaded.
     */
    private Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            loadHospitals(keyword);
        }
    };

    private ChooseCity defaultCity;
    private ChooseCity selectedCity;
    private String keyword;
    RadioGroup hospitalRadioGroup;

    /**
     * Sent with every hospital request. It starts as "0" and is changed by the radio buttons and
     * the location picker, or emptied by resetCityId.
     */
    private String cityId = "0";

    /**
     * Reads back the hospital that finishWithResult stores under the same extra key; callers pass
     * the result intent.
     */
    public static CityHospitals getCityHospitals(Intent intent) {
        return intent.getParcelableExtra("cityHopsital");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_hospital);

        initTitle();
        initDefaultCity();

        contentLayout = (FrameLayout) findViewById(R.id.choose_hospital_contentFl);
        searchLayout = (LinearLayout) findViewById(R.id.choose_hospital_searsh);

        contentLayout.setLayoutTransition(ViewUtils.createLayoutTransition());


        clearButton = (ImageView) findViewById(R.id.choose_hospital_clear);
        searchEdit = (EditText) findViewById(R.id.choose_hospital_edit);
        hospitalRadioGroup = (RadioGroup) findViewById(R.id.mRgHos);
        hospitalRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each radio button maps to a fixed city id, and mRb4 restores the initial "0". An
                // unmatched id leaves cityId as it was but still refreshes.
                switch (checkedId) {
                    case R.id.mRb1:
                        cityId = "4929";
                        break;
                    case R.id.mRb2:
                        cityId = "5720";
                        break;
                    case R.id.mRb3:
                        cityId = "6875";
                        break;
                    case R.id.mRb4:
                        cityId = "0";
                        break;
                    default:
                        break;
                }
                refreshCurrentFragment();
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                // The clear button is shown only while the box holds text.
                if (TextUtils.isEmpty(text))
                    clearButton.setVisibility(View.GONE);
                else
                    clearButton.setVisibility(View.VISIBLE);

                search(text);
            }
        });
        clearButton.setOnClickListener(this);
        // The first load bypasses the 500 ms debounce, so the hospital list appears at once.
        loadHospitals("");

    }

    private void initTitle() {
        getToolbar().getToolbarTitle().setText("全国医院");
        getToolbar().getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current cityId goes to the picker so it can preselect the matching province,
                // city and area.
                startActivityForResult(new Intent(ChooseHospitalActivity.this, ChooseLocationActivity.class)
                        .putExtra("cityId", cityId), requestCode);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.choose_hospital_clear:
                searchEdit.setText("");
                // setText("") has already fired afterTextChanged and scheduled a search. This
                // second call cancels that pending runnable, so only one empty-keyword load runs.
                search(searchEdit.getText().toString().trim());
                break;
        }
    }

    /**
     * Reloads page 1 of whichever fragment is visible with the new cityId. Passing "" to the
     * search fragment reuses its previous keyword, because SearchHospitalFragment.search ignores
     * empty input.
     */
    private void refreshCurrentFragment() {
        if (currentFragment instanceof HospitalListFragment) {
            hospitalFragment.refresh();
            hospitalFragment.updateFilter(defaultCity, selectedCity);
        } else if (currentFragment instanceof SearchHospitalFragment) {
            searchFragment.search("");
        }
    }


    /**
     * Debounces searches by cancelling any pending run and rescheduling it. For example, three
     * characters typed within 500 ms lead to a single loadHospitals call with all three.
     */
    public void search(String keyword) {
        this.keyword = keyword;

        // Keeps the cursor at the end of the text; the keyword comes from the box, so its length
        // is a valid position.
        searchEdit.setSelection(keyword.length());

        handler.removeCallbacks(searchRunnable);
        handler.postDelayed(searchRunnable, 500);
    }


    private void initDefaultCity() {
        defaultCity = new ChooseCity();
        defaultCity.setName("全国医院");
        defaultCity.setId(0L);
    }

    public void finishWithResult(CityHospitals cityHospitals) {
        // The result carries the chosen hospital and the cityId in effect when it was picked.
        Intent intent = new Intent();
        intent.putExtra("cityHopsital", cityHospitals);
        intent.putExtra("cityId", cityId);
        setResult(RESULT_OK, intent);
        ActivityCompat.finishAfterTransition(this);
    }


    private void loadHospitals(String keyword) {
        // An empty keyword shows the hospital list (id 321); any other text shows the search
        // fragment (id 322) and searches for it.
        if (TextUtils.isEmpty(keyword)) {
            showFragment(321);
            hospitalFragment.refresh();
            hospitalFragment.updateFilter(this.defaultCity, selectedCity);
        } else {
            showFragment(322);
            searchFragment.search(keyword);
        }
    }

    public void resetCityId() {
        // Used by the list's onErrorClick (a tap on its empty message). The next request goes out
        // with an empty city id instead of "0".
        cityId = "";
    }

    /**
     * Requests one page (num) for the keyword and the current cityId. totalPages is the ceiling of
     * totalCount over 20, so 45 gives 2 plus 1 for the remainder, making 3, and 40 gives 2. A null
     * list or a business failure reaches the callback as an empty list, so the fragment shows its
     * empty state. A network error calls onFailure with a message instead.
     */
    public void requestHospitals(String keyword, String num, final ResultCallback<List<CityHospitals>> callback) {
        ApiClient.getHospitalsByArea(this, keyword, num, cityId, new ResponseCallback<RespCityHospital>(RespCityHospital.class, false) {
            @Override
            protected void onBizSuccess(RespCityHospital data) {
                super.onBizSuccess(data);
                ArrayList<CityHospitals> hospitalDtoList = data.getHospitalDtoList();
                totalPages = data.getTotalCount() / 20;
                if (data.getTotalCount() % 20 > 0) {
                    totalPages = totalPages + 1;
                }
                if (null != hospitalDtoList)
                    callback.onSuccess(hospitalDtoList);
                else
                    callback.onSuccess(new ArrayList<CityHospitals>());
            }

            @Override
            protected void onBizFailure(RespCityHospital data) {
                callback.onSuccess(new ArrayList<CityHospitals>());
                super.onBizFailure(data);
            }

            @Override
            public void onError(Response<String> response) {
                callback.onFailure("网络异常 请检查网络后再试");
                super.onError(response);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the deepest non-null level of the picker's result for the id and the title.
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {

            ChooseCity province = ChooseLocationActivity.getProvince(data);
            ChooseCity city = ChooseLocationActivity.getCity(data);
            ChooseCity area = ChooseLocationActivity.getArea(data);

            String areaname = "";
            String areaId = "";
            String cityDisplayName = "";

            if (province != null) {

                areaname = province.getName();
                areaId = province.getIdString();

                cityDisplayName = province.getName();
            }
            if (city != null) {
                // A city named "全部" stands for the whole province; ChooseLocationActivity gives it
                // the province's id, so the title shows the province name.
                areaname = "全部".equals(city.getName()) ? province.getName() : city.getName();
                areaId = city.getIdString();
                cityDisplayName = city.getName();
            }
            if (area != null) {
                // An area named "全部" stands for the whole city and carries the city's id, so the
                // title shows the city name.
                areaname = "全部".equals(area.getName()) ? city.getName() : area.getName();
                areaId = area.getIdString();
                cityDisplayName = area.getName();
            }

            // If the result holds no level at all, cityId becomes "".
            cityId = areaId;

            if (selectedCity == null) {
                selectedCity = new ChooseCity();
            }

            selectedCity.setName(cityDisplayName);
            selectedCity.setId(StringUtils2.toLong(areaId, 0L));

            // The toolbar title becomes the chosen place, which may be a parent's name for a "全部"
            // pick; selectedCity keeps the raw display name.
            setToolbarTitle(areaname);

            refreshCurrentFragment();
        }
    }

    /**
     * Only 321 (list) and 322 (search) are passed in. The fragment tag is the id plus one.
     */
    private void showFragment(int id) {
        Fragment fragment = null;
        switch (id) {
            /*医院列表*/
            case 321:
                fragment = hospitalFragment;
                break;

            /*搜索列表*/
            case 322:
                fragment = searchFragment;
                break;
        }

        if (!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.choose_hospital_contentFl, fragment, "" + (id + 1));
            transaction.commitAllowingStateLoss();
        }

        // The previous fragment is hidden before the new one is shown, each in its own
        // transaction. Committing with state loss allowed keeps these calls from failing after the
        // state is saved.
        if (currentFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).commitAllowingStateLoss();
        }

        getSupportFragmentManager().beginTransaction().show(fragment).commitAllowingStateLoss();
        currentFragment = fragment;
    }

    @Override
    protected void onDestroy() {
        // Drops any pending search so the runnable cannot touch the fragments after the activity
        // is destroyed.
        handler.removeCallbacks(searchRunnable);
        super.onDestroy();
    }
}
