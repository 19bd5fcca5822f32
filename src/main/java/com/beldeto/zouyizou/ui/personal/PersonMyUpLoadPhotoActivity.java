/*
 * Shows the logged-in user's uploaded photos in a grid backed by BeautifaultPictureGridAdapter.
 * GetPhotoTask fetches the list from HttpApi.getMyPhotoList and puts a blank PhotoInfo at position
 * 0 for the tile ahead of the photos. A tap builds the photo URLs from position 1 on and opens the
 * album at the tapped photo. A logged-out user is sent to LoginActivity and this screen closes.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.adapter.BeautifaultPictureGridAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.PhotoInfo;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的相片: the pictures the user uploaded, in a grid whose first cell is the adapter's "all
 * pictures" tile. A tap opens the album at that picture (the tile at the first one).
 */
public class PersonMyUpLoadPhotoActivity extends BaseCommonActivityWithFragment {

	private GridView gridView;
	private BeautifaultPictureGridAdapter adapter;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_my_upload_photo);
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("我的相片");
		gridView = (GridView) findViewById(R.id.photo_grid);
		adapter = new BeautifaultPictureGridAdapter(this, "1");
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ArrayList<String> pics = new ArrayList<String>();
				// Starts at 1 to skip the tile, so the album list has one entry per real photo.
				for (int i = 1; i < adapter.getCount(); i++) {
					pics.add(adapter.getItem(i).getImg());
				}
				Intent intent = new Intent(PersonMyUpLoadPhotoActivity.this, BeautifulPictureAlumActivity.class);
				intent.putStringArrayListExtra("piclist", pics);
				// Grid position 3 becomes album index 2; the tile at 0 gives max(-1, 0) = 0, the
				// first photo.
				intent.putExtra("pos", Math.max(position - 1, 0));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initData() {
		// Returns before starting the task, so no request is made for a logged-out user.
		if (!ZHApplication.getInstance().getIslogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			return;
		}
		new GetPhotoTask(this).execute();
	}

	class GetPhotoTask extends CommonAsyncTask<List<PhotoInfo>> {

		public GetPhotoTask(Context context) {
			super(context, R.string.loading);
		}

		@Override
		public List<PhotoInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).getMyPhotoList();
		}

		@Override
		public void onAfterDoInBackgroup(List<PhotoInfo> result) {
			// Cleared first so a reload does not append to the old grid.
			adapter.clear();
			// An empty or null answer adds nothing, not even the tile, so the count is 0 and the
			// empty text shows.
			if (result != null && result.size() > 0) {
				// Filled through the live list: the cell at 0 is the tile, so every photo follows
				// it (the adapter's addAll is made for pages of 16).
				adapter.getList().add(new PhotoInfo());
				adapter.getList().addAll(result);
			}
			adapter.notifyDataSetChanged();
			findViewById(R.id.photo_empty).setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
