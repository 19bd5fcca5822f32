/*
 * Shows an article list split into three tabs, each a pull-to-refresh list with its own adapter,
 * switched by a radio group that also sets categoryId and reloads that tab. Every load or
 * load-more starts a getEventListTask, which carries the tab's list, adapter and category, plus
 * the one RefreshInfo that all tabs share. The refresh flag on that shared object is set just
 * before each task starts, to say whether it is a reload or a next page. When the activity is
 * opened with fromType "nk", every request uses one fixed category id, but the rows still go to
 * the tab that asked for them. initData uses the views and adapters that initView creates.
 */
package com.beldeto.zouyizou.event;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.adapter.ZiXunListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.homefourmodules.ArticleDetailActivity;
import com.beldeto.zouyizou.model.EventInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 
 * 资讯列表
 * 
 */
public class ZixunListActivity extends BaseCommonActivityWithFragment implements AMapLocationListener,Runnable{
	
	private TopTitleLayout topTitleLayout;
	
	 private RadioGroup activityGroup;
	 /**
	  * Only one of the three lists is VISIBLE at a time and the other two are GONE; each list is
	  * paired with the adapter of the same prefix below.
	  */
	 private PullToRefreshListView yanchuList,shangwuList,shehuiList;
	 private ZiXunListAdapter yanchulistadapter;
	 private ZiXunListAdapter shangwulistadapter;
	 private ZiXunListAdapter shehuilistadapter;
	 /**
	  * Holds the category of the tab now selected: "1602", "1601" or "1603". Each new task copies
	  * it when it is built, so a later tab switch does not move rows that are already being
	  * loaded.
	  */
	 private String categoryId;
	 /**
	  * Stays null unless fromType is "nk". When it is set, it replaces categoryId in every
	  * request.
	  */
	 private String shangjiacategoryId;
	 private TextView line_one,line_two,line_three;  
	 /**
	  * Shared by all three tabs, so the refresh flag and page values are not kept per tab.
	  */
	 private RefreshInfo mRefresh=new  RefreshInfo();
	 private String fromType;	 
	
	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		// Loads the layout that the findViewById calls in initView depend on.
		this.setContentView(R.layout.activity_zixunlist);
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		
	} 




	@Override
	protected void initView() {
		fromType =getIntent().getStringExtra("fromType");
      	topTitleLayout=(TopTitleLayout) findViewById(R.id.head);
      	// Only the exact extra "nk" switches the title and the category override; a missing extra
      	// gives null and falls to the else branch.
      	if(fromType!=null&&fromType.equals("nk")){
      		shangjiacategoryId="1806";
      		topTitleLayout.setTitle("年卡优惠商户");
      	}else{
      		topTitleLayout.setTitle("景区资讯");
      	}
      	
      	
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {				
				finish();
			}
			
		});
		activityGroup = (RadioGroup)findViewById(R.id.group); 
		line_one=(TextView)findViewById(R.id.line_one);
		line_two=(TextView)findViewById(R.id.line_two);
		line_three=(TextView)findViewById(R.id.line_three);
		yanchuList=(PullToRefreshListView) findViewById(R.id.yanchuList);
		// Only the first list opens article details; a click on the other two lists does nothing
		// here.
		yanchuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(ZixunListActivity.this,ArticleDetailActivity.class);
				// The click position is used directly as the index into yanchulistadapter.
				intent.putExtra("articleId", yanchulistadapter.getItem(position).getArticleId());
				intent.putExtra("articleName", yanchulistadapter.getItem(position).getTitle());
				startActivity(intent);
			}
		});
		shangwuList=(PullToRefreshListView) findViewById(R.id.shangwuList);
		shehuiList=(PullToRefreshListView) findViewById(R.id.shehuiList);
		// Sets the start state to match the first tab, so the first load in initData asks for
		// "1602" before any radio change.
		categoryId="1602";
		line_one.setVisibility(View.VISIBLE);
		line_two.setVisibility(View.INVISIBLE);
		line_three.setVisibility(View.INVISIBLE);
		yanchuList.setVisibility(View.VISIBLE);
		shangwuList.setVisibility(View.GONE);
		shehuiList.setVisibility(View.GONE);
		// Each list gets its own adapter, so switching tabs keeps the rows that each tab already
		// loaded.
		yanchulistadapter=new ZiXunListAdapter(this);
		yanchuList.setAdapter(yanchulistadapter);
		shangwulistadapter=new ZiXunListAdapter(this);
		shangwuList.setAdapter(shangwulistadapter);
		shehuilistadapter=new ZiXunListAdapter(this);
		shehuiList.setAdapter(shehuilistadapter);
		
	}

	@Override
	public void onResume() {
		super.onResume();
	
		
	}
  
	@Override
	protected void initData() {
		// This value reaches every request as the first argument of getzixunList through
		// getAvgpage.
		mRefresh.setAvgpage(10);
		// Loads the first tab right away; the other tabs load only when they are selected or
		// pulled.
		refreshYanchuData();
		yanchuList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshYanchuData();
			}

			@Override
			public void onFooterRefresh() {
				getYanchuMore();
			}
		});
		shangwuList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshShangWulist();
			}

			@Override
			public void onFooterRefresh() {
               getMoreShangWulist();
			}
		});
		shehuiList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onHeaderRefresh() {
				refreshShehuilist();
			}

			@Override
			public void onFooterRefresh() {
               getMoreShehuilist();
			}
		});
		
		// Each case shows its own underline and list, hides the rest, sets categoryId and only
		// then reloads. That order matters because the reload copies categoryId into its task. For
		// example, choosing shangwu_event sets "1601", and the task's rows then go into
		// shangwulistadapter.
		activityGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { 
		    @Override 
		    public void onCheckedChanged(RadioGroup group, int checkedId) { 
		        // 更新界面 
		    	 switch (checkedId) { 
			        case R.id.yanchu_event:
			        	
			        	line_one.setVisibility(View.VISIBLE);
			    		line_two.setVisibility(View.INVISIBLE);
			    		line_three.setVisibility(View.INVISIBLE);
			    		yanchuList.setVisibility(View.VISIBLE);
			    		shangwuList.setVisibility(View.GONE);
			    		shehuiList.setVisibility(View.GONE);
			    		categoryId="1602";
			    		refreshYanchuData();
			        	 break; 
			         case R.id.shangwu_event:
			        	 line_one.setVisibility(View.INVISIBLE);
			    		 line_two.setVisibility(View.VISIBLE);
			    		 line_three.setVisibility(View.INVISIBLE);
			    		 yanchuList.setVisibility(View.GONE);
			    		 shangwuList.setVisibility(View.VISIBLE);
			    		 shehuiList.setVisibility(View.GONE);			    		
			    		 categoryId="1601";
			    		 refreshShangWulist();
			             break; 
			         case R.id.shehui_event:
			        	 line_one.setVisibility(View.INVISIBLE);
			    		 line_two.setVisibility(View.INVISIBLE);
			    		 line_three.setVisibility(View.VISIBLE);
			    		 yanchuList.setVisibility(View.GONE);
			    		 shangwuList.setVisibility(View.GONE);
			    		 shehuiList.setVisibility(View.VISIBLE);			    		
			    		 categoryId="1603";
			    		 refreshShehuilist();
			             break; 
			         }
		     } 
		}); 
		
	}
	
	
	/**
	 * Setting refresh to true before execute marks the task as a reload. The methods ending in
	 * More set it to false to ask for the next page instead.
	 */
	private void refreshYanchuData() {
		mRefresh.refresh=true;
		new getEventListTask(this, yanchuList, mRefresh, yanchulistadapter,categoryId).execute();
	}

	private void getYanchuMore() {
		mRefresh.refresh=false;
		new getEventListTask(this, yanchuList, mRefresh, yanchulistadapter,categoryId).execute();
	}
	
	
	private void refreshShangWulist() {
		mRefresh.refresh=true;
		new getEventListTask(this, shangwuList, mRefresh, shangwulistadapter,categoryId).execute();
	}

	private void getMoreShangWulist() {	
		mRefresh.refresh=false;
		new getEventListTask(this, shangwuList, mRefresh, shangwulistadapter,categoryId).execute();
	}
	
	
	private void refreshShehuilist() {
		mRefresh.refresh=true;
		new getEventListTask(this, shehuiList, mRefresh, shehuilistadapter,categoryId).execute();
	}

	private void getMoreShehuilist() {	
		mRefresh.refresh=false;
		new getEventListTask(this, shehuiList, mRefresh, shehuilistadapter,categoryId).execute();
	}
    
	/**
	 * Runs the list request off the UI thread through the base task, then puts the result into the
	 * adapters on completion. It reads mRefresh and shangjiacategoryId from the activity at run
	 * time.
	 */
	class getEventListTask extends BaseListAsyncTask<EventInfo> {
		 /**
		  * This field hides the activity's categoryId. Both the routing in onAfterRefresh and the
		  * request fallback use the value this task was built with.
		  */
		 String categoryId; 
		 /**
		  * Kept here so onAfterRefresh can clear the task's own adapter.
		  */
		 BaseListAdapter adapter;
		 public getEventListTask(Context context,PullToRefreshListView listView, RefreshInfo listRefresh,
				BaseListAdapter adapter,String categoryId) {
			super(context, listView, listRefresh, adapter);
			this.categoryId=categoryId;
			this.adapter=adapter;
		}
		  
  
		@Override
		public List<EventInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
		
			// The request is keyed by shangjiacategoryId when fromType is "nk", otherwise by this
			// task's tab categoryId, which also decides which adapter receives the rows.
			return ZHApplication.getInstance().getApi()
			.getzixunList(mRefresh.getAvgpage(), mRefresh.page,shangjiacategoryId!=null?shangjiacategoryId:categoryId);
			
		}
		
		@Override
		protected void onAfterRefresh(List<EventInfo> v) {	
			// Only this task's own adapter is cleared, so a reload of one tab that finishes late
			// leaves the list of the tab now shown as it is.
			adapter.clear();
			// Any value other than "1602" or "1601" falls to the third tab's adapter. A null or
			// empty result leaves the cleared adapter empty.
			if(categoryId.equals("1602")){
				if ((v != null) && (v.size() > 0)&&(v!=null)) {
					yanchulistadapter.addAll(v);
				}
			}else if(categoryId.equals("1601")){
				if ((v != null) && (v.size() > 0)&&(v!=null)) {
					shangwulistadapter.addAll(v);
				}
			}else{
				if ((v != null) && (v.size() > 0)&&(v!=null)) {
					shehuilistadapter.addAll(v);
				}
			}
			// All three are notified; only the cleared or filled one changed.
			yanchulistadapter.notifyDataSetChanged();
			shangwulistadapter.notifyDataSetChanged();
			shehuilistadapter.notifyDataSetChanged();
			// The base handling runs only after the rows are in place and the adapters are
			// notified.
			super.onAfterRefresh(v);
		}

	
	}

	/**
	 * The location callbacks are empty, so any updates delivered to this activity have no effect.
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	@Override
	public void onLocationChanged(AMapLocation arg0) {

	}

	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}
	/**
	 * Empty, so running this activity as a Runnable does nothing.
	 */
	@Override
	public void run() {
		
	}


	
}
