/*
 * Builds the "more services" screen at run time as a grid of icon tiles under three section
 * headings, all placed in one RelativeLayout, and sends taps on the tiles to other screens. The
 * arrays imgs, names and mActivities share one index: 0, TITLE_1 and TITLE_2 are headings, and
 * every other index is a tile. initView finds the title bar and the container. initData then walks
 * the indices, gives each view the id idOfView(index) and anchors it to other ids with
 * RelativeLayout rules. onClick subtracts the same offset from the tapped view's id to get the
 * index back, then picks a destination from a few special cases or from mActivities.
 */
package com.beldeto.zouyizou.ui.moreservice;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.event.EventListActivity;
import com.beldeto.zouyizou.homefourmodules.HomeVideoTasteActivity;
import com.beldeto.zouyizou.homefourmodules.RecommendRouteActivity;
import com.beldeto.zouyizou.homefourmodules.SightsCultureListActivity;
import com.beldeto.zouyizou.map.GDMoreServiceLocationMapActivity;
import com.beldeto.zouyizou.map.GD_MapParkActivity;
import com.beldeto.zouyizou.map.GD_MapToiletActivity;
import com.beldeto.zouyizou.specialtyGift.SpecialtyGiftListActivity;
import com.beldeto.zouyizou.strategy.ZmyStrategyActivity;
import com.beldeto.zouyizou.ui.assigner.AssignActivity;
import com.beldeto.zouyizou.ui.home.HelpActivity;
import com.beldeto.zouyizou.ui.home.VisitorCentreActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.leftfragment.LxsListActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class MoreServiceActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {

    private RelativeLayout mContainer;
    private TopTitleLayout titleLayout;
    /**
     * Added to every array index to form view ids, so index 0, the first heading, gets a nonzero
     * id; RelativeLayout treats an anchor id of 0 as no anchor, so rules aimed at the first
     * heading would otherwise be ignored.
     */
    final int OFFSET_VALUE    = 2015;
    /**
     * Icon per index, same length as names; heading indices hold 0 because headings get no image,
     * and the last entry is 0 because tile 19 is drawn blank.
     */
    private Integer[] imgs    = {0,
                                 R.drawable.visitor_center,
                                 R.drawable.toilet,
                                 R.drawable.lxs,
                                 R.drawable.the_surrounding_information,
                                 R.drawable.help,
                                 R.drawable.weibo,
                                 R.drawable.icon_specical,
                                 R.drawable.parking,
                                 0,
                                 R.drawable.area_culture,
                                 R.drawable.more_latest_activity,
                                 R.drawable.line_to_recommend,
                                 R.drawable.video_appreciation,
                                 R.drawable.icon_gonglue,
                                 0,
                                 R.drawable.more_my_order,
                                 R.drawable.more_my_collection,
                                 R.drawable.my,0};
    /**
     * Tiles per full row; also used to place the headings and, in initData, to find the row anchor
     * (i - 1) / ROW.
     */
    final int ROW             = 4;
    
    /**
     * Heading indices are 0, 9 (after two rows of four tiles, 1-8) and 15 (after the five tiles
     * 10-14); initData and onClick rely on these matching the section titles in names.
     */
    final int TITLE_0             = 0;
    final int TITLE_1             = ROW * 2 + 1;
    final int TITLE_2             = ROW * 3 + 3;
    /**
     * Labels by index: entries at the heading indices are section titles, the rest are tile
     * captions, and the empty last entry sits under the blank tile 19.
     */
    private String[] names    = {"特色服务",
                                 "游客中心",
                                 "找厕所",
                                 "旅行社",
                                 "周边信息",
                                 "一键求助",
                                 "关注微博",
                                 "特产礼品",
                                 "找停车场",
                                 "景区指南",
                                 "民俗文化",
                                 "节庆活动",
                                 "特色线路",
                                 "视频赏析",
                                 "旅游攻略",
                                 "我的",
                                 "旅游年卡",
                                 "我的收藏",
                                 "我的",""};
    /**
     * Indexed by tile position like names, 20 entries.
     */
    Class[] mActivities       = {
                                    
                                 null,
                                 VisitorCentreActivity.class,
                                 GD_MapToiletActivity.class,
                                 LxsListActivity.class,
                                 GDMoreServiceLocationMapActivity.class,
                                 HelpActivity.class,
                                 AssignActivity.class,
                                 null,
                                 GD_MapParkActivity.class,
                                 null,
                                 SightsCultureListActivity.class,
                                 EventListActivity.class,
                                 RecommendRouteActivity.class,
                                 HomeVideoTasteActivity.class,
                                 null,
                                 null,
                                 null,
                                 PersonMyFavActivity.class,
                                 PersonalActivity.class, null
    };

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_moreservice);
    }

    @Override
    protected void initView() {
    	titleLayout = (TopTitleLayout)findViewById(R.id.head);
        titleLayout.setTitle("更多");
        // The back arrow only finishes this activity.
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
      		  
            @Override
            public void onClick(View v) {
            	MoreServiceActivity.this.finish();
            }
        });
        // initData adds every view into this container, so it has to be looked up here before
        // initData runs.
        mContainer = (RelativeLayout)findViewById(R.id.more_service_container);

    }
    
    /**
     * Maps an array index to a view id, e.g. index 5 gives 2020; onClick reverses this by
     * subtracting OFFSET_VALUE.
     */
    int idOfView(int i) {
        return i + OFFSET_VALUE;
    }
    
    /**
     * Linear scan of the varargs; returns true on the first match, and false when nothing matches
     * or no values are given.
     */
    boolean orEqual(int i,int ...is){
        boolean result = false;
        for (int j : is) {
            if(i == j){
                result = true;
                break;
            }
        }
      return result;  
    };

    @Override
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // padding is 8 dp in pixels, e.g. 480 dpi gives 24 px; size is a quarter of the screen
        // width, so four tiles fill a row, e.g. 1080 px wide gives 270 px tiles.
        int dpi = dm.densityDpi;
        int padding = (dpi * 8) / 160;
        int width = dm.widthPixels;
        int size = width / 4;
        
        // i is the shared index into imgs, names and mActivities; it advances once per entry,
        // headings included, so the ids stay in step with onClick.
        int i = 0;
        for (int it : imgs) {
            if(i != TITLE_0 && i != TITLE_1 && i != TITLE_2){
                ImageView v = new ImageView(this);
                v.setId(idOfView(i));
                RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(size,size);
                // Indices 1, 5, 10, 14 and 16 start a new row: they drop below the previous view
                // (a heading or the last tile of the row above) and get no RIGHT_OF rule, so they
                // sit at the left edge; every other tile goes to the right of the one before it.
                if(orEqual(i, 1,5,10,14,16)){
                    imglp.addRule(RelativeLayout.BELOW, idOfView(i - 1));
                }else{
                   imglp.addRule(RelativeLayout.RIGHT_OF, idOfView(i - 1));
                }
                // Vertical placement for the rest of the first two rows: (i - 1) / ROW is 0 for
                // tiles 2-4, anchoring them under the first heading, and 1 for tiles 6-8,
                // anchoring them under tile 1, the same row that tile 5 sits below. TITLE_2 is a
                // heading index, so it never matches here.
                if(orEqual(i, TITLE_2,2,3,4,6,7,8)){
                    imglp.addRule(RelativeLayout.BELOW,idOfView((i - 1) / ROW));
                }
                // Tiles 11-13 share the row of tile 10, which sits under the second heading.
                if(orEqual(i,11,12,13)){
                    imglp.addRule(RelativeLayout.BELOW, idOfView(TITLE_1));
                }
                
                // Tiles 17-19 share the row of tile 16, under the third heading.
                if(orEqual(i, 17,18,19)){
                    imglp.addRule(RelativeLayout.BELOW,idOfView(TITLE_2));
                }

                // With 24 px padding this gives 60 px at the sides, 36 px at the top and 84 px at
                // the bottom, leaving room at the foot of the tile for the caption laid over it.
                v.setPadding((padding * 5)/ 2, 
                        (padding * 6) / 4, 
                        (padding * 5)/ 2,
                        (padding * 7)/ 2);
                v.setBackgroundColor(Color.WHITE);
                // imgs[19] is 0, so tile 19 gets no image and shows only its white background.
                if(i != 19){
                    v.setImageResource(it);
                }
                mContainer.addView(v, imglp);
                TextView tv = new TextView(this);
                // The caption is one tile wide and aligned to the tile's bottom-left corner, so it
                // lies over the tile's bottom padding.
                RelativeLayout.LayoutParams namelp = new RelativeLayout.LayoutParams(size,RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv.setGravity(Gravity.CENTER);
                namelp.addRule(RelativeLayout.ALIGN_BOTTOM, idOfView(i));
                namelp.addRule(RelativeLayout.ALIGN_LEFT, idOfView(i));
                tv.setText(names[i]);
                tv.setTextSize(14);
                tv.setTextColor(Color.parseColor("#444444"));
                tv.setPadding(0, 0, 0,padding / 2);
                mContainer.addView(tv,namelp);
                
                //line
                View line = new View(this);
                // Divider thickness: padding / 8 is integer division, then the result is halved
                // and truncated, e.g. 24 px padding gives 3 * 0.5 = 1.5, cast to 1 px.
                RelativeLayout.LayoutParams  linelp = new RelativeLayout.LayoutParams(
                        (int)((padding/8)*0.5),size
                        );
                line.setBackgroundColor(Color.parseColor("#dcdcdc"));
                
                // A full-width horizontal divider; it is built on every pass but added only once.
                View lineb = new View(this);
                RelativeLayout.LayoutParams  linelpb = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        (int)((padding/8)*0.5)
                        );
                lineb.setBackgroundColor(Color.parseColor("#dcdcdc"));
                // Only at tile 5: aligned to the bottom of tile 1, so the line runs under the
                // first row.
                if(i == ROW + 1){
                    linelpb.addRule(RelativeLayout.ALIGN_BOTTOM, idOfView(1));
                    linelpb.addRule(RelativeLayout.ALIGN_LEFT, idOfView(1));
                    mContainer.addView(lineb,linelpb);
                }
                // Vertical divider at the tile's right edge. ROW + 1 is 5 and ROW * 4 is 16. Tiles
                // 4, 8, 13 and 19 in the last column, and tile 14 alone on its row, get no
                // divider.
                if(orEqual(i,1,2,3,ROW + 1,6,7,10,11,12,ROW * 4,17,18)){
                    linelp.addRule(RelativeLayout.ALIGN_RIGHT, idOfView(i));
                    linelp.addRule(RelativeLayout.ALIGN_BOTTOM, idOfView(i));
                    mContainer.addView(line,linelp);
                }
                          
                // Only tiles get this listener, so onClick only ever sees tile indices; headings
                // do not respond to taps.
                v.setOnClickListener(this);
                
            }else{
                TextView title = new TextView(this);
                title.setText(names[i]);
                title.setTextSize(18);
                title.setTextColor(Color.parseColor("#525252"));
                title.setPadding(padding * 2, padding/2, 0, padding/2);
                title.setId(idOfView(i));
                RelativeLayout.LayoutParams titlelp =  new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                // The first heading is pinned to the top; the others hang below a tile of the
                // section above.
                if(i == TITLE_0){
                    titlelp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                }
                // ROW + 1 is tile 5, the first tile of the second row, so this heading sits under
                // the second row of tiles.
                if(i == TITLE_1){
                    titlelp.addRule(RelativeLayout.BELOW, idOfView(ROW + 1));
                }
                if(i == TITLE_2){
                    // The third title goes under tile 14, the row after the one that starts at 10.
                    titlelp.addRule(RelativeLayout.BELOW,idOfView(TITLE_1 + 5));
                }
                mContainer.addView(title,titlelp);
            }
            i ++;
        }
    }

    @Override
    public void onClick(View v) {
        // Recovers the array index from the id set in initData, e.g. id 2021 gives tile 6.
        int i = v.getId() - OFFSET_VALUE;
        // Tiles 6, 14, 16 and 7 are handled before the table lookup. For tile 6 this takes the
        // place of the activity stored in mActivities[6]; tiles 14, 16 and 7 have null entries
        // there.
        if(i == 6){//关注微博
        Intent intentXF = new Intent();
		intentXF.putExtra("url", "https://weibo.com/exampletourism");
		intentXF.putExtra("title", "关注微博");
		intentXF.setClass(MoreServiceActivity.this, WebViewActivity.class);
		startActivity(intentXF);
        }
        else if (i == 14)
        {//旅游攻略
        	Intent intentXF = new Intent();
			intentXF.setClass(MoreServiceActivity.this, ZmyStrategyActivity.class);
			startActivity(intentXF); 
        }
        else if(i == 16){//旅游年卡
        	Intent intentXF = new Intent();
			intentXF.putExtra("url", "http://mp.weixin.qq.com/s/example-article");
			intentXF.putExtra("title", "旅游年卡");
			intentXF.setClass(MoreServiceActivity.this, WebViewActivity.class);
			startActivity(intentXF);
        }
        else if(i == 7){//特产礼品
        	startActivity(new Intent(this,SpecialtyGiftListActivity.class));
        }
        else if(i ==17||i==18){//我的收藏 / 我的
        	// Tiles 17 and 18 need a login: logged-in users open the mActivities entry, and
        	// everyone else is sent to LoginActivity.
        	if(ZHApplication.getInstance().getIslogin()){
        		// tiles without a target activity do nothing
        		if(mActivities[i] != null){
        			Intent intent = new Intent(this, mActivities[i]);
        			startActivity(intent);
        		}
        	}else{
        		startActivity(new Intent(this,LoginActivity.class));
        	}
        }
        else {
        // tiles without a target activity do nothing
        if(i >= 0 && i < mActivities.length && mActivities[i] != null){
        // Reached for tiles 1-5, 8, 10-13 and 19; tile 19 has a null entry and so opens nothing.
        Intent intent = new Intent(this, mActivities[i]);
        startActivity(intent);
        }
        }
    }
    
}
