/*
 * A fragment that lists the featured routes in a paged pull-to-refresh list and opens a route's
 * detail from a row. onCreateView inflates the root through setRootView. initView(rootView) then
 * finds the list and creates the adapter, and initData builds the loader, wires the row click and
 * loads the first page. Rows show the route picture, name, days with spot count, and introduction.
 */
package com.beldeto.zouyizou.homefourmodules;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.activity.BaseFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.PagedListLoader;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.RecommendRouteDetailInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * A tab of 特色路线: the featured routes, ten a page; a row opens RecommendRouteDetailActivity
 * with "goodsId" (the route's shopId) and "fromType".
 */
public class RecommendRouteFragment extends BaseFragment {

	PullToRefreshListView mListView;
	RouteAdapter mAdapter;
	PagedListLoader<RecommendRouteDetailInfo> mPages;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return setRootView(inflater, R.layout.fragment_recommend_route);
	}

	@Override
	protected void initView(View rootView) {
		mListView = (PullToRefreshListView) rootView.findViewById(R.id.recommend_route_fragment_listview);
		// The hosting activity serves as the adapter's context for inflating rows and loading
		// images.
		mAdapter = new RouteAdapter(getActivity());
	}

	@Override
	protected void initData() {
		// The loader gets the same activity, list and adapter, so the pages it loads are the rows
		// the click handler reads by position.
		mPages = new PagedListLoader<RecommendRouteDetailInfo>(getActivity(), mListView, mAdapter) {
			@Override
			protected List<RecommendRouteDetailInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
					HttpParseException {
				// getRecommendRouteList takes size before page, so the RefreshInfo values are
				// passed in that order.
				return ZHApplication.getInstance().getApi().getRecommendRouteList(info.getAvgpage(), info.page);
			}
		};
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), RecommendRouteDetailActivity.class);
				// The route detail screen reads "goodsId", and the list row's shopId is the id
				// getRecommendRouteDetail takes.
				intent.putExtra("goodsId", mAdapter.getItem(position).getShopId());
				// "route" is always passed as fromType from this list.
				intent.putExtra("fromType", "route");
				startActivity(intent);
			}
		});
		mPages.load(true);
	}

	/** A row: picture, name, days and spots, introduction. */
	static class RouteAdapter extends BaseCacheListAdapter<RecommendRouteDetailInfo> {

		public RouteAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Inflating against the parent without attaching keeps the list's layout params;
				// recycled rows are only refilled.
				convertView = LayoutInflater.from(context).inflate(R.layout.item_recommend_route, parent, false);
			}
			RecommendRouteDetailInfo route = getItem(position);
			CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0,
					(ImageView) convertView.findViewById(R.id.item_recommend_route_img), route.getImg1());
			((TextView) convertView.findViewById(R.id.item_recommend_route_title)).setText(route.getGoodsName());
			((TextView) convertView.findViewById(R.id.item_recommend_route_days))
					.setText(route.getDays() + "  " + route.getViewspotNum());
			((TextView) convertView.findViewById(R.id.item_recommend_route_intro)).setText(route.getIntroduction());
			return convertView;
		}
	}
}
