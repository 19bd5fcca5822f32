/*
 * Search screen: the user picks a category, then types a keyword, speaks one, or taps a saved
 * history entry, and each path opens SearchResultActivity with the keyword and the current type
 * code. The type code comes from the launching intent and can be changed through the top popup; it
 * also selects which hot-search tags the background QueryListTabTask fetches. Fetched tags are
 * reordered into rows of four grid cells, split into twelve-cell pages of PagerView, and shown in
 * a ViewPager with a dot indicator. Search history is stored in ZHApplication and reloaded into
 * the list on every resume and after each add or clear.
 */
package com.beldeto.zouyizou.ui.search;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.AppUtil;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.SearchHistoryAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.HotSearchInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.util.JsonParser;
import com.beldeto.zouyizou.util.TopMiddlePopup;
import com.beldeto.zouyizou.view.PagerIndicator;
import com.beldeto.zouyizou.view.PagerView;
import com.beldeto.zouyizou.view.SearchSlidingMenuView;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索界面
 *
 */
public class SearchActivity extends BaseCommonActivityWithFragment implements OnClickListener,
        OnPageChangeListener {
    private ImageView btn_back;
    /**
     * Screen size in pixels, filled by getScreenPixels and passed to every TopMiddlePopup; static,
     * so it is shared by all instances.
     */
    public static int screenW, screenH;
    private TopMiddlePopup middlePopup;
    private ImageView side_menu_classes;
    private TextView keywords;
    private EditText keywords_edit;
    private SearchHistoryAdapter search_adapter;
    private ZHApplication itiyanAPP;
    private NoScrollListView historyList;
    /**
     * Last history snapshot from ZHApplication; sethistory refreshes it and setHistoryAdapterData
     * reads it.
     */
    private List<KeyItemArray> history_data;
    /**
     * Category code sent with every search and with the tab query; set from the intent in initView
     * and changed by the popup.
     */
    private String type;
    private SearchSlidingMenuView menuView;
    private View history_layout;
    /**
     * Hot-search tags collected by QueryListTabTask; initViewdata consumes the list and then sets
     * it to null.
     */
    ArrayList<HotSearchInfo> searchInfo = new ArrayList<HotSearchInfo>();
    /**
     * One entry per ViewPager page, built by initViewdata and served by SimplePagerAdapter.
     */
    private ArrayList<PagerView> mPagerViews = new ArrayList<PagerView>();
    private View clear_layout;
    ImageView mVoiceInput;// 语音输入按钮
    static boolean popInputFlag = false;
    View interface_viewpager_layout;
    // 中部导航多页面控制start
    private static ViewPager mViewPager = null;
    private static PagerIndicator mPagerIndicator = null;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_layout);
        // The speech utility is set up with the app id so that the RecognizerDialog opened by the
        // voice button can work; screen size is read here for the popup.
        SpeechUtility.createUtility(SearchActivity.this, "appid=" + "YOUR_IFLYTEK_APPID");
        getScreenPixels();
    }

    /**
     * Finds views and wires listeners, then reads the type code from the intent, which later
     * searches and the tab query use.
     */
    @Override
    protected void initView() {

        // -----------------------多页面控制----------------------------
        interface_viewpager_layout = findViewById(R.id.interface_viewpager_layout);
        mViewPager = (ViewPager) findViewById(R.id.interface_viewpager);
        mPagerIndicator = (PagerIndicator) findViewById(R.id.pagerIndicator);
        mPagerIndicator.setDefaultResource(R.drawable.search_point_black);
        mPagerIndicator.setCurrentResource(R.drawable.search_point_green);

        // -----------------------搜索部分----------------------------
        history_layout = findViewById(R.id.history_layout);
        btn_back = (ImageView) findViewById(R.id.btn_back);
        keywords = (TextView) findViewById(R.id.keywords);
        keywords.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new popup is built on each tap, with 0 passed as its type argument (a
                // parameter that shadows the type field).
                setPopup(0);
                middlePopup.show(v);
            }
        });
        keywords_edit = (EditText) findViewById(R.id.keywords_edit);
        mVoiceInput = (ImageView) findViewById(R.id.search_layout_voiceinput);
        mVoiceInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old text is cleared so the recognized phrase replaces it rather than being
                // appended to it.
                keywords_edit.getEditableText().clear();
                RecognizerDialog iatDialog = new RecognizerDialog(SearchActivity.this, null);
                iatDialog.setListener(new RecognizerDialogListener() {
                    // Only the first result is used; once flag is set, later onResult calls,
                    // including the one marked isLast, are ignored.
                    boolean flag = false;

                    @Override
                    public void onResult(RecognizerResult results, boolean isLast) {
                        if (!flag) {
                            String keyWord = JsonParser.parseIatResult(results.getResultString());
                            flag = true;
                            keywords_edit.setText(keyWord);
                        }
                    }

                    @Override
                    public void onError(SpeechError error) {
                        Log.i("errorCode", "" + error);
                    }

                });

                iatDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // The keyboard is shown 500 ms after the dialog closes, letting the dialog
                        // finish closing before the edit field takes the keyboard.
                        keywords_edit.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                AppUtil.showKeyBoard(SearchActivity.this, keywords_edit, 0);
                            }
                        }, 500);
                    }
                });

                iatDialog.show();
            }
        });

        historyList = (NoScrollListView) findViewById(R.id.history_list);
        // Footer holding the clear-history control, added below the list items.
        View footView = getLayoutInflater().inflate(R.layout.search_foodview, null);
        clear_layout = footView.findViewById(R.id.clear_layout);
        clear_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing and then calling sethistory hides the history section, since the stored
                // list is now empty.
                ZHApplication.getInstance().cleanKeySearchHistroy();
                sethistory();
            }
        });
        historyList.addFooterView(footView);
        historyList.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                LogUtil.DEBUG("search_adapter.getItem(position).toString()"
                        + search_adapter.getItem(position).toString());
                intent.putExtra("keyword", search_adapter.getItem(position).toString());
                intent.putExtra("type", type);
                keywords_edit.setText(search_adapter.getItem(position).toString());
                startActivity(intent);
            }
        });

        side_menu_classes = (ImageView) findViewById(R.id.side_menu_classes);
        btn_back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // set up listener
        keywords_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.ERROR("actionId:" + actionId);
                // Any of these four IME actions starts a search; other actions skip it and just
                // return false.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    Intent intent = new Intent(SearchActivity.this, SearchResultActivity.class);
                    intent.putExtra("keyword", keywords_edit.getText().toString());
                    intent.putExtra("type", type);
                    // add to search history
                    if (!StringUtil.isEmpty(keywords_edit.getText().toString())) {
                        ((ZHApplication) mApplication).addKeySearchHistroy(new KeyItemArray(
                                keywords_edit.getText().toString()));
                        AppUtil.HideKeyBoard(SearchActivity.this, keywords_edit.getWindowToken(),
                                0);
                        // refresh search history
                        sethistory();
                    }
                    startActivity(intent);
                }
                // Returning false leaves the event unconsumed, so the IME may still apply its
                // default action.
                return false;
            }
        });
        itiyanAPP = (ZHApplication) mApplication;
        menuView = new SearchSlidingMenuView(this, itiyanAPP);
        // 将viewpager或者scrollview添加进入ignore中
        menuView.getSlidingMenu().addIgnoredView(mViewPager);
        menuView.getSlidingMenu().addIgnoredView(interface_viewpager_layout);
        side_menu_classes.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                menuView.getSlidingMenu().toggle();
            }

        });
        // The launching intent must carry extras with a string "type"; a missing bundle or value
        // makes the calls below throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        type = bundle.getString("type");

        // Codes map to labels: 1 scenic spots, 5 specialties, 9 countryside, 2 food, 3 hotels; any
        // other code leaves the label unchanged.
        if (type.equals("1")) {
            keywords.setText("景点");
        } else if (type.equals("5")) {
            keywords.setText("特产");
        } else if (type.equals("9")) {
            keywords.setText("乡村");
        } else if (type.equals("2")) {
            keywords.setText("美食");
        } else if (type.equals("3")) {
            keywords.setText("酒店");
        }

    }

    /**
     * Popup rows map to type codes: row 0 to 1, row 1 to 3, row 2 to 9; the label is updated and
     * the popup closed. The new type affects later searches, but the tab pages already built are
     * not reloaded.
     */
    private OnItemClickListener onItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {
                keywords.setText("景点");
                type = "1";
            }
            if (position == 1) {
                keywords.setText("民宿");
                type = "3";
            }
            if (position == 2) {
                keywords.setText("乡村");
                type = "9";
            }
            middlePopup.dismiss();
        }
    };

    private void setPopup(int type) {

        middlePopup = new TopMiddlePopup(SearchActivity.this, screenW, screenH, onItemClickListener,
                getItemsName(), type);

    }

    /**
     * Labels for the three popup rows, in the order onItemClickListener expects for positions 0 to
     * 2.
     */
    private ArrayList<String> getItemsName() {
        ArrayList<String> items = new ArrayList<String>();
        items.add("景点");
        items.add("民宿");
        items.add("乡村");
        return items;
    }

    public void getScreenPixels() {

        DisplayMetrics metric = new DisplayMetrics();
        // Reads the metrics of the default display, not the activity window.
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        screenW = metric.widthPixels;
        screenH = metric.heightPixels;
    }

    @Override
    protected void onResume() {
        // History is reloaded each time the screen comes to the front, so entries saved or cleared
        // elsewhere appear.
        sethistory();
        super.onResume();

    }

    /**
     * Appends each history item's string to list_data, reverses the list so the last stored item
     * is shown first, and installs a fresh adapter. For stored a, b, c the list shows c, b, a.
     * list_data should be empty on entry, or its old items stay in the list.
     */
    public void setHistoryAdapterData(List<String> list_data) {
        for (int i = 0; i < history_data.size(); i++) {
            list_data.add(history_data.get(i).getArray());
        }
        LogUtil.DEBUG("****list_data.size()***" + list_data.size());
        Collections.reverse(list_data); // 倒序排列
        search_adapter = new SearchHistoryAdapter(SearchActivity.this);
        search_adapter.addAll(list_data);
        historyList.setAdapter(search_adapter);
        search_adapter.notifyDataSetChanged();
    }

    /**
     * Reads the application's history; a non-empty list is shown and an empty one hides the
     * section. Reflection and JSON errors are only printed, leaving the previous list on screen.
     */
    private void sethistory() {
        try {
            history_data = ((ZHApplication) mApplication).getKeySearchHistory();
            List<String> list_data = new ArrayList<String>();
            LogUtil.DEBUG("***history_data***" + history_data.size());
            if (history_data != null && history_data.size() > 0) {
                setHistoryAdapterData(list_data);
                history_layout.setVisibility(View.VISIBLE);
            } else {
                history_layout.setVisibility(View.GONE);
            }
        } catch (ReflectException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        new QueryListTabTask(this, R.string.loading_tab).execute();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    class QueryListTabTask extends CommonAsyncTask<List<TabResultInfo>> {

        public QueryListTabTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<TabResultInfo> v) {
            HotSearchInfo entry1 = new HotSearchInfo();
            entry1.setFeature("热门搜索");
            if (v != null && v.size() > 0) {
                interface_viewpager_layout.setVisibility(View.VISIBLE);

                for (int i = 0; i < v.size(); i++) {
                    String featureStr = v.get(i).getTagName();
                    HotSearchInfo entry = new HotSearchInfo();
                    entry.setFeature(featureStr);
                    searchInfo.add(entry);

                }
                searchInfo.add(0, entry1);
                initViewdata();
                // 只有一页时不显示页码点
                if (mViewPager != null && mPagerViews.size() < 2) {
                    mPagerIndicator.setVisibility(View.GONE);

                } else {
                    mPagerIndicator.setVisibility(View.VISIBLE);
                }
            } else {
                // Tab不存在时，不显示顶部多页面TAB部分
                interface_viewpager_layout.setVisibility(View.GONE);
            }

        }

        @Override
        public List<TabResultInfo> onDoInBackgroup()
                throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Runs off the UI thread and fetches the tab list for the current type; network and
            // parse exceptions are declared for CommonAsyncTask.
            return ((HttpApi) mApplication.getApi()).QueryListTopTabTask(type);
        }

    }

    /**
     * Lays tags into rows of four grid cells, where each tag takes getGridCount cells, then cuts
     * the result into pages of twelve cells, that is three rows.
     */
    private void initViewdata() {
        int totalCount = 0;// 标签占用格子的总数

        // 重新编排搜索标签条目
        ArrayList<HotSearchInfo> viewPagerContent = new ArrayList<HotSearchInfo>();
        // Set when the first row was left with a gap; the next one-cell tag is then inserted at
        // index 2 to fill it, and other tags seen while the flag is set are not added.
        boolean firstLineFlag = false;
        for (int i = 0; i < searchInfo.size(); i++) {
            // 遍历实体类
            HotSearchInfo tag = searchInfo.get(i);
            // 暂存此时状态下的实体类数量
            int hasCount = viewPagerContent.size();
            // 计算当前元素占用的格子数
            int count = tag.getGridCount();
            // 第一行有空位标志
            if (firstLineFlag) {
                if (tag.getGridCount() == 1) {// 填充第一个元素
                    viewPagerContent.add(2, tag);
                    firstLineFlag = false;
                }
            } else if (totalCount % 4 + count > 4) { // 需要手动填满第一行
                // At the third tag, if the previous tag has two cells, the tag is appended and
                // firstLineFlag is set so a later one-cell tag can fill row one.
                if (i == 2) {
                    if (viewPagerContent.get(hasCount - 1).getGridCount() == 1) {
                        viewPagerContent.add((hasCount - 1), tag);
                    } else {
                        firstLineFlag = true;
                        viewPagerContent.add(tag);
                    }
                } else {
                    if (viewPagerContent.get(hasCount - 1).getGridCount() == 1) { // 填充第一个
                        viewPagerContent.add((hasCount - 1), tag);
                    } else {
                        // Moves the second-last tag to the end, after the new tag; cells 2, 2, 2
                        // with a new 2 become 2, 2, 2, 2 in the order first, third, new, second.
                        HotSearchInfo leftTag = viewPagerContent.remove(hasCount - 2);
                        viewPagerContent.add(tag);
                        viewPagerContent.add(leftTag);
                    }
                }
            } else {
                viewPagerContent.add(tag);
            }
            // totalCount adds every tag's cells, including a tag skipped while firstLineFlag was
            // set.
            totalCount += count;
        }
        PagerView pagerView = null;
        int gridCount = 0;
        ArrayList<HotSearchInfo> thisPageContent = new ArrayList<HotSearchInfo>();
        // 生成页面PagerVeiw
        for (int i = 0; i < viewPagerContent.size(); i++) {
            int count = viewPagerContent.get(i).getGridCount();
            gridCount += count;
            // A new page starts on the tag whose cells open a twelve-cell block: running total 1
            // for a one-cell tag, or 2 for a two-cell tag. With all two-cell tags, totals 2, 14
            // and 26 open pages.
            if ((gridCount % 12) == 1 || ((gridCount % 12) == 2 && count == 2)) {
                pagerView = new PagerView(SearchActivity.this, type, keywords_edit);
                thisPageContent.clear();
            }
            thisPageContent.add(viewPagerContent.get(i));
            // A page is closed when its block is full, when the running total reaches totalCount,
            // or at 11 when the last two tags together take three cells. The same thisPageContent
            // object is passed to every page and is cleared when the next page opens.
            if ((gridCount % 12) == 0 || gridCount == totalCount
                    || (gridCount % 12) == 11
                            && viewPagerContent.get(i - 1).getGridCount() + count == 3) {
                pagerView.setPagerContent(thisPageContent);
                mPagerViews.add(pagerView);
            }
        }
        // 清空已经使用完毕的集合
        searchInfo.clear();
        searchInfo = null;

        // 设置Pagereview
        mViewPager.removeAllViews();
        mViewPager.setAdapter(new SimplePagerAdapter());
        mViewPager.setOnPageChangeListener(this);
        mPagerIndicator.setTotalPage(mPagerViews.size());
        mPagerIndicator.setCurrentPage(0);
    }

    /**
     * Serves the prebuilt PagerViews, with each page's key object being the view itself.
     */
    private class SimplePagerAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View v, Object o) {
            return v == o;
        }

        @Override
        public int getItemPosition(Object object) {
            return mPagerViews.indexOf(object);
        }

        /**
         * Removing before adding keeps a PagerView from being added to the container while it is
         * already a child there, which would throw.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (mPagerViews.get(position) != null) {
                container.removeView(mPagerViews.get(position));
                container.addView(mPagerViews.get(position));
            }
            return mPagerViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are only detached, never rebuilt, because mPagerViews keeps every page.
            container.removeView(mPagerViews.get(position));
        }

        @Override
        public int getCount() {
            return mPagerViews.size();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the indicator dot in step with the page shown.
        mPagerIndicator.setCurrentPage(position);
    }

}
