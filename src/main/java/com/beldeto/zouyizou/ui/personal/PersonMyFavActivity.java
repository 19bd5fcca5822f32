/*
 * Lists the logged-in user's favourites of one type, chosen by a radio group whose checked button
 * sets the field type and reloads. Each load runs GetFavTask for the type current at that moment,
 * and its answer is shown only if that type is still current. favReceiver is registered in
 * preparedCreate and unregistered in onDestroy. It reacts to INTENT_FAV by reloading the current
 * type or by switching to the tab named in its "type" extra. A tap opens the hotel, food or ticket
 * detail screen that matches the current type.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.hotel.HotelDetailActivity;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.tickets.NewTicketsDetailActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

/**
 * 我的收藏: the user's favourites of one type (景点/酒店/美食). The detail screens broadcast
 * INTENT_FAV with the type they saved, and LoginActivity sends it after a login started here;
 * either way the list of that type is loaded again.
 */
public class PersonMyFavActivity extends BaseCommonActivityWithFragment {

	private RadioGroup group;
	private ListView listView;
	private TextView emptyView;
	private FavAdapter adapter;
	/**
	 * Starts as the ticket type and changes only through the radio group's listener.
	 */
	private String type = ZHConstant.FAV_TICKS;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_my_fav);
		// Paired with the unregisterReceiver in onDestroy, so the receiver stays registered for
		// the whole life of the screen, not just while it is in front.
		registerReceiver(favReceiver, new IntentFilter(ActionCode.INTENT_FAV));
	}

	@Override
	protected void initView() {
		((TopTitleLayout) findViewById(R.id.head)).setTitle("我的收藏");
		group = (RadioGroup) findViewById(R.id.fav_group);
		emptyView = (TextView) findViewById(R.id.fav_empty);
		listView = (ListView) findViewById(R.id.fav_list);
		adapter = new FavAdapter(this);
		listView.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup g, int checkedId) {
				// The hotel and food buttons map to their types, and any other id maps to the
				// ticket type.
				type = checkedId == R.id.fav_hotel ? ZHConstant.FAV_HOTEL
						: checkedId == R.id.fav_food ? ZHConstant.FAV_FOOD : ZHConstant.FAV_TICKS;
				refreshData();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ListInfo info = adapter.getItem(position);
				Intent intent;
				// Hotels are opened with a "hotelId" extra and food and tickets with "shopId";
				// each carries the item's shop ID.
				if (ZHConstant.FAV_HOTEL.equals(type)) {
					intent = new Intent(PersonMyFavActivity.this, HotelDetailActivity.class);
					intent.putExtra("hotelId", info.getShopId());
				} else {
					intent = new Intent(PersonMyFavActivity.this, ZHConstant.FAV_FOOD.equals(type)
							? LSFoodDetailActivity.class : NewTicketsDetailActivity.class);
					intent.putExtra("shopId", info.getShopId());
				}
				startActivity(intent);
			}
		});
		refreshData();
	}

	private void refreshData() {
		// A logged-out user is sent to login with INTENT_FROM_FAV. This screen stays open with its
		// list unchanged, and nothing is loaded.
		if (!ZHApplication.getInstance().getIslogin()) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra(LoginActivity.INTENT_TO_LOGIN, LoginActivity.INTENT_FROM_FAV);
			startActivity(intent);
			return;
		}
		new GetFavTask(this, type).execute();
	}

	class GetFavTask extends CommonAsyncTask<List<ListInfo>> {
		private String favType;

		public GetFavTask(Context context, String favType) {
			super(context, R.string.loading);
			// The type is fixed when the task is made, so a later tab change cannot alter which
			// list this task fetches.
			this.favType = favType;
		}

		@Override
		public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).getFavoriteList(favType);
		}

		@Override
		public void onAfterDoInBackgroup(List<ListInfo> result) {
			// An answer for a tab no longer shown is dropped.
			if (!favType.equals(type)) {
				// For example, a ticket load still running when the hotel tab is picked returns
				// here, and the hotel load fills the list.
				return;
			}
			// Replaces the whole list; a null answer leaves it empty, and the empty text then
			// shows.
			adapter.clear();
			if (result != null) {
				adapter.addAll(result);
			}
			adapter.notifyDataSetChanged();
			emptyView.setVisibility(adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
		}
	}

	private BroadcastReceiver favReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String favType = intent.getStringExtra("type");
			// Another tab is switched to, which loads it; the shown tab is loaded again.
			if (favType == null || favType.equals(type)) {
				refreshData();
			} else if (ZHConstant.FAV_HOTEL.equals(favType)) {
				// Checking another button fires the group's listener, which sets type and loads,
				// so no load is started here; an unknown type does nothing.
				group.check(R.id.fav_hotel);
			} else if (ZHConstant.FAV_FOOD.equals(favType)) {
				group.check(R.id.fav_food);
			} else if (ZHConstant.FAV_TICKS.equals(favType)) {
				group.check(R.id.fav_ticket);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Must match the register in preparedCreate, since unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(favReceiver);
		super.onDestroy();
	}

	class FavAdapter extends BaseCacheListAdapter<ListInfo> {
		public FavAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row keeps its views, so the name, the reason and the picture are all set
			// again.
			if (v == null) {
				v = LayoutInflater.from(context).inflate(R.layout.item_person_fav, parent, false);
			}
			ListInfo info = getItem(position);
			((TextView) v.findViewById(R.id.fav_name)).setText(info.getShopName());
			((TextView) v.findViewById(R.id.fav_reason)).setText(info.getRecommendReason());
			setImageRoundLoader(context, R.drawable.default_small, 0, (ImageView) v.findViewById(R.id.fav_img),
					info.getImg1());
			return v;
		}
	}
}
