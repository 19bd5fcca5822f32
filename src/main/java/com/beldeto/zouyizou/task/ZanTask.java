package com.beldeto.zouyizou.task;

import android.content.Context;
import android.widget.TextView;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.httpapi.HttpApi;

/**
 * 点赞: likes a shop, route or travel record; the server answers the new number of likes in d,
 * which the count view shows as "赞(n)", the same text the detail screens write.
 */
public class ZanTask extends CommonAsyncTask<BaseResult> {

	private String name;
	private String id;
	private String type;
	private TextView countView;

	public ZanTask(Context context, int loadingResId, String name, String id, String type,
			TextView countView) {
		super(context, loadingResId);
		this.name = name;
		this.id = id;
		this.type = type;
		this.countView = countView;
	}

	@Override
	public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {
		return ((HttpApi) mApplication.getApi()).addZan(name, id, type);
	}

	@Override
	public void onAfterDoInBackgroup(BaseResult result) {
		if (result == null) {
			return;
		}
		if ("0".equals(result.getA())) {
			countView.setText("赞(" + result.getD() + ")");
		} else {
			ActivityUtil.showToastView(context, result.getC());
		}
	}
}
