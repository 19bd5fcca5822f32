/*
 * Shows the guide spots of one scenic spot, whose id comes from the "viewspotId" intent extra.
 * GetGuideTask loads the spot's detail with QueryTicketsInfoTask and falls back to
 * QueryXCTicketsInfoTask when that gives null, then fetches the guide list. The detail, kept in
 * the spot field, supplies the page title and the single position that every marker uses.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.Guide;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 导览图 of the scenic spot viewspotId (a scenic spot or a village): its guide spots as markers.
 * The guide spots carry no position of their own, so they are marked at the scenic spot's.
 */
public class GuideMapActivity extends GD_mapActivity {

	private String viewspotId;
	private DetailInfo spot;

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("导览图");
		viewspotId = getIntent().getStringExtra("viewspotId");
	}

	@Override
	protected void initData() {
		new GetGuideTask(this).execute();
	}

	class GetGuideTask extends CommonAsyncTask<List<Guide>> {
		public GetGuideTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public List<Guide> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			HttpApi api = ZHApplication.getInstance().getApi();
			// The detail is written to a field so the follow-up step can read it alongside the
			// returned guide list.
			spot = api.QueryTicketsInfoTask(viewspotId);
			if (spot == null) {
				spot = api.QueryXCTicketsInfoTask(viewspotId);
			}
			return api.getGuideListViewSpot(viewspotId, 1, 0, "");
		}

		@Override
		public void onAfterDoInBackgroup(List<Guide> list) {
			// Without a detail nothing is marked, even if guide spots came back, because there is
			// no position to place them at.
			if (spot == null) {
				ActivityUtil.showToastView(context, "暂无导览图");
				return;
			}
			titleLayout.setTitle(spot.getShopName());
			if (list == null || list.size() == 0) {
				// With no guide spots, the scenic spot itself becomes the single marker.
				addPoint(spot.getLatitude(), spot.getLongitude(), spot.getShopName());
				return;
			}
			for (Guide guide : list) {
				addPoint(spot.getLatitude(), spot.getLongitude(), guide.getName());
			}
		}
	}
}
