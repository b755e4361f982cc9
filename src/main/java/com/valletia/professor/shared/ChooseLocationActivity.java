/*
 * Shows a three-column province, city and area picker and returns the chosen entries to its
 * caller. fetchAreas loads the area tree, and markSelectedPositions inserts "全国" and "全部" entries
 * and finds the positions that match the cityId passed in. showProvinceList then fills the
 * province column. Listeners registered on the adapters fill the next column with a given entry's
 * children. Tapping an entry that has no children, or any area, ends the activity through
 * returnResult, and the static getters read the choice back by the same keys.
 */
package com.valletia.professor.shared;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.valletia.common.basic.BaseActivity;
import com.valletia.common.callback.ResultCallback;
import com.valletia.professor.R;
import com.valletia.professor.network.ApiClient;
import com.valletia.professor.network.ResponseCallback;
import com.valletia.professor.shared.adapter.ChooseCityAdapter;
import com.valletia.professor.shared.bean.ChooseCity;
import com.valletia.professor.shared.bean.RespAppAreas;

import java.util.ArrayList;
import java.util.List;

public class ChooseLocationActivity extends BaseActivity {

    private ListView provinceList;
    private ListView cityList;
    private ListView areaList;
    private ChooseCityAdapter cityAdapter;
    private ChooseCityAdapter areaAdapter;
    private ChooseCityAdapter provinceAdapter;

    /**
     * Chosen entries; a province tap clears city and area, and a city tap clears area.
     */
    private ChooseCity selectedProvince;
    private ChooseCity selectedCity;
    private ChooseCity selectedArea;
    private String cityId = "";
    /**
     * Positions to preselect in each column, computed by markSelectedPositions and left at 0 when
     * nothing matches.
     */
    private int provinceIndex = 0;
    private int cityIndex = 0;
    private int areaIndex = 0;

    public ChooseLocationActivity() {

    }

    public static ChooseCity getProvince(Intent intent) {
        return intent.getParcelableExtra("province");
    }

    public static ChooseCity getCity(Intent intent) {
        return intent.getParcelableExtra("city");
    }

    public static ChooseCity getArea(Intent intent) {
        return intent.getParcelableExtra("area");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_location);

        provinceList = (ListView) findViewById(R.id.activity_choose_location_province);
        cityList = (ListView) findViewById(R.id.activity_choose_location_city);
        areaList = (ListView) findViewById(R.id.activity_choose_location_area);

        // If the extra is absent this is null, and every getIdString().equals(cityId) check simply
        // fails.
        cityId = getIntent().getStringExtra("cityId");
        setToolbarTitle("选择城市");
        // Adapters must exist before setupSelectionCallbacks and bindAdapters use them, and before
        // fetchAreas fills them.
        setupLists();
        setupSelectionCallbacks();
        bindAdapters();
        showLoading();
        fetchAreas();
    }

    private void bindAdapters() {
        provinceList.setAdapter(provinceAdapter);
        cityList.setAdapter(cityAdapter);
        areaList.setAdapter(areaAdapter);
    }

    private void setupLists() {

        provinceAdapter = new ChooseCityAdapter(new ArrayList<ChooseCity>(), getSelf());
        cityAdapter = new ChooseCityAdapter(new ArrayList<ChooseCity>(), getSelf());
        areaAdapter = new ChooseCityAdapter(new ArrayList<ChooseCity>(), getSelf());

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseCity city = (ChooseCity) parent.getItemAtPosition(position);
                if (city != null) {
                    selectedProvince = city;
                    selectedCity = null;
                    selectedArea = null;

                    // A province without children is a leaf, so the picker returns right away with
                    // city and area null; otherwise it only highlights the row.
                    if (city.getChild() == null || city.getChild().size() <= 0) {
                        returnResult();
                    } else {
                        provinceAdapter.setSelectedPosition(position);
                        provinceAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChooseCity city = (ChooseCity) parent.getItemAtPosition(position);
                if (city != null) {
                    selectedCity = city;
                    selectedArea = null;

                    // A city without children returns right away, including the inserted "全部" city
                    // that carries its province's id.
                    if (city.getChild() == null || city.getChild().size() <= 0) {
                        returnResult();
                    } else {
                        cityAdapter.setSelectedPosition(position);
                        cityAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        areaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Areas are always leaves, so any tap returns.
                ChooseCity city = (ChooseCity) parent.getItemAtPosition(position);
                if (city != null) {
                    selectedArea = city;
                    returnResult();
                }
            }
        });
    }

    /**
     * 点击list item 后调用此方法
     */
    private void returnResult() {
        // Unselected levels go out as null extras, which ChooseHospitalActivity checks one level
        // at a time.
        Intent intent = new Intent();
        intent.putExtra("province", selectedProvince);
        intent.putExtra("city", selectedCity);
        intent.putExtra("area", selectedArea);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void setupSelectionCallbacks() {
        provinceAdapter.setListener(new ResultCallback<ChooseCity>() {
            @Override
            public void onSuccess(ChooseCity data) {
                super.onSuccess(data);
                // Only a province with children fills the city column. It preselects cityIndex,
                // which was computed for the initial cityId and is applied to whichever province's
                // children are shown.
                if (data.getChild() != null && data.getChild().size() > 0) {
                    selectedProvince = data;
                    cityAdapter.setSelectedPosition(cityIndex);
                    cityAdapter.setItems(data.getChild());
                    cityList.setSelection(cityIndex);
                }
            }
        });
        cityAdapter.setListener(new ResultCallback<ChooseCity>() {
            @Override
            public void onSuccess(ChooseCity data) {
                super.onSuccess(data);
                if (data.getChild() != null && data.getChild().size() > 0) {
                    selectedCity = data;
                    areaAdapter.setSelectedPosition(areaIndex);
                    areaAdapter.setItems(data.getChild());
                    areaList.setSelection(areaIndex);
                } else {
                    // A city without children empties the area column so it shows none of the
                    // previous city's areas.
                    areaAdapter.setItems(new ArrayList<ChooseCity>());
                }
            }
        });
        areaAdapter.setListener(new ResultCallback<ChooseCity>() {
            @Override
            public void onSuccess(ChooseCity data) {
                super.onSuccess(data);
                if (data != null)
                    selectedArea = data;
            }
        });
    }

    private void showProvinceList(List<ChooseCity> appAreaSimples) {
        // Sets the highlighted row before the items, then scrolls the list so the preselected
        // province is visible.
        provinceAdapter.setSelectedPosition(provinceIndex);
        provinceAdapter.setItems(appAreaSimples);
        provinceList.setSelection(provinceIndex);
    }

    private void fetchAreas() {
        ApiClient.getAreas(this, new ResponseCallback<RespAppAreas>(RespAppAreas.class, false) {
            @Override
            protected void onBizSuccess(RespAppAreas data) {
                // The list is mutated and marked before the province column is filled, so the
                // inserted entries and indices are in place when it first renders.
                List<ChooseCity> appAreaSimples = markSelectedPositions(data.getAppAreaSimples());
                showProvinceList(appAreaSimples);
                showContent();
                super.onBizSuccess(data);
            }
        });
    }

    /**
     * Mutates the tree in place. It inserts "全国" (with no id set) as the first province, a "全部"
     * city with the province's id into each province that has children, and a "全部" area with the
     * city's id into each city that has children. All inserts happen before matching, so the
     * indices refer to the lists as shown, and a later match overwrites an earlier one.
     */
    private List<ChooseCity> markSelectedPositions(List<ChooseCity> appAreaSimples) {

        ChooseCity allProvinceItem = new ChooseCity();
        allProvinceItem.setName("全国");
        appAreaSimples.add(0, allProvinceItem);

        for (int i = 0; i < appAreaSimples.size(); i++) {
            ChooseCity province = appAreaSimples.get(i);
            if (province == null || province.getChild() == null || province.getChild().isEmpty()) {
                continue;
            }

            ChooseCity allCityItem = new ChooseCity();
            allCityItem.setId(province.getId());
            allCityItem.setName("全部");
            province.getChild().add(0, allCityItem);

            // 判断cityId 是否等于省
            if (province.getIdString().equals(cityId)) {
                provinceIndex = i;
            }

            for (int j = 0; j < province.getChild().size(); j++) {

                ChooseCity city = province.getChild().get(j);

                if (city == null || city.getChild() == null || city.getChild().isEmpty()) {
                    continue;
                }

                ChooseCity allAreaItem = new ChooseCity();
                allAreaItem.setName("全部");
                allAreaItem.setId(city.getId());

                city.getChild().add(0, allAreaItem);

                // 判断cityId 是否等于市
                if (city.getIdString().equals(cityId)) {
                    provinceIndex = i;
                    cityIndex = j;
                }
                /*判断cityId 与 area ID是否相等*/
                for (int k = 0; k < city.getChild().size(); k++) {
                    ChooseCity area = city.getChild().get(k);
                    if (area.getIdString().equals(cityId)) {
                        provinceIndex = i;
                        cityIndex = j;
                        areaIndex = k;
                        break;
                    }
                }
            }
        }

        // The adapters are still empty at this point; showProvinceList and the listeners apply
        // these positions again once items are set.
        provinceAdapter.setSelectedPosition(provinceIndex);
        provinceAdapter.notifyDataSetChanged();

        cityAdapter.setSelectedPosition(cityIndex);
        cityAdapter.notifyDataSetChanged();

        areaAdapter.setSelectedPosition(areaIndex);
        areaAdapter.notifyDataSetChanged();

        return appAreaSimples;
    }
}
