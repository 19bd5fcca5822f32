/*
 * Builds a sliding side menu for the search screen and routes taps on its five category labels.
 * initMenu creates the menu and attaches it to the search activity. initSidebar then finds the
 * labels in the menu layout and registers this object as their shared listener. onClick tells the
 * labels apart by view id: four of them open the search results screen with a category type, and
 * the food label opens the detail page of one fixed shop.
 */
package com.beldeto.zouyizou.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.food.LSFoodDetailActivity;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.zenronor.zouyizou.R;

/**
 * SlidingMenu菜单
 */
public class SearchSlidingMenuView implements View.OnClickListener {

    private SlidingMenu menu;
    private SearchActivity searchactivity;
    private  ZHApplication lYApp;
    /**
     * initMenu has to run before initSidebar, because initSidebar reads the menu view that setMenu
     * installs.
     */
    public SearchSlidingMenuView(SearchActivity searchactivity,ZHApplication lYApp) {
        this.searchactivity = searchactivity;
        this.lYApp=lYApp;
        initMenu();
        initSidebar();
    }
    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    private void initMenu() {
        menu = new SlidingMenu(searchactivity);
        // 设置触摸屏幕的模式
        menu.setTouchModeAbove(1);
        menu.setTouchModeBehind(0);
        menu.setBehindWidthRes(R.dimen.right_menu_width);
        menu.setShadowDrawable(com.beldeto.core.R.drawable.shadow);
        menu.setFadeDegree(0.35f);
        // 设置左菜单滑动的效果，单屏，双屏等,可以是一个滑动的ID，也可以的页面对象
        menu.attachToActivity(searchactivity, 1);
        // 为侧滑菜单设置布局
        menu.setMenu(R.layout.menu_search_class);

        menu.setMode(1);


    }

    private void initSidebar()  {
        // Returns the view inflated from menu_search_class. Each lookup below expects that layout
        // to contain the id; if one is missing, the setOnClickListener call throws
        // NullPointerException.
        View sidebar = menu.getMenu();
        TextView scen_tickets_class = (TextView) sidebar.findViewById(R.id.scen_tickets_class);
        TextView hotel_shop_class = (TextView) sidebar.findViewById(R.id.hotel_shop_class);
        TextView da_food_class = (TextView) sidebar.findViewById(R.id.da_food_class);
        TextView entai_class = (TextView) sidebar.findViewById(R.id.entai_class);
        TextView special_gift_class = (TextView) sidebar.findViewById(R.id.special_gift_class);
        scen_tickets_class.setOnClickListener(this);
        hotel_shop_class.setOnClickListener(this);
        da_food_class.setOnClickListener(this);
        special_gift_class.setOnClickListener(this);
        entai_class.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Only the five registered labels reach this method; any other id falls to default and
        // does nothing.
        switch (v.getId()) {
        case R.id.scen_tickets_class:
            intent = new Intent(searchactivity, SearchResultActivity.class);
            // Each label sends its own type string: scen_tickets_class sends "1", hotel_shop_class
            // "3", entai_class "9" and special_gift_class "5". No keyword extra is sent.
            intent.putExtra("type", "1");
            searchactivity.startActivity(intent);
            break;
        case R.id.hotel_shop_class:
            intent = new Intent(searchactivity, SearchResultActivity.class);
            intent.putExtra("type", "3");
            searchactivity.startActivity(intent);
            break;
        case R.id.da_food_class:
              intent = new Intent(searchactivity, LSFoodDetailActivity.class);
              // The food label skips the search screen and opens one shop by a fixed identifier.
              intent.putExtra("shopId", "DP1220171123160343000100");
            searchactivity.startActivity(intent);
            break;
        case R.id.entai_class:
            intent = new Intent(searchactivity, SearchResultActivity.class);
            intent.putExtra("type", "9");
            searchactivity.startActivity(intent);
            break;
       case R.id.special_gift_class:
        intent = new Intent(searchactivity, SearchResultActivity.class);
        intent.putExtra("type", "5");
        searchactivity.startActivity(intent);
        break;
       
        default:
            break;
        }
    }

}
