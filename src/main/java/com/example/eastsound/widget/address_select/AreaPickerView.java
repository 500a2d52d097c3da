/*
 * Shows a three-level region picker as a full-width dialog pinned to the bottom of the window.
 * Three index fields hold the current path into the AddressBean tree. Each click handler narrows
 * that path and resets the deeper levels to -1, and refresh() rebuilds all three list adapters
 * from the indexes. A finished pick goes through finishSelect, which hands the indexes to the
 * callback set by setAreaPickerViewCallback and closes the dialog; setSelect can preload a path
 * beforehand.
 */
package com.example.eastsound.widget.address_select;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.eastsound.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom dialog with three columns: province, city, district. Tapping a province lists its cities,
 * tapping a city lists its districts; the pick is reported as (province, city, district) indexes,
 * or (province, city) for a city without districts, and the dialog closes.
 */
public class AreaPickerView extends Dialog {
    private List<AddressBean> addressBeans;
    private ListView lvProvince, lvCity, lvDistrict;
    /**
     * -1 means nothing is chosen at that level, and refresh() then gives every deeper column a
     * null list, so those columns show empty.
     */
    private int provinceIndex = -1, cityIndex = -1, districtIndex = -1;//当前选中位置
    private AreaPickerViewCallback areaPickerViewCallback;

    public AreaPickerView(Context context, int themeResId, List<AddressBean> addressBeans) {
        super(context, themeResId);
        this.addressBeans = addressBeans;
        setContentView(R.layout.dialog_area_picker);
        Window window = getWindow();
        if (window != null) {
            // Bottom gravity plus match-parent width makes the dialog span the screen at its lower
            // edge, with its height following the layout content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lvProvince = findViewById(R.id.lv_area_province);
        lvCity = findViewById(R.id.lv_area_city);
        lvDistrict = findViewById(R.id.lv_area_district);
        findViewById(R.id.tv_area_cancel).setOnClickListener(v -> dismiss());
        lvProvince.setOnItemClickListener((parent, view, position, id) -> {
            // Choosing a province clears the city and district, so the city column lists this
            // province's cities and the district column empties.
            provinceIndex = position;
            cityIndex = -1;
            districtIndex = -1;
            refresh();
        });
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            cityIndex = position;
            districtIndex = -1;
            // A city whose children list is null or empty ends the pick with two indexes, for
            // example (3, 0); any other city fills the district column and keeps the dialog open.
            if (isEmpty(addressBeans.get(provinceIndex).getChildren().get(position).getChildren())) {
                // 没有区县，选到市为止
                finishSelect(provinceIndex, cityIndex);
            } else {
                refresh();
            }
        });
        lvDistrict.setOnItemClickListener((parent, view, position, id) -> {
            districtIndex = position;
            finishSelect(provinceIndex, cityIndex, districtIndex);
        });
        // With all indexes at -1, this first refresh fills only the province column.
        refresh();
    }

    /**
     * Marks the last picked indexes (from callback) so the dialog reopens on them; null starts
     * from an empty pick.
     */
    public void setSelect(int[] value) {
        // Each index is taken only if the array is long enough, so a two-element array from a
        // city-level pick leaves districtIndex at -1.
        provinceIndex = value != null && value.length > 0 ? value[0] : -1;
        cityIndex = value != null && value.length > 1 ? value[1] : -1;
        districtIndex = value != null && value.length > 2 ? value[2] : -1;
        refresh();
    }

    public void setAreaPickerViewCallback(AreaPickerViewCallback areaPickerViewCallback) {
        this.areaPickerViewCallback = areaPickerViewCallback;
    }

    /**
     * Varargs lets the same path report either two or three indexes; the callback runs before the
     * dialog is dismissed.
     */
    private void finishSelect(int... indexes) {
        if (areaPickerViewCallback != null) {
            areaPickerViewCallback.callback(indexes);
        }
        dismiss();
    }

    // 按当前选中位置刷新三列
    private void refresh() {
        // Cities are looked up only once a province is chosen, and districts only once both a
        // province and a city are chosen; otherwise the list is null and that column is cleared.
        List<AddressBean> cities = provinceIndex >= 0 ? addressBeans.get(provinceIndex).getChildren() : null;
        List<AddressBean> districts = cities != null && cityIndex >= 0 ? cities.get(cityIndex).getChildren() : null;
        fill(lvProvince, addressBeans, provinceIndex);
        fill(lvCity, cities, cityIndex);
        fill(lvDistrict, districts, districtIndex);
    }

    /**
     * A null list yields an adapter with no rows. The selected index is captured by the anonymous
     * adapter, so only that row is drawn in the highlight colour, and -1 matches no row.
     * setSelection then scrolls the chosen row into view.
     */
    private void fill(ListView listView, List<AddressBean> list, final int selected) {
        List<String> labels = new ArrayList<>();
        if (list != null) {
            for (AddressBean bean : list) {
                labels.add(bean.getLabel());
            }
        }
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView textView = (TextView) super.getView(position, convertView, parent);
                textView.setTextSize(14);
                textView.setTextColor(position == selected ? Color.parseColor("#FF8A3D") : Color.parseColor("#303030"));
                return textView;
            }
        });
        if (selected >= 0) {
            listView.setSelection(selected);
        }
    }

    private static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Receives two indexes for a city without districts, otherwise three: province, city,
     * district.
     */
    public interface AreaPickerViewCallback {
        void callback(int... value);
    }
}
