package com.beldeto.zouyizou.map;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图: the places of the list NearByActivity shows last, named by INTENT_TYPE ("10" spots,
 * "11" hotels, "12" food, "13" entertainment, "14" specialties; spots when missing), each a marker
 * on the map and a line under it. The other point maps of this package extend it.
 */
public class GD_mapActivity extends BaseCommonActivityWithFragment {

	public static final String INTENT_TYPE = "INTENT_TYPE";

	protected TopTitleLayout titleLayout;
	protected MapView mapView;
	protected ListView listView;
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> namesAdapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gd_map);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("地图");
		mapView = (MapView) findViewById(R.id.map);
		listView = (ListView) findViewById(R.id.list);
		namesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		listView.setAdapter(namesAdapter);
	}

	@Override
	protected void initData() {
		ZHApplication app = ZHApplication.getInstance();
		String type = getIntent().getStringExtra(INTENT_TYPE);
		List<ListInfo> list;
		if ("11".equals(type)) {
			list = app.getHotel_address_list();
		} else if ("12".equals(type)) {
			list = app.getFood_address_list();
		} else if ("13".equals(type)) {
			list = app.getEnt_address_list();
		} else if ("14".equals(type)) {
			list = app.getSp_address_list();
		} else {
			list = app.getTickets_address_list();
		}
		for (ListInfo info : list) {
			addPoint(info.getLatitude(), info.getLongitude(), info.getShopName());
		}
	}

	/** Marks the place on the map and lists its name. */
	protected void addPoint(double lat, double lon, String name) {
		mapView.addMarker(new LatLng(lat, lon), name);
		names.add(name);
		namesAdapter.notifyDataSetChanged();
	}

	/** Takes every place off the map and the list. */
	protected void clearPoints() {
		mapView.clear();
		names.clear();
		namesAdapter.notifyDataSetChanged();
	}
}
