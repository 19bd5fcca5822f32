/*
 * Builds a horizontal row of shortcut entries from a GalleryLayoutAdapter and turns each tap into
 * the launch of a screen. setAdapter asks the adapter for one view per item, pads it, attaches a
 * click listener bound to that item's map, and appends it to this layout. At click time the
 * listener reads the item's "position" value, and a switch maps it to a target activity. Some
 * targets get extras, such as a page address and a title for a web view.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.beldeto.zouyizou.adapter.GalleryLayoutAdapter;
import com.beldeto.zouyizou.hotel.HotelListActivity;
import com.beldeto.zouyizou.map.GuideMapActivity;
import com.beldeto.zouyizou.photo.HandsPhotoActivity;
import com.beldeto.zouyizou.strategy.ZmyStrategyActivity;
import com.beldeto.zouyizou.ui.home.HomeWebViewActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.moreservice.MoreServiceNewActivity;
import com.beldeto.zouyizou.ui.tickets.TicketListActivity;

import java.util.Map;

/**
 * 自定义相册样式布局
 */

public class GalleryLayout extends LinearLayout {
    private GalleryLayoutAdapter adapter;
    /**
     * Shared by every item's listener. Each click overwrites it with the tapped item's index just
     * before the switch reads it.
     */
    private  int position ;
    /**
     * Context given at inflation. Every launch in the listeners goes through its startActivity.
     */
    private Context context;
    public GalleryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
      this.context =context;
    }

    /**
     * Each call appends one child per adapter item without removing existing children, so calling
     * it twice shows the items twice. Items are built eagerly with no recycling: getView gets a
     * null convertView and a null parent.
     */
    public void setAdapter(final GalleryLayoutAdapter adapter) {
        this.adapter = adapter;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Declared final and captured, so each listener reads the map of its own item rather
            // than the last one in the loop.
            final Map<String, Object> map=adapter.getItem(i);
            View view = adapter.getView(i, null, null);
            //控制间距
            view.setPadding(20, 0, 0, 0);
            view.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The "position" entry can be any object whose toString is a decimal integer.
                    // Anything else makes parseInt throw NumberFormatException, and a missing key
                    // throws NullPointerException from toString. Example: an Integer 2 or the
                    // string "2" both select case 2.
                    position=Integer.parseInt(map.get("position").toString());
                    // Used by the plain launches. Cases 2, 3, 4 and 5 build their own Intent with
                    // the target class given in the constructor instead.
                    Intent intent=new Intent();
                    switch (position) {
                        case 0:
                            intent.setClass(context,
                                    TicketListActivity.class);
                            context.startActivity(intent);
                            break;
                        case 1:
                            // The guide map opens with a fixed view-spot identifier in the
                            // "viewspotId" extra.
                            intent.putExtra("viewspotId", "DP1020150401180514000101");
                            intent.setClass(context,
                                    GuideMapActivity.class);
                            context.startActivity(intent);
                            break;
                        case 2:
                           // The web-view cases 2, 3 and 5 all pass the same four extras: url,
                           // fromtype, type and title. Case 5 sends an empty type.
                           Intent intentch = new Intent(context,
                                    HomeWebViewActivity.class);
                            intentch.putExtra("url",
                                    "http://app.tourism.example/tour_app/app/weixin/strategy/foodie.jsp");
                            intentch.putExtra("fromtype", "chihuo");
                            intentch.putExtra("type","12");
                            intentch.putExtra("title","吃货地图");
                            context.startActivity(intentch);
                            break;
                        case 3:
                            Intent intentsh = new Intent(context,
                                    HomeWebViewActivity.class);
                            intentsh.putExtra("url",
                                    "http://app.tourism.example/tour_app/app/weixin/strategy/shopping.jsp");
                            intentsh.putExtra("fromtype", "saohuo");
                            intentsh.putExtra("type","14");
                            intentsh.putExtra("title","扫货攻略");
                            context.startActivity(intentsh);
                            break;
                        case 4:
                            Intent intentjd = new Intent(context,
                                 HotelListActivity.class);
                            context.startActivity(intentjd);
                            break;
                        case 5:
                            Intent intentZh = new Intent(context,
                                    HomeWebViewActivity.class);
                            intentZh.putExtra("url",
                                    "http://app.tourism.example/tour_app/app/weixin/product/combinegoods.jsp");
                            intentZh.putExtra("fromtype", "zuhe");
                            intentZh.putExtra("type","");
                            intentZh.putExtra("title","组合优惠");
                            context.startActivity(intentZh);
                            break;
                        case 6:
                            intent.setClass(context,HandsPhotoActivity.class);
                            context.startActivity(intent);
                            break;
                        case 7:
                            intent.setClass(context,
                                    ZmyStrategyActivity.class);
                            context.startActivity(intent);
                            break;
                        case 8:
                            intent.setClass(context,
                                    MoreServiceNewActivity.class);
                            context.startActivity(intent);
                            break;

                        case 9:
                            // Cases 9 and 10 use the plain WebViewActivity, which gets only url
                            // and title.
                            intent.putExtra("url", "http://fire-report.example/");
                            intent.putExtra("title","消防随手拍");
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                            break;

                        case 10:
                            intent.putExtra("url", "http://mp.weixin.qq.com/s/Cme1q91raBHOqUew6w6Xiw");
                            intent.putExtra("title","消防安全知识");
                            intent.setClass(context, WebViewActivity.class);
                            context.startActivity(intent);
                            break;
                        // Any other index, such as 11 or -1, does nothing.
                        default:
                            break;
                    }

                }
            });
            // Set on every iteration with the same value, so the row lays its children out left to
            // right.
            setOrientation(LinearLayout.HORIZONTAL);
            addView(view, new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
        }
    }

}
