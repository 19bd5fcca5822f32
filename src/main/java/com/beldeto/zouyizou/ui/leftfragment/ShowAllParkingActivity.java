package com.beldeto.zouyizou.ui.leftfragment;

import com.amap.api.maps.model.LatLng;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ParkingInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部停车场: every car park ParkingActivity has loaded, on one map; the extras (fromtype "21",
 * the first car park's lat, lon, name and places) fill the text under it as in
 * GDAddressLocationMapActivity.
 */
public class ShowAllParkingActivity extends GDAddressLocationMapActivity {

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("全部停车场");
	}

	@Override
	protected void initData() {
		super.initData();
		// Each car park is marked once, by its parkId.
		List<String> shown = new ArrayList<String>();
		for (ParkingInfo info : ParkingActivity.parkingAddress) {
			if (shown.contains(info.getParkId())) {
				continue;
			}
			if (shown.isEmpty()) {
				mapView.clear();
			}
			shown.add(info.getParkId());
			mapView.addMarker(new LatLng(info.getLatitude(), info.getLongitude()),
					info.getName() + "  剩余车位：" + info.getSurplusNum() + "/" + info.getNum());
		}
	}
}
