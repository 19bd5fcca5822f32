/*
 * Lists parking lots near the device. Each refresh shows a loading dialog and starts an AMap
 * location request; the first fix in onLocationChanged stores the coordinates, stops locating and
 * launches GetParkinginfo, which queries parking info with those coordinates and, in
 * onAfterRefresh, replaces both the adapter and the static parkingAddress list, then dismisses the
 * dialog. onPause stops locating and records whether a fix was still pending so onResume can
 * restart it. The title's right button opens ShowAllParkingActivity with the first row's details,
 * and tapping a row opens the map screen for that lot.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.ParkAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 停车场播报
 */
public class ParkingActivity extends BaseCommonActivityWithFragment implements View.OnClickListener,AMapLocationListener,Runnable{

	/**
	 * This list is static, so it outlives the activity. Each refresh replaces its content.
	 */
	public static List<ParkingInfo> parkingAddress = new ArrayList<ParkingInfo>();
	private TopTitleLayout titleLayout;
	private TextView noticeTextView;
	private PullToRefreshListView listView;
	private ParkAdapter adapter;
	private RefreshInfo refreshInfo = new RefreshInfo();
	private LatLng myPosition;
	/**
	 * Coordinates of the last fix, 0.0 until one arrives; the background request reads these
	 * fields, so they must be set before the task is launched.
	 */
	private Double latitude = 0.0;
	private Double longitude = 0.0;
	private Handler handler = new Handler();
	private LatLonPoint startPoint;
	/**
	 * Non-null only between startLocation and stopLocation, which is how onPause tells that a
	 * refresh is still waiting for a fix.
	 */
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;
	private String notice;
	private boolean locating;// 暂停时刷新还在等定位

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_parking);
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		titleLayout = (TopTitleLayout)findViewById(R.id.head);
		titleLayout.setTitle("停车场播报");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleLayout.getRightButton().setVisibility(View.VISIBLE);
		titleLayout.getRightButton().setImageResource(R.drawable.scenery_map);
		titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ParkingActivity.this,ShowAllParkingActivity.class);
				intent.putExtra("fromtype", "21");
				// The first row's details are added only when the list is non-empty, so getItem(0)
				// is never called on an empty adapter; with no rows the target screen receives
				// just fromtype.
				if(adapter.getList().size()>0){
					intent.putExtra("lat", adapter.getItem(0).getLatitude());
					intent.putExtra("lon", adapter.getItem(0).getLongitude());
					intent.putExtra("name", adapter.getItem(0).getName());
					intent.putExtra("surplusNum", adapter.getItem(0).getSurplusNum());
					intent.putExtra("num", adapter.getItem(0).getNum());
					intent.putExtra("dayParkCharge", adapter.getItem(0).getDayParkCharge());
					intent.putExtra("nightParkCharge", adapter.getItem(0).getNightParkCharge());
				}
				startActivity(intent);
			}
		});
		noticeTextView = (TextView)findViewById(R.id.notice);
		listView = (PullToRefreshListView) findViewById(R.id.list);
		adapter = new ParkAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				Intent intent = new Intent(ParkingActivity.this, GDAddressLocationMapActivity.class);
				intent.putExtra("lat",adapter.getItem(position).getLatitude());
				intent.putExtra("lon",adapter.getItem(position).getLongitude());
				intent.putExtra("name",adapter.getItem(position).getName());
				intent.putExtra("surplusNum", adapter.getItem(position).getSurplusNum());
				intent.putExtra("num", adapter.getItem(position).getNum());
				intent.putExtra("dayParkCharge", adapter.getItem(position).getDayParkCharge());
				intent.putExtra("nightParkCharge", adapter.getItem(position).getNightParkCharge());
				// 把数据作为参数传递给下个页面
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// Page size is set to 8, but the parking request below passes the fixed arguments 9999 and
		// 1 instead of reading refreshInfo's paging values.
		refreshInfo.setAvgpage(8);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refresh();
			}

			@Override
			public void onFooterRefresh() {
				getmore();
			}
		});
		refresh();
	}

	private void refresh() {
		refreshInfo.refresh = true;
		// The dialog stays up until onAfterRefresh dismisses it, which happens only after a fix
		// has arrived and the request has returned.
		this.showLoadingDialog(R.string.loading);
		startLocation();
	}

	private void getmore() {
		refreshInfo.refresh = false;

	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void run() {
		
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (amapLocation != null) {
			aMapLocation = amapLocation;
			// These fields are read in onDoInBackgroup, so they must hold this fix's coordinates
			// before the task is executed at the end of this method.
			latitude = amapLocation.getLatitude();
			longitude = amapLocation.getLongitude();
			myPosition = new LatLng(latitude, longitude);
			startPoint = new LatLonPoint(latitude,longitude);
			latitude = startPoint.getLatitude();
			longitude = startPoint.getLongitude();
			if(latitude==null){
				latitude = 0.0;
			}
			if(longitude==null){
				longitude = 0.0;
			}
			// Locating stops before the fetch so only this first fix triggers a request; otherwise
			// each later update, up to one per 2000 ms, would start another task. It also nulls
			// aMapLocManager, so a later onPause no longer treats the refresh as pending.
			stopLocation();
			new GetParkinginfo(this, listView, refreshInfo, adapter).execute();
		}
	}

	@Override
	public void onClick(View v) {

	}
	/**
	 * 启动定位
	 */
		private void startLocation() {
			aMapLocManager = LocationManagerProxy.getInstance(this);
			aMapLocManager.setGpsEnable(true);
			// Requests updates from the lbs provider with a minimum interval of 2000 ms and a
			// minimum distance of 10 m, with this activity as the listener.
			aMapLocManager.requestLocationData(
					"lbs", 2000, 10, this);
			// Posts this activity as a Runnable, so run() above executes after 20000 ms on the
			// handler's looper.
			handler.postDelayed(this, 20000);
		}

		/**
		 * 停止定位
		 */
		private void stopLocation() {
			if (aMapLocManager != null) {
				aMapLocManager.removeUpdates(this);
				aMapLocManager.destory();
			}
			aMapLocManager = null;
		}
		@Override
		protected void onPause() {
			// Location updates end whenever the activity is paused. A refresh still waiting for
			// its fix starts locating again in onResume.
			locating = aMapLocManager != null;
			stopLocation();
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
			// locating is cleared before restarting so one pause and resume restarts locating
			// once; the restarted request then ends in onLocationChanged as usual.
			if (locating) {
				locating = false;
				startLocation();
			}
		}

	class GetParkinginfo extends BaseListAsyncTask<ParkingInfo> {

		public GetParkinginfo(Context mContext, PullToRefreshListView lv,
				RefreshInfo refreshInfo, BaseListAdapter adapter) {
			super(mContext, lv, refreshInfo, adapter);
		}

		
		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			HttpApi httpApi = ZHApplication.getInstance().getApi();
			// Longitude is passed before latitude, both as decimal strings taken from the fix
			// stored in onLocationChanged.
			return httpApi.getParkingInfo(9999, 1,""+String.valueOf(longitude),""+String.valueOf(latitude));
		}
		
		@Override
		protected void onAfterRefresh(List<ParkingInfo> result) {
			// The static list is cleared first in every case, so a null or empty result leaves it
			// empty, matching the cleared adapter.
			parkingAddress.clear();
			if (result != null && result.size() > 0) {
				// The notice text is updated only when rows arrive; a null or empty notice falls
				// back to 暂无播报.
				if(notice==null||notice.equals("")){
					notice = "暂无播报";
				}
				noticeTextView.setText(notice);
				ParkingActivity.this.adapter.clear();
				parkingAddress.addAll(result);
				ParkingActivity.this.adapter.addAll(result);
				ParkingActivity.this.adapter.notifyDataSetChanged();
				
			} else {
				ParkingActivity.this.adapter.clear();
				ParkingActivity.this.adapter.notifyDataSetChanged();
			}
			// Runs in both branches, closing the dialog opened in refresh.
			ParkingActivity.this.dismissLoadingDialog();
			super.onAfterRefresh(result);
		}
	}
}
