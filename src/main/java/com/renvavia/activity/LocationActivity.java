/*
 * Lets the user pick a city from a list loaded from the server, narrow the list by typing a name,
 * and send the chosen city back to the calling activity. init wires the search box and list, then
 * posts the request. On success the response's data array becomes cityLists, and each name is
 * copied into hypothesis, the list the adapter shows, and into hy, the full copy used to restore
 * it. The watcher rebuilds hypothesis from hy on every edit. onItemClick maps the tapped row back
 * to a CityList by name and finishes with result code 1001.
 */
package com.renvavia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.renvavia.adapter.LocationAdapter;
import com.renvavia.base.BaseActivity;
import com.renvavia.pojo.CityList;
import com.renvavia.pojo.chengshi;
import com.renvavia.utils.ExitApplication;
import com.renvavia.utils.HttpUtil;
import com.example.viewpagerfragmentguide.R;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView lv_city;
	private LocationAdapter adapter;
	private TextView city;
    private EditText city_susu;
	/**
	 * Parsed city objects in server order. These are what onItemClick returns, never the name-only
	 * entries.
	 */
	private List<CityList> cityLists = new ArrayList<CityList>();
	/**
	 * Backing list of the adapter. It is cleared and refilled in place, so the adapter's reference
	 * stays valid and notifyDataSetChanged picks up the change.
	 */
	private List<chengshi> hypothesis = new ArrayList<chengshi>();
	/**
	 * Unfiltered copy of the name entries, filled once after loading. The filter always rebuilds
	 * from this list.
	 */
	private List<chengshi> hy=new ArrayList<chengshi>();
	/**
	 * Static text placed into the city label when init runs; it is set from outside this class.
	 */
	public static String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_location);
		ExitApplication.getInstance().addAllActivity(this);
		setNavigationLeftBtnImage(R.drawable.common_button_back_selector);
		setNavigationTitle("选择城市");
		init();
         
	}

	private void init() {
        city_susu=(EditText)findViewById(R.id.city_susu);
        // watcher is an instance field initializer, so it already exists when onCreate runs and is
        // not null here.
        city_susu.addTextChangedListener(watcher);
		city = (TextView) findViewById(R.id.city);
		city.setText(name);
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_city.setOnItemClickListener(this);
		RequestParams params = new RequestParams();
		String url = "http://www.app-host.example/api/city/show.jhtml";
		HttpUtil.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				showLoadDialog("");
			}

			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				if (responseBody != null) {
					String str = new String(responseBody);
					try {
						JSONObject jsonObj = new JSONObject(str);
						if (jsonObj != null) {
							String result = jsonObj.optString("result");
							// Only a result of "1" counts as success. Any other value, including a
							// missing one, shows the server's msg text instead.
							if (result != null && "1".equals(result)) {
								cityLists = JSON.parseArray(jsonObj
										.getJSONArray("data").toString(),
										CityList.class);
								for (int i = 0; i < cityLists.size(); i++) {
									chengshi chengshi = new chengshi();
									chengshi.setName(cityLists.get(i).getName());
									hypothesis.add(chengshi);
								}
								adapter = new LocationAdapter(LocationActivity.this, hypothesis);
								// Copies the same entry objects before any filtering, so hy always
								// holds every city from the response.
								hy.addAll(hypothesis);
								lv_city.setAdapter(adapter);	
								closeLoadDialog();
							} else {
								String msg = jsonObj.optString("msg");
								Toast.makeText(LocationActivity.this, msg,
										Toast.LENGTH_SHORT).show();
								closeLoadDialog();
							}
						}
					} catch (JSONException e) {
						closeLoadDialog();
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				closeLoadDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				closeLoadDialog();
			}

		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Default pick is the city at the same position. It is kept only when no name in cityLists
		// equals the displayed name.
		CityList chengshi = cityLists.get(position);
		// The shown list may be filtered, so look the city up by its displayed name
		String selectedName = hypothesis.get(position).getName();
		for (CityList item : cityLists) {
			if (selectedName != null && selectedName.equals(item.getName())) {
				chengshi = item;
				break;
			}
		}
		Intent intent = new Intent();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("CityObject", chengshi);
		intent.putExtras(mBundle);
		// The caller receives the whole CityList under the key "CityObject" with result code 1001.
		setResult(1001, intent);
		finish();
	}

	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			// Reads the field's current text rather than s. Both hold the same value after a
			// change.
			String name=city_susu.getText().toString();
			
			// An empty box restores the full list.
			if("".equals(name)){
				hypothesis.clear();
				hypothesis.addAll(hy);
			}else{
				hypothesis.clear();
				for(int i=0;i<hy.size();i++){
					String names=hy.get(i).getName();

					// Match is exact and case-sensitive. Typing a partial name such as "Xi"
					// empties the list until the whole name is entered. Duplicate names are all
					// kept.
					if(name.equals(names)){
						hypothesis.add(hy.get(i));
					}
				}
			}
			// adapter stays null until the city request succeeds, so typing earlier only edits
			// hypothesis.
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
