/*
 * Shows the places of every kind nearest to the user's position, both as map markers and as rows
 * in a list. initView titles the screen and binds a NearByAdapter to the list. initData starts a
 * background task that queries the nearest places; its result handler, running after the query,
 * uses that same adapter.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;

import com.amap.api.maps.model.LatLng;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.adapter.NearByAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.NearByProduct;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 周边: the places of every kind nearest to the user's position, on the map and as rows under it.
 */
public class GDMoreServiceLocationMapActivity extends GD_mapActivity {

	private NearByAdapter adapter;

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("周边");
		adapter = new NearByAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		new GetNearByTask(this).execute();
	}

	class GetNearByTask extends CommonAsyncTask<List<ListInfo>> {
		/**
		 * The position is read once, when the task is built, so the query and the user's marker
		 * use the same coordinates.
		 */
		private Double lat = ZHApplication.getInstance().getLat();
		private Double lng = ZHApplication.getInstance().getLng();

		public GetNearByTask(Context context) {
			super(context, R.string.loading);
		}

		/**
		 * A missing coordinate is sent as 0.
		 */
		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			// No type: shops of every kind; orderBy 0: nearest first.
			return ZHApplication.getInstance().getApi().getSearchResultList("", "",
					lng == null ? 0 : lng, lat == null ? 0 : lat, 1, 20, 0, "", "", "", "");
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> list) {
			// The user's marker is placed before the empty check, so it still shows when no places
			// come back.
			if (lat != null && lng != null) {
				mapView.addMarker(new LatLng(lat, lng), "我的位置");
			}
			if (list == null || list.size() == 0) {
				ActivityUtil.showToastView(context, "周边暂无服务");
				return;
			}
			// Each result becomes one marker and one row, appended to the adapter's existing list
			// without clearing it.
			for (ListInfo info : list) {
				mapView.addMarker(new LatLng(info.getLatitude(), info.getLongitude()), info.getShopName());
				NearByProduct product = new NearByProduct();
				product.setName(info.getShopName());
				product.setImg(info.getImg1());
				product.setDescription(info.getCategoryName());
				product.setScore(info.getGoodAppraiseNum());
				product.setPrice(info.getAveragePrice());
				product.setDistance(info.getDistance());
				adapter.getList().add(product);
			}
			// A single notify after the loop redraws the list once for all the appended rows.
			adapter.notifyDataSetChanged();
		}
	}
}
