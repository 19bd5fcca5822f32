/*
 * Shows the public toilets from getTolietList on the inherited map screen, retitled after the
 * parent binds the views. initData starts GetToiletTask in place of the parent's shared list. A
 * non-empty result is stored in ZHApplication and each toilet is marked by its shop name. A null
 * or empty result only shows a toast.
 */
package com.beldeto.zouyizou.map;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.ListInfo;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 找厕所: the public toilets on the map.
 */
public class GD_MapToiletActivity extends GD_mapActivity {

	@Override
	protected void initView() {
		super.initView();
		titleLayout.setTitle("厕所");
	}

	@Override
	protected void initData() {
		new GetToiletTask(this).execute();
	}

	class GetToiletTask extends CommonAsyncTask<List<ListInfo>> {
		public GetToiletTask(Context context) {
			super(context, R.string.get_toliet_loading);
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getTolietList();
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> list) {
			if (list == null || list.size() == 0) {
				ActivityUtil.showToastView(context, "附近暂无厕所");
				return;
			}
			// This point is reached only with a non-empty list, so an empty reply leaves any
			// toilet list stored before in place.
			ZHApplication.getInstance().setToliet_address_list(list);
			for (ListInfo info : list) {
				addPoint(info.getLatitude(), info.getLongitude(), info.getShopName());
			}
		}
	}
}
