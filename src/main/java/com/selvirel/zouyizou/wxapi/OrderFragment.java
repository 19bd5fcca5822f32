/*
 * Shows the user's orders in two pull-to-refresh lists, bookings (type "1") and reservations (type
 * "2"), with a RadioGroup switching which one is visible. The type field tracks the active tab:
 * each refresh method sets it and starts a background task that calls getMyorderInfo with the page
 * size, page and type. Each task's onAfterRefresh clears both adapters and fills only its own.
 * When not logged in, a refresh stops both lists' refresh indicators and opens LoginActivity
 * instead. Tapping an item opens a detail screen chosen by the order status, and a broadcast
 * receiver registered in onCreate and unregistered in onDestroy reloads the active tab.
 */
package com.selvirel.zouyizou.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.OrdeYuDingListAdapter;
import com.beldeto.zouyizou.adapter.OrdeYuYueListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.zenronor.zouyizou.R;

import java.util.List;

public class OrderFragment extends BaseFragment{

	

	private PullToRefreshListView orderYuDingList;
	private PullToRefreshListView orderYuYueList;
	private OrdeYuDingListAdapter orderYuDingListAdapter;
	private OrdeYuYueListAdapter ordeYuyuelistadapter;
	private RadioGroup askGroup;
	/**
	 * One RefreshInfo serves both lists and both tasks, so paging state and the refresh flag are
	 * not kept per tab; every tab switch therefore starts with a full refresh.
	 */
	private RefreshInfo mRefresh = new RefreshInfo();
	private TextView line_one;
	private TextView line_two;

	/**
	 * "1" for bookings, "2" for reservations. It stays null if the first refresh hits the
	 * not-logged-in branch, and the receiver treats null like bookings.
	 */
	private String type;	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return setRootView(inflater, R.layout.fragment_order);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered on the hosting activity; onDestroy must unregister on the same activity or
		// the receiver leaks.
		getActivity().registerReceiver(refreshList, new IntentFilter(ActionCode.INTENT_REFRESH_ORDERLIST));
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void initView(View rootView) {
		
		askGroup = (RadioGroup) rootView.findViewById(R.id.group);
		line_one = (TextView) rootView.findViewById(R.id.line_one);
		line_two = (TextView) rootView.findViewById(R.id.line_two);
		orderYuYueList = (PullToRefreshListView)rootView.findViewById(R.id.orderwillList);
		orderYuDingList = (PullToRefreshListView)rootView.findViewById(R.id.orderbuyList);
		// The initial state matches the "buy" tab: the booking list and its underline are visible,
		// and the reservation list is gone.
		line_one.setVisibility(View.VISIBLE);
		
		line_two.setVisibility(View.INVISIBLE);
		orderYuDingList.setVisibility(View.VISIBLE);
		orderYuYueList.setVisibility(View.GONE);
		ordeYuyuelistadapter = new OrdeYuYueListAdapter(getActivity());
		orderYuYueList.setAdapter(ordeYuyuelistadapter);
		orderYuDingListAdapter = new OrdeYuDingListAdapter(getActivity());
		orderYuDingList.setAdapter(orderYuDingListAdapter);
		
		orderYuYueList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Status "3" opens the will-pay detail screen and any other status opens the has-pay
		// screen. The order is passed as a Serializable under "orderinfo"; unlike booking taps, no
		// "from" or "price" extras are added here.
		if(ordeYuyuelistadapter.getItem(position).getStatus().equals("3")){
					Intent intent = new Intent(getActivity(),OrderInfoDetailWillPayActivity.class);
					Bundle bundle = new Bundle(); 	       
					bundle.putSerializable("orderinfo", ordeYuyuelistadapter.getItem(position)); 	        
					intent.putExtras(bundle);
					startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),OrderInfoDetailHasPayActivity.class);
				Bundle bundle = new Bundle(); 	       
				bundle.putSerializable("orderinfo", ordeYuyuelistadapter.getItem(position)); 	        
				intent.putExtras(bundle);
				startActivity(intent);
			}
			}
		});
		
		orderYuDingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(orderYuDingListAdapter.getItem(position).getStatus().equals("3")){
					Intent intent = new Intent(getActivity(),OrderInfoDetailWillPayActivity.class);
					Bundle bundle = new Bundle(); 	       
					bundle.putSerializable("orderinfo", orderYuDingListAdapter.getItem(position)); 	        
					intent.putExtras(bundle);
					// Booking taps also send from="orderlist" and the order's fact price alongside
					// the serialized order.
					intent.putExtra("from", "orderlist");
					intent.putExtra("price", orderYuDingListAdapter.getItem(position).getFactPrice());
					startActivity(intent);
				}else{
					Intent intent = new Intent(getActivity(),OrderInfoDetailHasPayActivity.class);
					Bundle bundle = new Bundle(); 	       
					bundle.putSerializable("orderinfo", orderYuDingListAdapter.getItem(position)); 	        
					intent.putExtra("from", "orderlist");
					intent.putExtra("price", orderYuDingListAdapter.getItem(position).getFactPrice());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
			
		});

	}

	@Override
	protected void initData() {
		// The page size must be set before the first refresh, because the task reads it through
		// getAvgpage.
		mRefresh.setAvgpage(10);
		refreshDataYuDinglist();
		
		// A header pull reloads the list from the start, and a footer pull asks for the next page.
		orderYuYueList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshYuYueData();
			}

			@Override
			public void onFooterRefresh() {
				getYuYueMore();
			}

		});
		orderYuDingList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshDataYuDinglist();
			}

			@Override
			public void onFooterRefresh() {
				getMoreYuDinglist();
			}
		});
		
		askGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.buy:						
						line_one.setVisibility(View.VISIBLE);				
						line_two.setVisibility(View.INVISIBLE);
						orderYuYueList.setVisibility(View.GONE);
						orderYuDingList.setVisibility(View.VISIBLE);
						// Type is set here before the refresh, but the refresh method sets it
						// again only on the logged-in path.
						type = "1";
						refreshDataYuDinglist();
						break;
						
					case R.id.reservation:
						line_one.setVisibility(View.INVISIBLE);
						line_two.setVisibility(View.VISIBLE);
						orderYuYueList.setVisibility(View.VISIBLE);				
						orderYuDingList.setVisibility(View.GONE);
						type = "2";
						refreshYuYueData();
						break;										
				}				
			}
		});
	}
	
	private void refreshYuYueData() {
		// Completing both lists' refresh here stops a pull-to-refresh indicator from staying
		// visible when the task is skipped; the "tologin" extra tells the login screen where the
		// request came from.
		if (!ZHApplication.getInstance().getIslogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			orderYuDingList.onRefreshComplete();
			orderYuYueList.onRefreshComplete();
			intent.putExtra("tologin", "INTENT_FROM_ORDERFRAGMENT");
			startActivity(intent);
		} else {
			// Marks this as a full reload rather than a next-page load, for the task that receives
			// mRefresh.
			mRefresh.refresh = true;
			type = "2";
			new getOrderYuYueListTask(getActivity(), orderYuYueList, mRefresh, ordeYuyuelistadapter,type).execute();
		}
		
	}
	
	private void getYuYueMore() {
		// Has no login check and reuses whatever type is current.
		mRefresh.refresh = false;
		new getOrderYuYueListTask(getActivity(), orderYuYueList, mRefresh, ordeYuyuelistadapter,type).execute();
	}
	
	/**
	 * 获取预订列表
	 */
	private void refreshDataYuDinglist( ) {

		if (!ZHApplication.getInstance().getIslogin()) {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			orderYuDingList.onRefreshComplete();
			orderYuYueList.onRefreshComplete();
			intent.putExtra("tologin", "INTENT_FROM_ORDERFRAGMENT");
			startActivity(intent);
		} else {
			mRefresh.refresh = true;
			type = "1";
			new getOrderYuDingListTask(getActivity(), orderYuDingList, mRefresh, orderYuDingListAdapter,type).execute();
		}
	}

	/**
	 * Like getYuYueMore, this skips the login check and keeps the current type.
	 */
	private void getMoreYuDinglist() {
		mRefresh.refresh = false;
		new getOrderYuDingListTask(getActivity(), orderYuDingList, mRefresh, orderYuDingListAdapter,type).execute();
	}

	
	@Override
	public void onDestroy() {
		// Unregistered before super.onDestroy(), while getActivity() still returns the activity it
		// was registered on.
		getActivity().unregisterReceiver(refreshList);
		super.onDestroy();
	}
	
	/**
	 * Loads bookings; its onDoInBackgroup reads the outer mRefresh, which is the same object
	 * passed to the constructor here.
	 */
	class getOrderYuDingListTask extends BaseListAsyncTask<MyorderInfo> {
		String type;
		
		public getOrderYuDingListTask(Context context,PullToRefreshListView listView,RefreshInfo listRefresh,BaseListAdapter adapter,String type) {
			super(context,listView,listRefresh,adapter);
			this.type = type;
		}

		@Override
		public List<MyorderInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			
			// The arguments are page size, current page and order type, in that order.
			return ZHApplication.getInstance().getApi().getMyorderInfo(mRefresh.getAvgpage(), mRefresh.page,type);
		}
		
		@Override
		protected void onAfterRefresh(List<MyorderInfo> result) {
			// Clearing both adapters drops the hidden tab's rows too; a null or empty result
			// leaves this list empty. Both adapters are notified before the base class finishes
			// the refresh.
			ordeYuyuelistadapter.clear();
			orderYuDingListAdapter.clear();
			if(result!=null&&result.size()>0){				
				orderYuDingListAdapter.addAll(result);
			}
			orderYuDingListAdapter.notifyDataSetChanged();
			ordeYuyuelistadapter.notifyDataSetChanged();
			super.onAfterRefresh(result);
		}	
		
	}
	
	/**
	 * Mirror of getOrderYuDingListTask for reservations; only the adapter it fills differs.
	 */
	class getOrderYuYueListTask extends BaseListAsyncTask<MyorderInfo> {
		String type;
		
		public getOrderYuYueListTask(Context context,PullToRefreshListView listView,RefreshInfo listRefresh,BaseListAdapter adapter,String type) {
			super(context,listView,listRefresh,adapter);
			this.type = type;
		}

		@Override
		public List<MyorderInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			
			return ZHApplication.getInstance().getApi().getMyorderInfo(mRefresh.getAvgpage(), mRefresh.page,type);
		}
		
		@Override
		protected void onAfterRefresh(List<MyorderInfo> result) {
			// As in the booking task, both adapters are cleared and only the reservation adapter
			// is refilled, so rows from the other tab never linger.
			ordeYuyuelistadapter.clear();			
			orderYuDingListAdapter.clear();
			if(result!=null&&result.size()>0){				
				ordeYuyuelistadapter.addAll(result);
			}
			ordeYuyuelistadapter.notifyDataSetChanged();
			orderYuDingListAdapter.notifyDataSetChanged();
			super.onAfterRefresh(result);
		}	
		
	}
	
	/**
	 * An INTENT_REFRESH_ORDERLIST broadcast reloads the list of the tab that is showing; the other
	 * one reloads when its tab is picked.
	 */
	private BroadcastReceiver refreshList = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any value other than "2", including null, reloads the booking list.
			if ("2".equals(type)) {
				refreshYuYueData();
			} else {
				refreshDataYuDinglist();
			}
		}
	};
}
