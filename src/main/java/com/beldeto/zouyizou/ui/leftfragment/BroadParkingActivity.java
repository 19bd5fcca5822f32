/*
 * Lets a user publish how many spaces are free in a parking lot. The lot list is fetched once into
 * an adapter inside a drop-down PopMenu. Picking a lot fills the title, total, remaining and time
 * fields, sets the upper limit for the plus button and records parkId. The send button starts a
 * location request behind a loading dialog. The first fix stores the coordinates and address,
 * stops location and runs ChanageParkingInfo with those values and the count from num_txt; with no
 * fix, the ten-second timeout shows a failure toast.
 */
package com.beldeto.zouyizou.ui.leftfragment;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.adapter.ListParkingAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.beldeto.zouyizou.wight.PopMenu;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

public class BroadParkingActivity extends BaseCommonActivityWithFragment implements View.OnClickListener,AMapLocationListener,
		Runnable {
	private TopTitleLayout titleLayout;
	private List<ParkingInfo> infos=new ArrayList<ParkingInfo>();
	private String[] parkingplace;
	private EditText num_txt;
	private Button btn_order_reduce;
	private Button btn_order_add;
	private RelativeLayout rel;
	private TextView titleText;
	/**
	 * Total spaces of the selected lot and the upper bound for the plus button; it is 0 until a
	 * lot is picked, so the plus button only shows the warning until then.
	 */
	private int allno;
	private TextView park_no;
	private TextView park_remain;
	private Button buttonsend;
	private ListParkingAdapter adapter;
	private ListView listViewMenu;
	private PopMenu popMenu;
	private TextView up_time;
	private LocationManagerProxy aMapLocManager = null;//高德地图
	private AMapLocation aMapLocation;// 用于判断定位超时
	private Handler handler = new Handler();
    /**
     * Stays null until a lot is picked from the menu; the send button checks it before starting
     * location.
     */
    private String parkId;
	/**
	 * latitude, longitude and laddress are set from the fix in onLocationChanged and read by
	 * ChanageParkingInfo in the background.
	 */
	private Double latitude;
	private Double longitude;
    private String laddress;

	private PopupWindow popupWindow;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_broadparking);

	}

	@Override
	protected void initView() {
		//设置当前的Activity
		ZHApplication.getInstance().setCurrentActivity(this);
		// initMenu creates listViewMenu, adapter and popMenu, which initData and the title click
		// rely on.
		initMenu();
		rel = (RelativeLayout) findViewById(R.id.clicktitle);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("车位发布");
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BroadParkingActivity.this.finish();

			}
		});
		titleText=(TextView) findViewById(R.id.title);
		btn_order_reduce = (Button) findViewById(R.id.btn_order_reduce);
		btn_order_add = (Button) findViewById(R.id.btn_order_add);
		num_txt = (EditText) findViewById(R.id.num_txt);
		park_no=(TextView) findViewById(R.id.parkno);
		park_remain=(TextView) findViewById(R.id.parkremain);
		buttonsend=(Button) findViewById(R.id.send);
		buttonsend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(parkId==null)
				{
					ActivityUtil.showToastView(BroadParkingActivity.this, "请先选择");
				}
				else {
					loadLocation();
				}
			}
		});
		up_time=(TextView) findViewById(R.id.time);

	}

	@Override
	protected void initData() {
		listViewMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			//第三个参数是在 list中的第几个索引值
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The count field starts at the lot's remaining value. Example: picking a lot with
				// num "20" and surplusNum "5" shows 5, and allno becomes 20.
				park_no.setText(adapter.getItem(position).getNum());
				park_remain.setText(adapter.getItem(position).getSurplusNum());
				num_txt.setText(adapter.getItem(position).getSurplusNum());
				titleText.setText(adapter.getItem(position).getName());				
				allno=Integer.parseInt(adapter.getItem(position).getNum());
				up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(adapter.getItem(position).getCreateDate()));
				parkId=adapter.getItem(position).getParkId();
				popMenu.dismiss();
			}
		});
		// 车位数量增加点击事件
		btn_order_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num;
				try {
					num = Integer.parseInt(num_txt.getText().toString().trim());
				} catch (NumberFormatException e) {
					num = 0;// 空的或不是数字的数量按0算
				}
				// Example with allno 10: "9" becomes 10, while "10" shows the warning. Text that
				// does not parse counts as 0, so it becomes 1. Only the upper bound is checked
				// here.
				if(num>=allno){
					ActivityUtil.showToastView(BroadParkingActivity.this, "请注意数量");
				}else{
					num = num+1;
					num_txt.setText(String.valueOf(num));
				}
			}
		});
		// 车位数量减少点击事件
		btn_order_reduce.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int num;
				try {
					num = Integer.parseInt(num_txt.getText().toString().trim());
				} catch (NumberFormatException e) {
					num = 0;// 空的或不是数字的数量按0算
				}
				// Example: "3" becomes 2, while "0", an empty field or non-numeric text all count
				// as 0, show the warning and leave the field as it is.
				if (num == 0) {
					ActivityUtil.showToastView(BroadParkingActivity.this, "请注意数量");
					return;
				} else {
					num = num - 1;
					num_txt.setText(String.valueOf(num));
				}
			}
		});
		rel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popMenu.showAsDropDown(v);

			}
		});

		// The lot list is requested once per initData; GetParkinginfo replaces the adapter
		// contents with the result.
		new GetParkinginfo(this).execute();
	}


	private void initMenu() {
		adapter = new ListParkingAdapter(this);
		View v = LayoutInflater.from(this).inflate(R.layout.samplelist, null);
		listViewMenu = (ListView) v.findViewById(R.id.list);
		listViewMenu.setAdapter(adapter);
		popMenu = new PopMenu(v);
	}

	@Override
	protected void onPause() {
		// Leaving the screen stops any running location request and closes the loading dialog.
		stopLocation();
		super.onPause();
	}


	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void run() {
		// Runs ten seconds after the latest loadLocation; a fix received since then leaves
		// aMapLocation non-null, so nothing happens.
		if(aMapLocation == null){
			ActivityUtil.showToastView(BroadParkingActivity.this,"定位失败，请点上拉重新定位！");
			stopLocation();
		}
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		// Stopping before the task starts means later fixes from the same request cannot publish a
		// second time.
		if (location != null) {
			aMapLocation = location;
			latitude=aMapLocation.getLatitude();
			longitude=aMapLocation.getLongitude();
			laddress=aMapLocation.getAddress();
			stopLocation();// 一次定位只发布一次
			new ChanageParkingInfo(this).execute();
		}
		// A null location does not stop the request, but the dialog is closed either way.
		dismissLoadingDialog();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 开始定位
	 */
	private void loadLocation() {
		showLoadingDialog(R.string.text_location);
		aMapLocation = null;// 上次发布的定位不算，超时只看这次有没有定位到
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		aMapLocManager.requestLocationUpdates(
				"lbs", 2 * 1000, 10, this);
		
		handler.removeCallbacks(this);// 上次发布的超时不再算
		// Example: two sends at 0 s and 5 s leave one timer, due at 15 s. Without the removal
		// above, the first timer would fire at 10 s, find the new request's location still null,
		// and stop it.
		handler.postDelayed(this, 10000);//设置超过10秒还没有定位到就停止定位
	}

	/**
	 * 停止定位
	 */
	private void stopLocation(){
		//定位结束后，需要销毁定位
		if(aMapLocManager != null){
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
		// Closing the dialog here means every path that stops location, including onPause and the
		// timeout, also hides it.
		dismissLoadingDialog();
	}
	
	class GetParkinginfo extends CommonAsyncTask<List<ParkingInfo>> {

		public GetParkinginfo(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(List<ParkingInfo> infoList) {
			// The adapter is cleared in both branches, so a null or empty result leaves an empty
			// menu rather than the old list.
			if (infoList != null&&infoList.size()>0) {
				adapter.clear();
				adapter.addAll(infoList);
				adapter.notifyDataSetChanged();
			} else {
				adapter.clear();
				adapter.notifyDataSetChanged();
			}
		}

		@Override
		public List<ParkingInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getParkingInfo(30,1, "0","0");
		}
	}

	class ChanageParkingInfo extends CommonAsyncTask<BaseResult> {

		public ChanageParkingInfo(Context context) {
			super(context);
		}

		@Override
		public void onAfterDoInBackgroup(BaseResult result) {
			if (result != null) {
				// A result whose getA is "0" counts as success: remaining is set to the published
				// count, and the time comes from getD. Any other value, or a null result, shows
				// the failure toast.
				if(result.getA().equals("0")){
					park_remain.setText(num_txt.getText().toString());
					up_time.setText(ItiYan_DateUtil.formatDateStrToOtherStrmy(result.getD()));
					ActivityUtil.showToastView(BroadParkingActivity.this,"发布成功");
					
				}else{
					ActivityUtil.showToastView(BroadParkingActivity.this,"发布失败");
				}
				
			} else {
				ActivityUtil.showToastView(BroadParkingActivity.this,"发布失败");
			}
			// By now the manager is already null, so this mainly closes the loading dialog.
			stopLocation();
		}

		@Override
		public BaseResult onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			// Sends the selected parkId, the lot name and total as displayed, the entered count
			// and the stored fix; the view texts are read when the background work runs.
			return ZHApplication.getInstance().getApi().changeParkingInfo(parkId,
					titleText.getText().toString(),park_no.getText().toString(),
					num_txt.getText().toString(), longitude, latitude, laddress);
		}
	}


}
