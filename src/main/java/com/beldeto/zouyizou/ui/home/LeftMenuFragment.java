/*
 * Builds the home screen's sliding side menu, wiring each row to open another screen. The login
 * row's text and its destination depend on ZHApplication's login flag. Two staff rows, broadcast
 * and broadcast parking, start hidden; onResume re-checks login each time and calls closeRe, which
 * shows at most one of them according to the stored user type. The home row only closes the
 * sliding menu through NewMenuActivity's static menuView, and the smart-guide row passes the
 * application's current coordinates. onResume depends on initView having bound txt_login and both
 * staff rows.
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.Lantern_Festival.BroadcastReportActivity;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.map.GD_MapToiletActivity;
import com.beldeto.zouyizou.map.NearTrafficAddressLocationMapActivity;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.assigner.AssignActivity;
import com.beldeto.zouyizou.ui.leftfragment.BroadParkingActivity;
import com.beldeto.zouyizou.ui.leftfragment.ParkingActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 
 * 类名称：home页面左侧滑动栏的菜单项
 */
public class LeftMenuFragment extends BaseFragment {

	private TextView txt_login;
	private RelativeLayout left_help_layout;
	private	RelativeLayout login_layout;
	private	RelativeLayout tohome_layout;
	private RelativeLayout near_traffic_layout;
	private RelativeLayout search_toilet_layout;
	private RelativeLayout broadcast_layout;
	private RelativeLayout broadparking_layout;
	private RelativeLayout service_layout;
	private RelativeLayout parking_layout;
	/**
	 * Shared application instance, read when the smart-guide row is tapped so that the latest
	 * coordinates are sent.
	 */
	private ZHApplication zhAPP = ZHApplication.getInstance();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_left);
	}
	/**
	 * Hides both staff rows first, then shows one by user type: "4" shows broadcast and "5" shows
	 * broadcast parking. Any other type, missing user info or an empty type leaves both hidden;
	 * for example, a user of type "5" sees only the parking row.
	 */
	public  void closeRe() throws SharedPreferenceException {//判断广播员出入口
		broadcast_layout.setVisibility(View.GONE);
		broadparking_layout.setVisibility(View.GONE);
		if (ZHApplication.getInstance().getUserInfo() !=null&&!StringUtil.isEmpty(ZHApplication.getInstance().getUserInfo().getUserType())){
			if (ZHApplication.getInstance().getUserInfo().getUserType().equals("4")){
				broadcast_layout.setVisibility(View.VISIBLE);
			}else if(ZHApplication.getInstance().getUserInfo().getUserType().equals("5")){
				broadparking_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void initView(View rootView) {
		txt_login = (TextView) rootView.findViewById(R.id.txt_login);
		LogUtil.DEBUG("AppConfig.getAppCookieKey()"+AppConfig.getAppCookieKey());
		// Sets the initial label; onResume updates it again whenever the menu comes back, so a
		// login made elsewhere is reflected.
		if(ZHApplication.getInstance().getIslogin()){ 
			txt_login.setText("已登录");
		}else{
			txt_login.setText("点击登录");
		}
		
			left_help_layout = (RelativeLayout)rootView.findViewById(R.id.left_help_layout);
			login_layout  = (RelativeLayout)rootView.findViewById(R.id.login_layout);
		 near_traffic_layout  = (RelativeLayout)rootView.findViewById(R.id.near_traffic_layout);
		search_toilet_layout  = (RelativeLayout)rootView.findViewById(R.id.search_toilet_layout);
			tohome_layout  =  (RelativeLayout)rootView.findViewById(R.id.tohome_layout);
		 left_help_layout.setOnClickListener(new View.OnClickListener() { //帮助页面
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),HelpActivity.class);
					startActivity(intent);
				}
			});
			 login_layout.setOnClickListener(new View.OnClickListener() { //点击登录按钮，未登录进入登录页面，已登录进入个人中心
					
					@Override
					public void onClick(View arg0) {
                     // The login state is read at click time rather than from the label, so the
                     // target always matches the current state.
                     if (!ZHApplication.getInstance().getIslogin()){
                    	 Intent intent = new Intent(getActivity(),LoginActivity.class);
 						startActivity(intent);
                     }else{
                    	 Intent intent = new Intent(getActivity(),PersonalActivity.class);
 						startActivity(intent);
                     }
					}
				});	
			 near_traffic_layout.setOnClickListener(new View.OnClickListener() { //点击交通按钮
					
					@Override
					public void onClick(View arg0) {

						Intent intent = new Intent(getActivity(),NearTrafficAddressLocationMapActivity.class);
						startActivity(intent);
					}
				});
			search_toilet_layout.setOnClickListener(new View.OnClickListener() { //点击厕所按钮
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(getActivity(),GD_MapToiletActivity.class);
						startActivity(intent);
					}
				});
			tohome_layout.setOnClickListener(new View.OnClickListener() { //点击返回首页，收起侧滑菜单

				@Override
				public void onClick(View arg0) {
					// Acts only when the menu is open, sliding back to the content; otherwise the
					// tap does nothing.
					if(	NewMenuActivity.menuView.getSlidingMenu().isMenuShowing()){
						NewMenuActivity.menuView.getSlidingMenu().showContent();
					}
				}
			});

			broadcast_layout = (RelativeLayout)rootView.findViewById(R.id.tobroadcast); //广播进出
		    // Staff rows start hidden; only closeRe, called from onResume, reveals them, and only
		    // for a logged-in user.
		    broadcast_layout.setVisibility(View.GONE);
		    broadcast_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				 public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),BroadcastReportActivity.class);
					startActivity(intent);
				}
			});

			service_layout = (RelativeLayout) rootView.findViewById(R.id.service);
			service_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				 public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),AssignActivity.class);
					startActivity(intent);
				}
			});

			parking_layout = (RelativeLayout) rootView.findViewById(R.id.parking); //停车
			parking_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(getActivity(),ParkingActivity.class);
					startActivity(intent);
				}
			});

		broadparking_layout = (RelativeLayout) rootView.findViewById(R.id.tobroadcastroad); //广播停车
		broadparking_layout.setVisibility(View.GONE);
		broadparking_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),BroadParkingActivity.class);
				startActivity(intent);
			}
		});




			broadparking_layout.setVisibility(View.GONE);
			broadcast_layout.setVisibility(View.GONE);

		//游客中心
		RelativeLayout vc = ((RelativeLayout) rootView.findViewById(R.id.fragment_left_visitor_centre));
		vc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), VisitorCentreActivity.class));
			}
		});
		//智能导览，带上当前位置
		RelativeLayout wg = ((RelativeLayout) rootView.findViewById(R.id.fragment_left_way_guide));
		wg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), SmartDirectWayActivity.class);
				// Passes the application's stored latitude and longitude with fromtype
				// "SmartDirectWay" so that the guide starts from the current position.
				intent.putExtra("lat", zhAPP.getLat());
				intent.putExtra("lon", zhAPP.getLng());
				intent.putExtra("fromtype", "SmartDirectWay");
				startActivity(intent);
			}
		});

	}

	@Override
	protected void initData() {
		
	}
	@Override
	public void onResume() {
		// When logged in, the label is updated and the staff rows are recomputed; a
		// SharedPreferenceException while reading user info is printed, and the rows stay as
		// closeRe left them.
		if(ZHApplication.getInstance().getIslogin()){ 
			txt_login.setText("已登录");
			try {
				closeRe();
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
			}
		}else{
			// When logged out, both staff rows are hidden, so a user who has logged out no longer
			// sees them.
			txt_login.setText("点击登录");
			broadparking_layout.setVisibility(View.GONE);
			broadcast_layout.setVisibility(View.GONE);
		}
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Loads the toilet list through the application API in the background while showing a loading
	 * message; the result callback does nothing with the list.
	 */
	class GetToiletTask extends CommonAsyncTask<List<ListInfo>>{
		public GetToiletTask(Context context) {
			super(context, R.string.get_toliet_loading);
		}
		@Override
		public void onAfterDoInBackgroup(List<ListInfo> list) {
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException,
		HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getTolietList();
		}
		
	}
}
