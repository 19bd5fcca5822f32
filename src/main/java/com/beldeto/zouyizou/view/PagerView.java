/*
 * Lays out search tag labels in a fixed grid of four columns and three rows, and sends a tap on a
 * tag to the search results screen. setPagerContent copies the tags into mFeatures and rebuilds
 * the view. Cell creation waits for the first global layout, when the grid's measured size is
 * known; then each tag gets a cell one or two columns wide, placed left to right and wrapped to
 * the next row when it would not fit. A tap writes the tag into the shared keyword box, records it
 * in search history and starts the results activity with the tag and the search type.
 */
package com.beldeto.zouyizou.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.model.HotSearchInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.ui.search.SearchResultActivity;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;

/**
 * 主页标签自定义View
 * 
 */
public class PagerView extends RelativeLayout {

    /**
     * Public so callers can reach the grid. It is reassigned each time initView inflates a new
     * layout.
     */
    public GridLayout mGridLayout;

    // 标签内容类型
    public ArrayList<HotSearchInfo> mFeatures = new ArrayList<HotSearchInfo>();

    private Context mContext = null;

    private LayoutInflater mInflater = null;

    /**
     * Sent as the "type" extra of every search launch. Only the three-argument constructor sets
     * it.
     */
    private String type;

    /**
     * Input box that a tapped tag is written into. Only the three-argument constructor sets it,
     * and every tap reads it.
     */
    private EditText keywords_edit;

    public PagerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);

    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public PagerView(Context context, String type,EditText keywords_edit) {

        super(context);
        // initView runs before type and keywords_edit are assigned. This works because both are
        // first read at click time.
        initView(context);
        this.type=type;
        this.keywords_edit=keywords_edit;
    }

    /**
     * Registers a one-shot layout listener instead of building cells now, because getWidth and
     * getHeight return 0 before the grid is measured. Cells come from whatever mFeatures holds
     * when that first layout pass runs; an empty list at that moment leaves the grid blank until
     * setPagerContent is called.
     */
    private void initView(Context context) {
        mInflater = LayoutInflater.from(context);
        mGridLayout = (GridLayout) mInflater.inflate(R.layout.pagerview, this, true)
                .findViewById(R.id.pageview_gridlayout);
        mContext = context;

        mGridLayout.setColumnCount(4);
        mGridLayout.setRowCount(3);

        mGridLayout.setOrientation(GridLayout.HORIZONTAL);

        ViewTreeObserver vto = mGridLayout.getViewTreeObserver();

        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                // Removed first, so the cells are built once per initView call. Without this,
                // every later layout pass would add another full set of cells.
                mGridLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int total_column_numbers = 0;

                for (int i = 0; i < mFeatures.size(); i++) {

                    int columnNumber = mFeatures.get(i).getGridCount();

                    RelativeLayout relativeLayout = (RelativeLayout) mInflater.inflate(
                            R.layout.gridview_item, mGridLayout, false);

                    int width = mGridLayout.getWidth();// 获取gridlayout 宽度
                    int height = mGridLayout.getHeight();// 获取gridlayout 高度

                    int padding = mGridLayout.getPaddingLeft();

                    // Example: a width of 1080 and left padding of 20 give (1080 - 40) / 4 = 260
                    // per column. The left padding is counted for both sides.
                    int itemWidth = (width - padding * 2) / 4; // gridlayout Item 宽度
                    // One third of the height per row, matching the three rows set above.
                    int itemHeight = height / 3;

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
 
                    // A two-column item that would pass the end of its row starts the next row.
                    if (total_column_numbers % 4 + columnNumber > 4) {
                        // Example: after items filling 3 columns, a two-column item gives 3 + 2 =
                        // 5 > 4. The total moves from 3 to 4, so the item starts at column 0 of
                        // row 1.
                        total_column_numbers += 4 - total_column_numbers % 4;
                    }
                    // The column is the running total mod 4 and the row is the total divided by 4.
                    // Example: a total of 6 gives column 2, row 1.
                    params.columnSpec = GridLayout.spec((total_column_numbers) % 4, columnNumber);
                    params.rowSpec = GridLayout.spec((total_column_numbers) / 4, 1);
                     
                    // Any gridCount other than 1 gets a double width, even though the spec spans
                    // columnNumber columns.
                    if (columnNumber == 1) {
                        params.width = itemWidth;
                    } else {
                        params.width = itemWidth * 2;
                    }

                    params.height = itemHeight;
                    relativeLayout.setGravity(13);
                    relativeLayout.setLayoutParams(params);
                    ImageView imageView = (ImageView) relativeLayout.findViewById(R.id.item_imageview);
                    // 每行最后一项隐藏分隔图片
                     if (((total_column_numbers+columnNumber) % 4==0)) {
                         // Example: a one-column item at total 3 ends at column count 4, so its
                         // divider is hidden. At total 2 it ends at 3, and the divider stays.
                         imageView.setVisibility(View.INVISIBLE);
                    }
                    TextView textView = (TextView) relativeLayout.findViewById(R.id.item_text);
                     
                    textView.setText(mFeatures.get(i).getFeature());
                    // The tag labelled "热门搜索" is drawn in orange and ignores taps (see
                    // ClickListener). All other tags are grey.
                    if(mFeatures.get(i).getFeature().equals("热门搜索")){
                        textView.setTextColor(Color.parseColor("#f08624"));
                    }else{
                        textView.setTextColor(Color.parseColor("#919191"));
                    }
                   
                    // The listener keeps the index and reads mFeatures at click time.
                    textView.setOnClickListener(new ClickListener(i));
                    // addView with no params argument uses the GridLayout params already set on
                    // the cell above.
                    mGridLayout.addView(relativeLayout);
                    // Advanced after placement, so the next item's wrap test sees the columns this
                    // item used.
                    total_column_numbers = total_column_numbers + columnNumber;
                }

            }
        });
    }

    // 设置标签内容
    public void setPagerContent(ArrayList<HotSearchInfo> features) {
        // Replaces the list contents, then drops the grid built so far and runs initView again so
        // the new items are laid out on the next pass.
        mFeatures.clear();
        mFeatures.addAll(features);
        removeAllViews();
        initView(mContext);
    }

    class ClickListener implements OnClickListener {
        int position = 0;

        public ClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // Tags equal to the hot-search header are skipped, so tapping the header starts
            // nothing.
            if(!mFeatures.get(position).getFeature().equals("热门搜索")){
                Intent intent=new Intent(mContext,
                        SearchResultActivity.class);
                // The tag is written into the box first, so the history entry and the empty check
                // below both use the box's text, which equals the tag.
                keywords_edit.setText(mFeatures.get(position).getFeature());
                // An empty tag skips the history entry and keyboard hiding, but still opens the
                // results screen with an empty keyword.
                if(!StringUtil.isEmpty(keywords_edit.getText().toString())){
                    ZHApplication.getInstance().addKeySearchHistroy(new KeyItemArray(keywords_edit.getText().toString()));
                    AppUtil.HideKeyBoard(mContext,keywords_edit.getWindowToken(),0);
                }
              
                intent.putExtra("keyword", mFeatures.get(position).getFeature());
                intent.putExtra("type", type);
                mContext.startActivity(intent);
            }
          
        }

    }

    /**
     * Adapter over the same mFeatures list. It binds each item to a gridview_item view with the
     * same colouring and click handling as the grid cells.
     */
    private class FeatureGridAdapter extends BaseAdapter {

        private static final int RIGHTITEM_TYPE = 0;

        private static final int LEFTITEM_TYPE = 1;

        @Override
        public int getItemViewType(int position) {
            // Even positions give 0 and odd positions give 1, matching RIGHTITEM_TYPE and
            // LEFTITEM_TYPE. Both are below the count of 2 from getViewTypeCount, as the adapter
            // contract requires.
            return position % 2;
        }

        @Override
        public int getViewTypeCount() {

            return 2;
        }

        @Override
        public int getCount() {

            return mFeatures.size();
        }

        @Override
        public Object getItem(int position) {

            return mFeatures.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder gridViewHolder = null;
            // The view lookups happen once per new view and are cached in its tag. A recycled view
            // gets its holder back from getTag.
            if (convertView == null) {
                gridViewHolder = new GridViewHolder();
                convertView = mInflater.inflate(R.layout.gridview_item, parent, false);
                gridViewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_imageview);
                gridViewHolder.textView = (TextView) convertView.findViewById(R.id.item_text);
                gridViewHolder.view = convertView.findViewById(R.id.line);
                gridViewHolder.layout = convertView.findViewById(R.id.layout);
                convertView.setTag(gridViewHolder);
            } else {
                gridViewHolder = (GridViewHolder) convertView.getTag();
            }

            gridViewHolder.textView.setText(mFeatures.get(position).getFeature());
            if(mFeatures.get(position).getFeature().equals("热门搜索")){
                gridViewHolder.textView.setTextColor(Color.parseColor("#f08624"));
            }else{
                gridViewHolder.textView.setTextColor(Color.parseColor("#919191"));
            }
           
            // A fresh listener is attached on every bind, so a recycled view points at its current
            // position rather than its old one.
            gridViewHolder.textView.setOnClickListener(new ClickListener(position));
            return convertView;
        }
    }

    class GridViewHolder {
        ImageView imageView;

        TextView textView;

        View view;

        View layout;

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

    }
}
