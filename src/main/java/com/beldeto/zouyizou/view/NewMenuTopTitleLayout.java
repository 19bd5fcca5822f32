/*
 * Inflates a title bar layout into itself and keeps references to its child views, so the hosting
 * screen can set the title, icons and click handlers. Both constructors run init, which must
 * finish before any getter or setter is used, since each reads a field that init fills. By default
 * the left icon closes the hosting activity, until setLeftButton replaces that listener.
 */
package com.beldeto.zouyizou.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronor.zouyizou.R;

/**
 * 标题布局
 */
public class NewMenuTopTitleLayout extends LinearLayout{
    private ImageView left;
    private ImageView right;
    private ImageView img_top_title;
    private ImageView right_first_image;
    private TextView txt_left_city;
    private TextView titleView;
    private Button rightButton;
    private Button right_first_button;
    private ImageView triangleView;
    /**
     * Context given at construction. The default left-icon click casts it to Activity.
     */
    private Context mContext;
    private  TextView right_text;

    public NewMenuTopTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public NewMenuTopTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext=context;
        // Attaches the inflated children directly under this layout, which is why findViewById on
        // this view finds them.
        LayoutInflater.from(context).inflate(R.layout.new_menu_top_title_layout, this);
        // The left and right ids come from the core library's R class; all the other ids come from
        // the app's own R class.
        left = (ImageView) findViewById(com.beldeto.core.R.id.left);
        right = (ImageView) findViewById(com.beldeto.core.R.id.right);
        img_top_title= (ImageView) findViewById(R.id.img_top_title);
        right_first_image= (ImageView) findViewById(R.id.right_first_image);
        rightButton = (Button) findViewById(R.id.right_button);
        titleView = (TextView) findViewById(R.id.top_title);
        txt_left_city= (TextView) findViewById(R.id.txt_left_city);
        right_first_button= (Button) findViewById(R.id.right_first_button);
        // Default back behaviour. A context that is not an Activity makes the cast throw
        // ClassCastException on the first tap.
        left.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
        right_text= (TextView) findViewById(R.id.right_text);
        triangleView= (ImageView) findViewById(R.id.img_top_title_image);
    }

public  ImageView getTriangleView(){return  triangleView;
}
    public TextView getRight_text(){ return right_text;}

    /**
     * Replaces only the stored reference. The view already in the layout keeps its place, and
     * getRight_text then returns the new object; the other setters here work the same way.
     */
    public void setRight_text(TextView right_text){this.right_text=right_text;}

    /**
     * 设置左侧按钮的背景图片以及作响事件
     * 
     * @param backridid
     *            背景图片资源
     * @param listener
     *            作响事件
     */
    public void setLeftButton(int backridid, OnClickListener listener) {
        // Overwrites the default finish listener. Passing null leaves the icon with no click
        // listener.
        left.setImageResource(backridid);
        // Makes the icon visible, whatever visibility the layout file gave it.
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(listener);
    }

    /**
     * 设置右侧按钮的背景图片以及作响事件
     * 
     * @param backridid
     *            背景图片资源
     * @param listener
     *            作响事件
     */
    public void setRightButton(int backridid, OnClickListener listener) {
        right.setImageResource(backridid);
        // Works like setLeftButton, but for the right icon, which has no default listener.
        right.setVisibility(View.VISIBLE);
        right.setOnClickListener(listener);
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置标题
     */
    public void setTitle(int id) {
        // Takes a string resource id, which setText(int) looks up. An id that is not a string
        // resource throws Resources.NotFoundException.
        titleView.setText(id);
    }
    /**
     * 获取标题标签Textview对象
     */
      public TextView getTitleView() {
          return titleView;
      }

    /**
     * 设置标题标签Textview
     */
      public void setTitleView(TextView titleView) {
          this.titleView = titleView;
      }

    /**
     * 获取左侧按钮
     */
    public ImageView getLeftButton() {
        return left;
    }

    /**
     * 获取右侧按钮
     */
    public ImageView getRightButton() {
        return right;
    }

    /**
     * 获取右侧按钮
     */
    public Button getBtn_right() {
        // Returns the text button, which is a different view from the icon that getRightButton
        // returns.
        return rightButton;
    }

    public TextView getTxt_left_city() {
        return txt_left_city;
    }

    public void setTxt_left_city(TextView txt_left_city) {
        this.txt_left_city = txt_left_city;
    }

    public Button getRight_first_button() {
        return right_first_button;
    }

    public void setRight_first_button(Button btn_right) {
        this.right_first_button = btn_right;
    }

    public ImageView getImg_top_title() {
        return img_top_title;
    }

    public void setImg_top_title(ImageView img_top_title) {
        this.img_top_title = img_top_title;
    }

    public ImageView getRight_first_image() {
        return right_first_image;
    }

    public void setRight_first_image(ImageView right_first_image) {
        this.right_first_image = right_first_image;
    }


}
