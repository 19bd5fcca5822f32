/*
 * Loads the question list once in the background through GetAskInfoTask and shows it in a plain
 * ListView through AskOnlineAdapter. The adapter is attached in initView and filled only when the
 * task returns a non-empty list.
 */
package com.beldeto.zouyizou.ui.assigner;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.adapter.AskOnlineAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.AskInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 客服中心: the questions put to the service centre, each with the steps of its handling.
 */
public class AssignActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private ListView listView;
	private AskOnlineAdapter adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_assign);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("客服中心");
		listView = (ListView) findViewById(R.id.list);
		adapter = new AskOnlineAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		new GetAskInfoTask(this).execute();
	}

	class GetAskInfoTask extends CommonAsyncTask<List<AskInfo>> {
		public GetAskInfoTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public List<AskInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ZHApplication.getInstance().getApi().getAskInfoList();
		}

		@Override
		public void onAfterDoInBackgroup(List<AskInfo> list) {
			// A null or empty answer only shows a toast and leaves whatever the adapter already
			// holds.
			if (list == null || list.size() == 0) {
				ActivityUtil.showToastView(context, "暂无咨询");
				return;
			}
			// Clearing first keeps a repeated load from duplicating rows.
			adapter.clear();
			adapter.addAll(list);
			// Tells the ListView to redraw with the newly added rows.
			adapter.notifyDataSetChanged();
		}
	}
}
