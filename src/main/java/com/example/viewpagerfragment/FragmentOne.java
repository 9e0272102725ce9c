/*
 * Builds the home tab: the session's default city as a label that opens a city picker, a keyword
 * box that opens the product list, and a grid of eleven first-level categories. Tapping a category
 * posts its id to the server and fills listView1 with the sub-categories that come back. The city
 * comes from the shared MyApplication session, and a picked city returns through onActivityResult,
 * which writes it back into that same session object. initView must run before any tap or result,
 * since it sets the application field and every view field the callbacks use.
 */
package com.example.viewpagerfragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.renvavia.activity.LocationActivity;
import com.renvavia.activity.ProductListActivity;
import com.renvavia.adapter.SmallFuncitonAdapter;
import com.renvavia.applicaton.MyApplication;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.SmallFuncion;
import com.renvavia.pojo.defaultcity;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.MainActivity;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页: the city, the keyword search and the categories to browse.
 */
public class FragmentOne extends BaseFragment {

    /**
     * Request code for the city picker; onActivityResult acts on it only when the result code is
     * also 1001.
     */
    private static final int SELECT_CITY = 1;
    private TextView city_select;
    private EditText key_word_search;
    private ListView listView1;
    /**
     * Set in initView; the city label, the sub-category adapter and onActivityResult all read the
     * session through it.
     */
    private MyApplication application;

    /**
     * The eleven first-level categories with FragmentTwo's names, icons and ids.
     */
    private String[] Item = {"花炮厂商", "花炮原材料", "花炮机械",
            "花炮商城", "运输车辆", "厂房建设",
            "厂运工具", "二手机械", "机械维修", "求职", "招聘"};
    /**
     * Parallel to Item and iconIds by position: position 3, "花炮商城", sends id "2". The loop in
     * initView walks Item.length and indexes iconIds with the same i, so all three arrays must
     * keep at least eleven entries in the same order.
     */
    private String[] ItemID = {"1", "10", "11", "2", "9", "4", "3", "5", "6", "7", "8"};
    private int[] iconIds = {R.drawable.issue_1, R.drawable.issue_2,
            R.drawable.issue_3, R.drawable.issue_4, R.drawable.issue_5,
            R.drawable.issue_6, R.drawable.issue_7, R.drawable.issue_8,
            R.drawable.issue_9, R.drawable.issue_10, R.drawable.issue_11
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent, so nothing is attached here; the returned view is what the
        // fragment shows.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.index_fragment, null);
        initCommonView(view);
        setNavigationTitle("首页");
        initView(view);
        return view;
    }

    private void initView(View view) {
        application = (MyApplication) getActivity().getApplication();
        city_select = (TextView) view.findViewById(R.id.city_select);
        // Chains through the login data, so the session must hold a login result with a default
        // city before this tab is built, or this line throws.
        city_select.setText(application.getLoginReturnPojo().getDefaultcity().getName());
        city_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current city name is handed over through a static field on LocationActivity,
                // not through the intent.
                LocationActivity.name = city_select.getText().toString();
                // The picked city comes back to onActivityResult under SELECT_CITY.
                gotoActivity(new Intent(getActivity(), LocationActivity.class), SELECT_CITY);
            }
        });

        key_word_search = (EditText) view.findViewById(R.id.key_word_search);
        view.findViewById(R.id.key_word_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ProductListActivity.class);
                // The text goes as typed, including an empty string, under the key "KeyValue".
                intent.putExtra("KeyValue", key_word_search.getText().toString());
                gotoActivity(intent);
            }
        });

        // Each map uses the keys "image" and "item", which the SimpleAdapter below binds to
        // icon_imageview and icon_text; renaming a key means changing both places.
        ArrayList<HashMap<String, Object>> iconItems = new ArrayList<HashMap<String, Object>>();
        for (int i = 0; i < Item.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("image", iconIds[i]);
            map.put("item", Item[i]);
            iconItems.add(map);
        }
        GridView icon_gridview = (GridView) view.findViewById(R.id.icon_gridview);
        icon_gridview.setAdapter(new SimpleAdapter(getActivity(), iconItems, R.layout.icon_item,
                new String[]{"image", "item"}, new int[]{R.id.icon_imageview, R.id.icon_text}));
        icon_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped position picks the category id: position 9, "求职", sends "7".
                initCategory(ItemID[position]);
            }
        });
        // Stays empty until the first category tap, when initCategory's response sets its adapter.
        listView1 = (ListView) view.findViewById(R.id.listView1);
    }

    /**
     * Lists the sub-categories of a first-level category; their taps open CommodityActivity.
     */
    private void initCategory(final String id) {
        // The category id is sent as the form parameter "id".
        RequestParams params = new RequestParams();
        params.put("id", id);
        HttpUtil.post("http://www.app-server.example/api/product/categorytwolist.jhtml", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject jsonObj = new JSONObject(new String(responseBody));
                    // optString gives an empty string when "result" is missing, so only an
                    // explicit "1" replaces the list; any other answer leaves the previous
                    // sub-categories on screen.
                    if ("1".equals(jsonObj.optString("result"))) {
                        // getJSONArray throws when "data" is missing or not an array; the
                        // exception is caught below and only printed, and the list keeps its old
                        // content.
                        List<SmallFuncion> list = JSON.parseArray(jsonObj.getJSONArray("data").toString(), SmallFuncion.class);
                        // Each successful response replaces the whole adapter. The adapter gets
                        // the same category id that was posted, so later taps in the list know
                        // their parent category.
                        listView1.setAdapter(new SmallFuncitonAdapter(getActivity(), list, id, 1, application));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // Network and HTTP failures are ignored, leaving the list as it was.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
        });
    }

    /**
     * The city chosen in LocationActivity becomes the session's default city.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both checks are needed: a cancelled picker, or another request, leaves the city
        // unchanged.
        if (requestCode == SELECT_CITY && resultCode == 1001) {
            // The result intent must carry extras with a serializable CityList under "CityObject";
            // without them this throws.
            CityList cityList = (CityList) data.getExtras().getSerializable("CityObject");
            city_select.setText(cityList.getName());
            // The pick is published in three places: the label, the static field on MainActivity,
            // and the session's default city below.
            MainActivity.cityList = cityList;
            // The session's default city is changed in place rather than replaced, so everything
            // that later reads it through the login data sees the new id and name.
            defaultcity city = application.getLoginReturnPojo().getDefaultcity();
            city.setId(cityList.getId());
            city.setName(cityList.getName());
        }
    }
}
