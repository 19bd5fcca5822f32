package com.beldeto.zouyizou.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 选择城市: the chosen city's name, ID and code go to the application, then the home screens are
 * told to reload (INTENT_REFRESH_MAINDATA) and this screen closes.
 */
public class LocationSelectCity extends BaseCommonActivityWithFragment {

	/** name, ID, code. 南京 keeps the application's default code 3215; the others use their ID. */
	private static final String[][] CITIES = {
			{"南京", "3201", "3215"},
			{"无锡", "3202", "3202"},
			{"常州", "3204", "3204"},
			{"苏州", "3205", "3205"},
			{"扬州", "3210", "3210"},
			{"镇江", "3211", "3211"}};

	private TopTitleLayout titleLayout;
	private ListView listView;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_location_select_city);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("当前城市：" + ZHApplication.getInstance().getCityName());
		listView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		String[] names = new String[CITIES.length];
		for (int i = 0; i < CITIES.length; i++) {
			names[i] = CITIES[i][0];
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ZHApplication app = ZHApplication.getInstance();
				app.setCityName(CITIES[position][0]);
				app.setCityID(CITIES[position][1]);
				app.setCityCode(CITIES[position][2]);
				sendBroadcast(new Intent(ActionCode.INTENT_REFRESH_MAINDATA));
				finish();
			}
		});
	}
}
