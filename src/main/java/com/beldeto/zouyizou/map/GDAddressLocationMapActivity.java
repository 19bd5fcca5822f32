package com.beldeto.zouyizou.map;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

/**
 * 地图位置: one point of extras lat, lon (Double or String) with its name; a car park also shows
 * num, surplusNum, dayParkCharge and nightParkCharge. fromtype: "10" spot, "11" hotel, "12" food,
 * "21" car parks, "SmartDirectWay" the user's own position.
 * A subclass with its own layout sets contentView to the view the map goes into, then calls
 * doPreparedCreate.
 */
public class GDAddressLocationMapActivity extends BaseCommonActivityWithFragment {

	protected View contentView;
	protected TopTitleLayout titleLayout;
	protected MapView mapView;
	protected TextView infoText;
	protected String fromtype;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_gd_address_location_map);
		doPreparedCreate(savedInstanceState);
	}

	public void doPreparedCreate(Bundle savedInstanceState) {
		if (contentView == null) {
			contentView = findViewById(R.id.gd_address_root);
		} else if (findViewById(R.id.gd_address_root) == null) {
			mInflater.inflate(R.layout.activity_gd_address_location_map, (ViewGroup) contentView);
		}
		fromtype = getIntent().getStringExtra("fromtype");
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) contentView.findViewById(R.id.head);
		mapView = (MapView) contentView.findViewById(R.id.map);
		infoText = (TextView) contentView.findViewById(R.id.info);
		if ("SmartDirectWay".equals(fromtype)) {
			titleLayout.setTitle("智能导航");
		} else if ("21".equals(fromtype)) {
			titleLayout.setTitle("停车场");
		} else {
			titleLayout.setTitle("地图位置");
		}
	}

	@Override
	protected void initData() {
		String name = getIntent().getStringExtra("name");
		if ("SmartDirectWay".equals(fromtype) && StringUtil.isEmpty(name)) {
			name = "我的位置";
		}
		StringBuilder info = new StringBuilder(name == null ? "" : name);
		appendExtra(info, "总车位：", "num");
		appendExtra(info, "剩余车位：", "surplusNum");
		appendExtra(info, "白天收费：", "dayParkCharge");
		appendExtra(info, "夜间收费：", "nightParkCharge");
		infoText.setText(info.toString());

		Double lat = readDouble("lat");
		Double lon = readDouble("lon");
		if (lat == null || lon == null) {
			ActivityUtil.showToastView(this, "暂无位置信息");
			return;
		}
		// The marker's title is the first line of the name ("名称：..." comes before "地址：...").
		String title = name == null ? "" : name.split("\n")[0];
		mapView.addMarker(new LatLng(lat, lon), title);
	}

	private void appendExtra(StringBuilder info, String label, String key) {
		String value = getIntent().getStringExtra(key);
		if (!StringUtil.isEmpty(value)) {
			info.append(info.length() > 0 ? "\n" : "").append(label).append(value);
		}
	}

	/** The extra as a number, whether it was put as a Double or as a String; null when missing. */
	protected Double readDouble(String key) {
		Object value = getIntent().getExtras() == null ? null : getIntent().getExtras().get(key);
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		if (value instanceof String) {
			try {
				return Double.valueOf((String) value);
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}
}
