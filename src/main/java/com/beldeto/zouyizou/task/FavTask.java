/*
 * Sends an add-favourite request in the background through the application's HttpApi. Back on the
 * UI side it shows a toast with either success or the server's message. Callers choose the loading
 * text and the favourite's name, id and type.
 */
package com.beldeto.zouyizou.task;

import android.content.Context;

import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.zouyizou.httpapi.HttpApi;

/**
 * 收藏: adds the shop (type "10" spot, "11" hotel, "12" food) to the user's favourites and toasts
 * the outcome. The callers send INTENT_FAV themselves.
 */
public class FavTask extends CommonAsyncTask<BaseResult> {

	/**
	 * name, id and type are passed unchanged as addFavorite's three arguments.
	 */
	private String name;
	private String id;
	private String type;

	public FavTask(Context context, int loadingResId, String name, String id, String type) {
		super(context, loadingResId);
		this.name = name;
		this.id = id;
		this.type = type;
	}

	@Override
	public BaseResult onDoInBackgroup() throws NetworkUnavailableException,
			HttpApiException, HttpParseException {
		return ((HttpApi) mApplication.getApi()).addFavorite(name, id, type);
	}

	@Override
	public void onAfterDoInBackgroup(BaseResult result) {
		// A null result ends the task quietly, with no toast.
		if (result == null) {
			return;
		}
		// A value of "0" in getA means success; any other value shows the message that getC
		// carries.
		if ("0".equals(result.getA())) {
			ActivityUtil.showToastView(context, "收藏成功");
		} else {
			ActivityUtil.showToastView(context, result.getC());
		}
	}
}
