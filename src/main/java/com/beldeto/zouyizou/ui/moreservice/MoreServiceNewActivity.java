/*
 * Shows the "more services" screen from a fixed XML layout and opens a different screen for each
 * of sixteen tappable LinearLayout containers. initView sets up the back button and looks up the
 * sixteen containers by id. initData then registers this activity as the click listener on all of
 * them, so it depends on initView having run first. onClick switches on the tapped view's id: most
 * cases start one activity directly, one opens a web page, and the year card, favourites and
 * personal entries first check the login flag held by the application object.
 */
package com.beldeto.zouyizou.ui.moreservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.util.ActivityUtil;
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
import com.beldeto.zouyizou.ui.home.HelpActivity;
import com.beldeto.zouyizou.ui.home.VisitorCentreActivity;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.beldeto.zouyizou.ui.home.YearCardAcitivity;
import com.beldeto.zouyizou.ui.home.YearCardListAcitivity;
import com.beldeto.zouyizou.ui.leftfragment.LxsListActivity;
import com.beldeto.zouyizou.ui.login.LoginActivity;
import com.beldeto.zouyizou.ui.personal.PersonMyFavActivity;
import com.beldeto.zouyizou.ui.personal.PersonalActivity;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

public class MoreServiceNewActivity extends BaseCommonActivityWithFragment implements View.OnClickListener {

    private TopTitleLayout titleLayout;
    /**
     * Each field holds one tappable container from the layout; which screen it opens is decided
     * only by the matching case in onClick.
     */
    LinearLayout youke_layout;
    LinearLayout cesuo_layout;
    LinearLayout tcc_layout;
    LinearLayout zb_layout;
    LinearLayout yjqz_layout;
    LinearLayout kfzx_layout;
    LinearLayout gzwb_layout;
    LinearLayout bzbp_layout;
    LinearLayout vr_layout;
    LinearLayout ywgl_layout;
    LinearLayout jqwh_layout;
    LinearLayout zxhd_layout;
    LinearLayout xltj_layout;
    LinearLayout dingdan_layout;
    LinearLayout sc_layout;
    LinearLayout wd_layout;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_new_moreservice);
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
            	MoreServiceNewActivity.this.finish();
            }
        });
        
        // Every lookup has to find its view, since initData calls setOnClickListener on each field
        // without a null check.
        youke_layout=(LinearLayout)findViewById(R.id.youke_layout);//游客中心
        cesuo_layout=(LinearLayout)findViewById(R.id.cesuo_layout);//厕所
        tcc_layout=(LinearLayout)findViewById(R.id.tcc_layout);//旅行社
        zb_layout=(LinearLayout)findViewById(R.id.zb_layout);//周边
        yjqz_layout=(LinearLayout)findViewById(R.id.yjqz_layout);//一键求助
        kfzx_layout=(LinearLayout)findViewById(R.id.kfzx_layout);//关注微博
        gzwb_layout=(LinearLayout)findViewById(R.id.gzwb_layout);//特产礼品
        bzbp_layout=(LinearLayout)findViewById(R.id.bzbp_layout);//停车场
        vr_layout=(LinearLayout)findViewById(R.id.vr_layout);//民俗文化
        
        ywgl_layout=(LinearLayout)findViewById(R.id.ywgl_layout);//节庆活动
        jqwh_layout=(LinearLayout)findViewById(R.id.jqwh_layout);//特色线路
        zxhd_layout=(LinearLayout)findViewById(R.id.zxhd_layout);//视频赏析
        xltj_layout=(LinearLayout)findViewById(R.id.xltj_layout);//旅游攻略
        dingdan_layout=(LinearLayout)findViewById(R.id.dingdan_layout);//旅游年卡
        sc_layout=(LinearLayout)findViewById(R.id.sc_layout);//我的收藏
        wd_layout=(LinearLayout)findViewById(R.id.wd_layout);//我的

    }
    @Override
    protected void initData() {
        // All sixteen containers share this activity as their listener; onClick tells them apart
        // by view id.
        youke_layout.setOnClickListener(this);
        cesuo_layout.setOnClickListener(this);
        tcc_layout.setOnClickListener(this);
        zb_layout.setOnClickListener(this);
        yjqz_layout.setOnClickListener(this);
        kfzx_layout.setOnClickListener(this);
        gzwb_layout.setOnClickListener(this);
        bzbp_layout.setOnClickListener(this);
        vr_layout.setOnClickListener(this);
        ywgl_layout.setOnClickListener(this);
        jqwh_layout.setOnClickListener(this);
        zxhd_layout.setOnClickListener(this);
        xltj_layout.setOnClickListener(this);
        dingdan_layout.setOnClickListener(this);
        sc_layout.setOnClickListener(this);
        wd_layout.setOnClickListener(this);    
    }

    @Override
    public void onClick(View v) {
    	// An id with no matching case falls through the switch and does nothing.
    	switch(v.getId())
    	{
    	//游客中心
    	case R.id.youke_layout:
    		startActivity(new Intent(this,VisitorCentreActivity.class));
    		break;
    	
    	//厕所
    	case R.id.cesuo_layout:
    		startActivity(new Intent(this,GD_MapToiletActivity.class));
    		break;
    	
    	//旅行社
    	case R.id.tcc_layout:
    		startActivity(new Intent(this,LxsListActivity.class));
    		break;
    	
    	//周边
    	case R.id.zb_layout:
    		startActivity(new Intent(this,GDMoreServiceLocationMapActivity.class));
    		break;
    	
    	//一键求助
    	case R.id.yjqz_layout:
    		startActivity(new Intent(this,HelpActivity.class));
    		break;
    	
    	//关注微博
    	case R.id.kfzx_layout:
    	{
    		// Opens the page in WebViewActivity, passing the address under "url" and the bar title
    		// under "title".
    		Intent intentXF = new Intent();
			intentXF.putExtra("url", "https://weibo.com/exampletourism");
			intentXF.putExtra("title", "关注微博");
			intentXF.setClass(MoreServiceNewActivity.this, WebViewActivity.class);
			startActivity(intentXF);
    	}
    	break;
    	
    	//特产礼品
    	case R.id.gzwb_layout:
    		startActivity(new Intent(this,SpecialtyGiftListActivity.class));
    		break;
    	//停车场
    	case R.id.bzbp_layout:
    		startActivity(new Intent(this,GD_MapParkActivity.class));
    		break;
    	
    	//民俗文化
    	case R.id.vr_layout: 	
    		Intent vrintent=new Intent(this,SightsCultureListActivity.class);
	        startActivity(vrintent);	
    		break;
    	
    	//节庆活动
    	case R.id.ywgl_layout:
    		startActivity(new Intent(this,EventListActivity.class));
    		break;
    	
    	//特色线路
    	case R.id.jqwh_layout:
    		startActivity(new Intent(this,RecommendRouteActivity.class));
    		break;
    	
    	//视频赏析
    	case R.id.zxhd_layout:
    		startActivity(new Intent(this,HomeVideoTasteActivity.class));	
    		break;
    	
    	//旅游攻略
    	case R.id.xltj_layout:	
    		startActivity(new Intent(this,ZmyStrategyActivity.class));
    		break;
    	
    	//旅游年卡
    	case R.id.dingdan_layout:	
    		// Year card routing depends on login: logged-out users go to YearCardAcitivity and
    		// logged-in users to YearCardListAcitivity; neither path shows a toast.
    		if(!(ZHApplication.getInstance().getIslogin())){
    			Intent intentnk = new Intent(this, YearCardAcitivity.class);
    			startActivity(intentnk);
    		}else{
    			Intent intentnk = new Intent();
        		intentnk.setClass(this, YearCardListAcitivity.class);
        		startActivity(intentnk);
    		}
    		break;
    	
    	//我的收藏
    	case R.id.sc_layout:
    		// Favourites need a login. Otherwise a toast is shown and LoginActivity is started
    		// with fromtype "wdsc", which marks this entry as the source.
    		if(!(ZHApplication.getInstance().getIslogin())){
	    		ActivityUtil.showToastView(this, "请先登录");//提示用户先登录
	    		Intent intent = new Intent(this, LoginActivity.class);
	    		intent.putExtra("fromtype", "wdsc");
	    		startActivity(intent);
    		}else{
    			startActivity(new Intent(this,PersonMyFavActivity.class));
    		}
    		break;
    	
    	//我的
    	case R.id.wd_layout:
    		// Same gate as favourites, but with fromtype "wd", so LoginActivity gets a different
    		// tag for the personal page.
    		if(!(ZHApplication.getInstance().getIslogin())){
	    		ActivityUtil.showToastView(this, "请先登录");//提示用户先登录
	    		Intent intent = new Intent(this, LoginActivity.class);
	    		intent.putExtra("fromtype", "wd");
	    		startActivity(intent);
    		}else{
    			startActivity(new Intent(this,PersonalActivity.class));
    		}
    		break;
    	}
    		
    	
    }
}
