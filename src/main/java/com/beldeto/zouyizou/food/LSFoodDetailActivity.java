/*
 * Shows the detail page for one food shop whose id arrives in the launching intent, and lists that
 * shop's dishes below it. initData starts two independent background tasks with that id:
 * QueryHotelDetailTask fetches the shop detail and hands it to initUI, and QueryClassicTask fills
 * the dish list adapter. initUI fills the text and image views and attaches every click handler
 * that needs the shop detail. Until a detail result arrives, those views get no listener from this
 * class. A failed detail request shows FailedView, and tapping its image reruns initData, which
 * starts both tasks again.
 */
package com.beldeto.zouyizou.food;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.core.listener.DialogOnPositiveListener;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.IntentUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.LSFood_per_ListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ActionCode;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GDAddressLocationMapActivity;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.service.GuideAcPlayerService;
import com.beldeto.zouyizou.service.GuideFrPlayerService;
import com.beldeto.zouyizou.task.FavTask;
import com.beldeto.zouyizou.task.ZanTask;
import com.beldeto.zouyizou.ui.album.BeautifulPictureAlumActivity;
import com.beldeto.zouyizou.ui.tickets.CommonAskActivity;
import com.beldeto.zouyizou.ui.tickets.NearByActivity;
import com.beldeto.zouyizou.ui.tickets.TicketTraficActivity;
import com.beldeto.zouyizou.ui.tickets.TicketsDetail_IntroActivity;
import com.beldeto.zouyizou.view.FailedView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.List;

public class LSFoodDetailActivity extends BaseCommonActivityWithFragment {

	private ScrollView scroll_layout;
	private View btn_guide_way;
	private View btn_order_layout;
	private TopTitleLayout topTitleLayout;
	private NoScrollListView eat_list;
	private LSFood_per_ListAdapter food_per_listadapter;

	private View order_note;// 预定须知
	private TextView text_open_time;// 经营时间
	private TextView adress;
	private TextView tel;
	private TextView order_note_text;// 预定须知
	private TextView order_total_number;
	private TextView hotel_intrc;// 特色介绍
	private TextView hotel_detail_name;// 名称
	private ImageView hotel_detail_img;// 图片
	private TextView hotel_recommondreason;
	private View hotel_picture;
	private View side_layout;
	private View zan_layout;
	private View traffic_layout;
	private View ask_layout;
	private View address_layout;
	private View tel_call_layout;
	private ImageView detail_view_go;

	private ImageView ls_bg;
	/**
	 * Shop id from the intent extra "shopId". Both query tasks use it, and so do the like,
	 * favourite and ask handlers.
	 */
	private String foodId;
	private FailedView failedView;
	private String categoryName;
	/**
	 * Tracks whether the order note text counts as expanded. The order_note handler in initUI
	 * flips it on each tap.
	 */
	private boolean isShow =true;

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.ls_food_detail_layout);
		scroll_layout = (ScrollView) findViewById(R.id.scroll_layout);
		btn_guide_way = findViewById(R.id.btn_guide_way);
		btn_order_layout = findViewById(R.id.btn_order_layout);
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		ls_bg = (ImageView) findViewById(R.id.ls_bg);
		topTitleLayout.getLeftButton().setVisibility(View.VISIBLE);
		topTitleLayout.getTitleView().setText("溧水美食");

		// The launching intent must carry extras, because getExtras returns null when it has none
		// and this line would then throw.
		foodId = getIntent().getExtras().getString("shopId");
		categoryName = getIntent().getExtras().getString("categoryName");
	}

	@Override
	protected void initView() {
		ZHApplication.getInstance().setCurrentActivity(this);
		topTitleLayout.getLeftButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// failedView is created later in initView, but this only runs on a tap, so
						// it already exists by then.
						failedView.closePopupwindow();
						finish();

					}

				});
		food_per_listadapter = new LSFood_per_ListAdapter(this);
		eat_list = (NoScrollListView) findViewById(R.id.eat_list);
		eat_list.setAdapter(food_per_listadapter);
		eat_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Opens the tapped dish's intro page, passing the adapter item's goodsId under the
				// key "shopId" together with the marker "fromty" = "ms".
				Intent intent = new Intent(LSFoodDetailActivity.this,
						TicketsDetail_IntroActivity.class);
				intent.putExtra("shopId",
						food_per_listadapter.getItem(position)
								.getGoodsId());
				intent.putExtra("fromty", "ms");
				startActivity(intent);

			}
		});
		topTitleLayout = (TopTitleLayout) findViewById(R.id.title_ticket);
		topTitleLayout.getRight_first_image().setVisibility(View.VISIBLE);
		topTitleLayout.getRight_first_image().setBackgroundResource(
				R.drawable.details_top_collection);
		topTitleLayout.getRightButton().setVisibility(View.VISIBLE);
		topTitleLayout.getRightButton().setBackgroundResource(
				R.drawable.details_top_share);
		detail_view_go = (ImageView) findViewById(R.id.detail_view_go);

		order_note = findViewById(R.id.order_note);

		zan_layout = findViewById(R.id.zan_layout);

		text_open_time = (TextView) findViewById(R.id.text_open_time);

		adress = (TextView) findViewById(R.id.adress);
		tel = (TextView) findViewById(R.id.tel);
		order_note_text = (TextView) findViewById(R.id.order_note_text);
		hotel_intrc = (TextView) findViewById(R.id.hotel_intrc);
		hotel_detail_name = (TextView) findViewById(R.id.hotel_detail_name);
		hotel_detail_img = (ImageView) findViewById(R.id.hotel_detail_img);
		hotel_picture = findViewById(R.id.hotel_picture);
		side_layout = findViewById(R.id.side_layout);
		traffic_layout = findViewById(R.id.traffic_layout);
		ask_layout = findViewById(R.id.ask_layout);
		address_layout = findViewById(R.id.address_layout);
		tel_call_layout = findViewById(R.id.tel_call_layout);
		order_total_number = (TextView) findViewById(R.id.order_total_number);
		hotel_recommondreason = (TextView) findViewById(R.id.hotel_recommondreason);
		// The category name replaces the recommend-reason label only when it is non-empty.
		// Otherwise the layout's own text stays.
		if (!StringUtil.isEmpty(categoryName)) {
			hotel_recommondreason.setText(categoryName);
		}

		failedView = new FailedView(this, topTitleLayout);

		// Retry path: restarts the failed view's image animation and calls initData again, which
		// launches both query tasks anew.
		failedView.imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				failedView.imageView.start();
				initData();

			}

		});

		findViewById(R.id.food_detail_layout_suspend_top_button)
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The floating top button smoothly scrolls the page back to its top-left
						// corner.
						scroll_layout.smoothScrollTo(0, 0);
					}
				});

	}

	@Override
	protected void initData() {
		new QueryHotelDetailTask(LSFoodDetailActivity.this,
				R.string.loading_fooddetail).execute();

		new QueryClassicTask(LSFoodDetailActivity.this, R.string.ent_pr_loading)
				.execute();
	}

	/**
	 * Receives the fetched shop detail, which every anonymous listener below captures as a final
	 * reference. A second call, for example after a retry, replaces each listener, since
	 * setOnClickListener keeps only the latest one.
	 */
	private void initUI(final DetailInfo detail) {
		topTitleLayout.getRightButton().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						OnekeyShare oks = new OnekeyShare();
						oks.setTitle("【溧水旅游】");
						oks.setComment("千万别来！我才不会告诉你夫子庙"+detail.getShopName()+"特别好吃，想知道吗？快下载【溧水旅游】APP吧！http://download.example/app.apk店铺地址:"+detail.getAddress());
						oks.setText("千万别来！我才不会告诉你夫子庙"+detail.getShopName()+"特别好吃，想知道吗？快下载【溧水旅游】APP吧！http://download.example/app.apk店铺地址:"+detail.getAddress());
						oks.setTitleUrl("http://download.example/app.apk");
						// Only when the detail has at least one image is its first image URL added
						// to the share content.
						if (detail.getImgList().size() > 0) {
							oks.setImageUrl(detail.getImgList().get(0));
							oks.setUrl(detail.getImgList().get(0));
							oks.setTitleUrl(detail.getImgList().get(0));
							oks.setUrl("http://download.example/app.apk");
						}
						oks.setSiteUrl("http://download.example/app.apk");
						oks.setSite("溧水旅游");

						oks.setSilent(false);
						oks.show(LSFoodDetailActivity.this);
					}
				});
		// Shows the like count as "赞(n)", so a value of "12" becomes "赞(12)". An empty or null
		// count leaves the layout's text unchanged.
		if (!StringUtil.isEmpty(detail.getGoodAppraiseNum())) {
			order_total_number.setText("赞(" + detail.getGoodAppraiseNum() + ")");
		}
		adress.setText(detail.getAddress());
		tel.setText(detail.getContactNumber());
		order_note_text.setText(detail.getBuyRule());
		hotel_intrc.setText(detail.getIntroduce());
		// The banner background is set only when the first image URL is non-empty, with
		// default_banner as the fallback drawable.
		if (detail.getImgList().size() > 0 && !StringUtil.isEmpty(detail.getImgList().get(0))) {
			setImage(ls_bg, detail.getImgList().get(0),
					R.drawable.default_banner, 1);
		}

		hotel_detail_name.setText(detail.getShopName());

		// Loads the first image into the thumbnail through the image cache, with default_big as
		// the placeholder.
		if (detail.getImgList().size() > 0) {
			CacheImageUtil.setCacheImageLoad(LSFoodDetailActivity.this,
					R.drawable.default_big, 0, hotel_detail_img, detail
							.getImgList().get(0));
		}
		zan_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Likes require a logged-in user, and otherwise only a toast is shown. ZanTask
				// receives the shop name, the id and the like-count TextView.
				if (ZHApplication.getInstance().getIslogin()) {
					new ZanTask(LSFoodDetailActivity.this,
							R.string.zan_loading, detail.getShopName(), foodId,
							"2", order_total_number).execute();
				} else {
					ActivityUtil.showToastView(LSFoodDetailActivity.this,
							"请先登录");
				}

			}
		});
		// The address row and btn_guide_way below start the same map screen with identical extras.
		// The name extra joins the two lines, for example "店铺名称：A\n店铺地址：B".
		address_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LSFoodDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("lon", detail.getLongitude());
				intent.putExtra("fromtype", "12");
				intent.putExtra("name", "店铺名称：" + detail.getShopName()
						+ "\n店铺地址：" + detail.getAddress());
				startActivity(intent);

			}
		});

		btn_guide_way.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LSFoodDetailActivity.this,
						GDAddressLocationMapActivity.class);
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("lon", detail.getLongitude());
				intent.putExtra("fromtype", "12");
				intent.putExtra("name", "店铺名称：" + detail.getShopName()
						+ "\n店铺地址：" + detail.getAddress());
				startActivity(intent);
			}
		});

		topTitleLayout.getRight_first_image().setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// Starts FavTask and broadcasts INTENT_FAV with type FAV_FOOD right away,
						// without waiting for the task's result.
						new FavTask(LSFoodDetailActivity.this,
								R.string.fav_loading, detail.getShopName(),
								foodId, "12").execute();

						Intent intent = new Intent(ActionCode.INTENT_FAV);

						intent.putExtra("type", ZHConstant.FAV_FOOD);

						sendBroadcast(intent);

					}
				});
		// Renders the shop hours through Html.fromHtml, with the label in dark grey and the hours
		// value in orange.
		text_open_time
				.setText(Html
						.fromHtml("<font color=#2e2e2e>营业时间：</font><font color=#f08822>"
								+ detail.getShopHours() + "</font>"));

		traffic_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 交通指南
				Intent intent = new Intent(LSFoodDetailActivity.this,
						TicketTraficActivity.class);

				// Passes the three route texts for self-driving, bus and subway under the keys
				// "car", "bus" and "subway".
				intent.putExtra("car", detail.getSelfdrivingRoadmap());
				intent.putExtra("bus", detail.getTransitRoadmap());
				intent.putExtra("subway", detail.getUndergroundRoadmap());

				startActivity(intent);

			}
		});

		side_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LSFoodDetailActivity.this,
						NearByActivity.class);
				intent.putExtra("lat", detail.getLatitude());
				intent.putExtra("long", detail.getLongitude());
				intent.putExtra("type", "12");
				startActivity(intent);

			}
		});

		// The thumbnail and the picture row both open the album with the full image list. "pos"
		// carries the first image's URL string, not an index.
		hotel_detail_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Nothing happens when the image list is null or empty.
				if (detail.getImgList() != null) {
					if (detail.getImgList().size() > 0) {
						Intent intent = new Intent(LSFoodDetailActivity.this,
								BeautifulPictureAlumActivity.class);
						intent.putStringArrayListExtra("piclist",
								detail.getImgList());
						intent.putExtra("pos", detail.getImgList().get(0));
						startActivity(intent);
					}
				}

			}
		});

		hotel_picture.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (detail.getImgList() != null) {
					if (detail.getImgList().size() > 0) {
						Intent intent = new Intent(LSFoodDetailActivity.this,
								BeautifulPictureAlumActivity.class);
						intent.putStringArrayListExtra("piclist",
								detail.getImgList());
						intent.putExtra("pos", detail.getImgList().get(0));
						startActivity(intent);
					}
				}

			}
		});

		tel_call_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                // Asks for confirmation first. On confirm, both guide player services are stopped
                // before the dial intent for the shop's contact number is started.
                ActivityUtil.showConfrimDialog(LSFoodDetailActivity.this, "是否拨打电话？",
                        new DialogOnPositiveListener() {
                            @Override
                            public void onPositive(DialogInterface dialog) {

                                Intent acIntent = new Intent(LSFoodDetailActivity.this, GuideAcPlayerService.class);
                                stopService(acIntent);
                                Intent frIntent = new Intent(LSFoodDetailActivity.this, GuideFrPlayerService.class);
                                stopService(frIntent);
                                startActivity(IntentUtil.getCallIntent(detail.getContactNumber()));
                            }
                        });


			}
		});
		order_note.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Because isShow starts as true, the first tap hides the note text and switches
				// the arrow to details_go. The next tap shows the text again with
				// details_drop_down.
				if(isShow){
					isShow =false;
					order_note_text.setVisibility(View.GONE);
					detail_view_go.setImageResource(R.drawable.details_go);
				}else{
					isShow =true;
					order_note_text.setVisibility(View.VISIBLE);
					detail_view_go.setImageResource(R.drawable.details_drop_down);
				}
			}
			
		});
		

		ask_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LSFoodDetailActivity.this,
						CommonAskActivity.class);
				intent.putExtra(CommonAskActivity.INTENT_SHOP_ID, foodId);
				startActivity(intent);
			}
		});

		// isPay "1" makes the order button orange, and tapping it jumps the scroll view down by
		// half its own height (a height of 1200 scrolls to y = 600). Any other non-empty value
		// turns it grey. A null or empty value leaves the button as laid out.
		if (!StringUtil.isEmpty(detail.getIsPay())) {
			if (detail.getIsPay().equals("1")) {
				btn_order_layout
						.setBackgroundResource(R.drawable.shape_bg_orange);
				btn_order_layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						scroll_layout.scrollTo(0,
								scroll_layout.getHeight() / 2);
					}
				});
			} else {
				btn_order_layout.setBackgroundResource(R.drawable.shape_bg_gray);
				btn_order_layout.setClickable(true);
			}
		}

	}

	/**
	 * Fetches the shop detail for foodId in the background and passes a non-null result to initUI
	 * after closing any failure popup.
	 */
	class QueryHotelDetailTask extends CommonAsyncTask<DetailInfo> {

		public QueryHotelDetailTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(DetailInfo r) {
			// A null result changes nothing and shows no failure view.
			if (r != null) {
				failedView.closePopupwindow();
				initUI(r);
			}
		}

		@Override
		public DetailInfo onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi())
					.QueryFoodshopInfoTask(foodId);
		}

		/**
		 * Network, HTTP and parse failures all show the failure popup, whose image tap retries
		 * through initData.
		 */
		@Override
		protected void onNetworkUnavailable() {
			failedView.showpopwindow();

		}

		@Override
		protected void onHttpRequestError() {
			failedView.showpopwindow();

		}

		@Override
		protected void onParseError() {
			failedView.showpopwindow();

		}

	}

	/**
	 * Fetches the dishes for foodId and loads them into the list adapter. It does not override the
	 * error callbacks, so failures get no handling here.
	 */
	class QueryClassicTask extends CommonAsyncTask<List<DetailInfo>> {

		public QueryClassicTask(Context context, int resid) {
			super(context, resid);
		}

		@Override
		public void onAfterDoInBackgroup(List<DetailInfo> r) {
			LogUtil.DEBUG("List<DetailInfo> r" + (r == null ? 0 : r.size()));
			// The adapter is replaced only by a non-empty result, so a null or empty response
			// keeps whatever rows were shown before.
			if (r != null && r.size() > 0) {

				food_per_listadapter.clear();
				food_per_listadapter.addAll(r);
				food_per_listadapter.notifyDataSetChanged();

			}

		}

		@Override
		public List<DetailInfo> onDoInBackgroup()
				throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QuerFoodper(foodId);
		}

	}

}
