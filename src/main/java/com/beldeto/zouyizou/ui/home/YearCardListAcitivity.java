/*
 * Lists the signed-in user's year cards. initView binds the header (back, a register link that
 * opens a web page, and a news shortcut) and attaches YearCardAdapter to the list. initData adds
 * the item-click handler and starts GetRoadInfoTask, which fetches the cards by account in the
 * background and fills the adapter when it finishes. A null or empty result sends the user to
 * YearCardAcitivity and closes this screen. Tapping a row hands its BestRoadInfo to
 * YearCardDetailAcitivity under "niankaBean".
 */
package com.beldeto.zouyizou.ui.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.YearCardAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.event.ZixunListActivity;
import com.beldeto.zouyizou.model.BestRoadInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.io.Serializable;
import java.util.List;

/**
 * 旅游年卡列表
 *
 */
public class YearCardListAcitivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private NoScrollListView listView;
	private YearCardAdapter adapter;
	private ImageView nk_zx;
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_nianka_list);
	}
	@Override
	protected void initView() {
		// Records this screen as the current activity in the application singleton.
		ZHApplication.getInstance().setCurrentActivity(YearCardListAcitivity.this);
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.getLeftButton().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setVisibility(View.VISIBLE);
		titleLayout.getRight_text().setText("注册");
		titleLayout.getRight_text().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent();     
				// An implicit VIEW intent, so whichever app handles web URLs opens the
				// registration page.
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse("http://yearcard-mall.example/HYCX/Regist.aspx");   
				intent.setData(content_url);  
				startActivity(intent);
			}
		});
		titleLayout.setTitle("我的旅游年卡");
		titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		nk_zx=(ImageView) findViewById(R.id.nk_zx);
		nk_zx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(YearCardListAcitivity.this,ZixunListActivity.class).putExtra("fromType","nk"));
			}
		});
		listView=(NoScrollListView) findViewById(R.id.list);
		adapter=new YearCardAdapter(YearCardListAcitivity.this);
		listView.setAdapter(adapter);
	}
	private RefreshInfo mRefresh = new RefreshInfo();
	@Override
	protected void initData() {
		mRefresh.setAvgpage(5);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent =new Intent(YearCardListAcitivity.this, YearCardDetailAcitivity.class);
				// The cast picks the Serializable putExtra overload; the detail screen casts the
				// item back to BestRoadInfo, so adapter items must be that type.
				intent.putExtra("niankaBean", (Serializable)adapter.getItem(position));
				startActivity(intent);
			}
		});
		// The click handler is attached before loading starts, so it is in place when rows appear.
		refreshData();
	}
	
//	加载旅游年卡数据
		private void refreshData() {
			new GetRoadInfoTask(YearCardListAcitivity.this,R.string.loading).execute();
		}
		
		class GetRoadInfoTask extends CommonAsyncTask<List<BestRoadInfo>> {
		public GetRoadInfoTask(Context context, int resid) {
			super(context, resid);
		}
		@Override
		public void onAfterDoInBackgroup(List<BestRoadInfo> r) {
			// Clearing first makes each load replace the rows rather than append to them.
			adapter.clear();
			if(r != null && r.size()>0){//有数据
				adapter.addAll(r);
				adapter.notifyDataSetChanged();
			}else{//没数据
				// A null list (including a preference failure) and an empty list are both treated
				// as having no card; finish removes this list so Back does not return to it.
				Intent i=new Intent();
				i.setClass(YearCardListAcitivity.this,YearCardAcitivity.class);
				startActivity(i);
				finish();
			}
		}
		@Override
		public List<BestRoadInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			List<BestRoadInfo> list;
			try {
				// The request is keyed by the account of getUserInfo(). Any
				// SharedPreferenceException is turned into a null list.
				list=ZHApplication.getInstance().getApi().geCardListTask(ZHApplication.getInstance().getUserInfo().getAccount());
			} catch (SharedPreferenceException e) {
				e.printStackTrace();
				list=null;
			}
			// May be null; onAfterDoInBackgroup handles that case.
			return list;
		}
	}

}
