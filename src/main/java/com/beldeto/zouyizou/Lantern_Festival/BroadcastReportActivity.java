package com.beldeto.zouyizou.Lantern_Festival;

import android.content.Context;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 广播: the latest news lines, one a row; "暂无播报" when there are none.
 */
public class BroadcastReportActivity extends BaseCommonActivityWithFragment {

	private TopTitleLayout titleLayout;
	private ListView listView;
	private ArrayAdapter<String> adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_broadcast_report);
	}

	@Override
	protected void initView() {
		titleLayout = (TopTitleLayout) findViewById(R.id.head);
		titleLayout.setTitle("广播");
		listView = (ListView) findViewById(R.id.list);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		new GetNewsTask(this).execute();
	}

	class GetNewsTask extends CommonAsyncTask<List<Ad>> {
		public GetNewsTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public List<Ad> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
			return ZHApplication.getInstance().getApi().getZiXunList();
		}

		@Override
		public void onAfterDoInBackgroup(List<Ad> list) {
			adapter.clear();
			if (list == null || list.size() == 0) {
				adapter.add("暂无播报");
				return;
			}
			for (Ad ad : list) {
				adapter.add(ad.getTitle());
			}
		}
	}
}
