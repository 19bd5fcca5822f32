/*
 * Lists a scenic spot's ticket categories and the goods under each in an expandable list. initData
 * reads title, buyWay, shopSeq, shopId and buyrule from the intent, shows buyrule as the order
 * note, and starts a task that fetches ClassifyInfo categories for shopId. A non-empty result
 * fills two parallel lists: group holds the categories and child holds the goods of each one. The
 * ExpandTicketsAdapter is built from these lists together with title and shopSeq, and buyWay is
 * set on it afterwards. A group expand listener keeps at most one group open.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.view.NoScrollExpandableListView;
import com.beldeto.zouyizou.adapter.ExpandTicketsAdapter;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 门票预定
 * 
 */
public class TicketsGetActivity extends BaseCommonActivityWithFragment
		implements View.OnClickListener {
	TopTitleLayout topTitleLayout;
	private NoScrollExpandableListView expandableListView;
	private TextView order_note_text;
	private ExpandTicketsAdapter adapter;
	private String shopId,title;
	/**
	 * group.get(i) and child.get(i) describe the same category. Both are created empty in initView
	 * and refilled together by the task.
	 */
	private List<ClassifyInfo> group = null;
	private List<List<Goods>> child = null;
	private String shopSeq;
	private String buyrule;
	private String buyWay;


	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ticket_get_layout);
	}

	@Override
	protected void initView() {
		topTitleLayout=(TopTitleLayout) findViewById(R.id.title_ticket_get);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		topTitleLayout.getTitleView().setText("门票预定");
		
		// 右图标
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
	
		order_note_text = (TextView) findViewById(R.id.order_note_text);
        expandableListView = (NoScrollExpandableListView) findViewById(R.id.expandablePinnedListView);
		
		group = new ArrayList<ClassifyInfo>();
		child = new ArrayList<List<Goods>>();
		

		// 设置展开的时候，只展开一组
		expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

					@Override
					public void onGroupExpand(int groupPosition) {
						// child stays empty until the task has loaded data, so expansions before
						// then collapse nothing. For example, with three groups, expanding group 1
						// collapses groups 0 and 2.
						if(child.size()>0){
							// 组的数目
							int count = expandableListView.getExpandableListAdapter()
									.getGroupCount();
							for (int i = 0; i < count; i++) {
								if (groupPosition != i) {
									expandableListView.collapseGroup(i);
								}
							}
						}
					}
				});
	}
	@Override
	protected void initData() {
		title=getIntent().getStringExtra("title");
		buyWay= getIntent().getStringExtra("buyWay");
		shopSeq=getIntent().getStringExtra("shopSeq");
		shopId = getIntent().getStringExtra("shopId");
		buyrule = getIntent().getStringExtra("buyrule");
		order_note_text.setText(buyrule);
		// R.string.ticket_scen is the loading text id for CommonAsyncTask. The order note is set
		// before the fetch begins.
		new QueryTicketsTask(this, R.string.ticket_scen).execute();
	}

	@Override
	public void onClick(View v) {

	}
	class QueryTicketsTask extends CommonAsyncTask<List<ClassifyInfo>> {

		public QueryTicketsTask(Context mContext, int loadingtextId) {
			super(mContext, loadingtextId);
		}

		@Override
		public List<ClassifyInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryScenery_ticketsTask(shopId);
		}

		@Override
		public void onAfterDoInBackgroup(List<ClassifyInfo> result) {
			// Only a non-empty result replaces the lists and the adapter; an empty one leaves the
			// current display as it is.
			if (result.size() > 0) {
				group.clear();
				child.clear();
				// After the clear, add(i, ...) appends in order, so child index i holds the goods
				// of result index i.
				for (int i = 0; i < result.size(); i++) {
					child.add(i, result.get(i).getGoodsList());
				}
				adapter = new ExpandTicketsAdapter(TicketsGetActivity.this, group,
						child,title,shopSeq);
				expandableListView.setAdapter(adapter);
				// The categories are added after setAdapter; notifyDataSetChanged below then makes
				// the adapter redraw with them.
				group.addAll(result);
				adapter.setBuyWay(buyWay);
				adapter.notifyDataSetChanged();
				// 设置默认展开第一组
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					expandableListView.expandGroup(0);
				}
			}
		}

	}
}
