/*
 * Sets up the left sliding menu for the main screen. It places a LeftMenuFragment into the
 * main_left_fragment container and builds a SlidingMenu, attached to the given activity, that uses
 * the main_left_layout menu. The caller gets the finished menu from getSlidingMenu.
 */
package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.FragmentManager;

import com.beldeto.core.view.slidingmenu.SlidingMenu;
import com.beldeto.zouyizou.ui.home.LeftMenuFragment;
import com.beldeto.zouyizou.ui.home.ZhlsMenuAcitivity;
import com.zenronor.zouyizou.R;

/**
 * SlidingMenu菜单
 */
public class SlidingMenuView {

    private SlidingMenu menu;
    /**
     * Each SlidingMenuView creates its own fragment instance.
     */
    private LeftMenuFragment fragment = new LeftMenuFragment();
    private FragmentManager fragmentManager;
    Activity acitivity;
    private Context context;
    /**
     * The context must be an Activity, which attachToActivity below also uses.
     */
    public SlidingMenuView(Context context, FragmentManager fragmentManager) {
        this.context = context;
        this.fragmentManager = fragmentManager;
        acitivity =  ((Activity) context);
        initMenu();
    }

    public SlidingMenu getSlidingMenu() {
        return menu;
    }

    private void initMenu() {

        // commit() is asynchronous, so the fragment is attached on a later pass of the main
        // thread, not before the menu below is built.
        fragmentManager.beginTransaction().replace(R.id.main_left_fragment, fragment).commit();
        menu = new SlidingMenu(context);
         
        //设置从左滑动时,content view显示的剩余宽度，默认是sliding menu到0
        menu.setBehindOffset(0);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        // 设置滑动菜单视图的宽度
        menu.setBehindWidthRes(R.dimen.slidingmenu_offset);
         
         menu.setShadowDrawable(com.beldeto.core.R.drawable.shadow);
         menu.setBehindOffsetRes(R.dimen.right_menu_width);
        // 设置渐入渐出效果的值
        menu.setFadeDegree(0.35f);
        // 设置左菜单滑动的效果，单屏，双屏等,可以是一个滑动的ID，也可以的页面对象
        menu.attachToActivity((Activity) context, 1);
        // 为侧滑菜单设置布局
        menu.setMenu(R.layout.main_left_layout);
        menu.setMode(0);
        menu.setBehindCanvasTransformer(new SlidingMenu.CanvasTransformer() {

            @Override
            public void transformCanvas(Canvas canvas, float percentOpen) {
                
            }
        });
        
        
        menu.setOnOpenedListener(new SlidingMenu.OnOpenedListener() {
            
            @Override
            public void onOpened() {
                
            }
        });
       

    }


}
