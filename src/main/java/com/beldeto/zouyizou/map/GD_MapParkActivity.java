/*
 * Shows car parks on the inherited map screen: initView retitles the page after the parent binds
 * the views, and initData starts GetParkTask instead of reading the parent's shared list. The task
 * sends the stored user position to getParkingInfo, longitude before latitude and "0" for a
 * coordinate that is null. It then marks the user and each car park with its free and total
 * places.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 停车场: the car parks with their free places, nearest first when the user's position is known
 * (then marked too).
 */
public class GD_MapParkActivity extends GD_mapActivity {

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("停车场");
	}

	@Override
	protected void initData() {
		new GetParkTask(this).execute();
	}

	class GetParkTask extends CommonAsyncTask<List<ParkingInfo>> {
		/**
		 * Both coordinates are read once, when the task object is built, so a later position
		 * update does not reach this task.
		 */
		private Double lat = ZHApplication.getInstance().getLat();
		private Double lng = ZHApplication.getInstance().getLng();

		public GetParkTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getParkingInfo(9999, 1,
					lng == null ? "0" : "" + lng, lat == null ? "0" : "" + lat);
		}

		@Override
		public void onAfterDoInBackgroup(List<ParkingInfo> list) {
			// This marker is added before the empty check, so the user's own point shows even when
			// no car park comes back.
			if (lat != null && lng != null) {
				addPoint(lat, lng, "我的位置");
			}
			if (list == null || list.size() == 0) {
				ActivityUtil.showToastView(context, "暂无停车场信息");
				return;
			}
			for (ParkingInfo info : list) {
				// Label example: a car park named A with 12 free of 50 places gives "A
				// 剩余车位：12/50".
				addPoint(info.getLatitude(), info.getLongitude(), info.getName() + "  剩余车位：" + info.getSurplusNum()
						+ "/" + info.getNum());
			}
		}
	}
}
