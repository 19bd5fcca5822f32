/*
 * Shows a paged, pull-to-refresh list of places from getSearchResultList, filtered by three
 * drop-down menus (area or radius, category, sort order) and tied to the device position from the
 * AMap location SDK. Every query runs through getTicketListTask. It copies orderBy, categoryId and
 * areaID when it is built and reads the coordinates, paging state, isFree and distance_choice from
 * the activity when its background work runs. refreshData goes through loadLogic, which either
 * reuses coordinates cached on ZHApplication or calls loadLocation. A fix in onLocationChanged or
 * the ten-second timeout in run then launches the query. The task's refresh and error callbacks
 * call stopLocation, which ends location updates, the spinner and the loading dialog.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshBase;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.BaseListAsyncTask;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.LogUtil;
import com.beldeto.core.util.RefreshInfo;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.view.NoScrollListView;
import com.beldeto.zouyizou.adapter.DistanceMenuAdapter;
import com.beldeto.zouyizou.adapter.DistricDoubleMenuAdapter;
import com.beldeto.zouyizou.adapter.DistricMenuAdapter;
import com.beldeto.zouyizou.adapter.PopuwindowMenuAdapter;
import com.beldeto.zouyizou.adapter.TicketListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.constant.ZHConstant;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.map.GD_mapActivity;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.ui.search.SearchActivity;
import com.beldeto.zouyizou.util.ChoosePopMenu;
import com.beldeto.zouyizou.util.ToolsUtil;
import com.beldeto.zouyizou.view.RefreshView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @函数功能:景区列表列表页
 */
public class XCListActivity extends BaseCommonActivityWithFragment implements View.OnClickListener, AMapLocationListener, Runnable {
    private PullToRefreshListView ticketList;
    private TicketListAdapter ticketListAdapter;
    /**
     * Paging state shared by every list task: refresh is true for a pull-down or filter change and
     * false for getMore, and page plus the page size (10, set in initView) go into each request.
     */
    private RefreshInfo mRefresh = new RefreshInfo();
    private RadioGroup choice_radio_group;
    private RadioButton radioDistict, radioSubject, radioDistance;
    private NoScrollListView districList, districListDouble;
    private ListView classicList;
    private LayoutInflater layoutInflater;
    private View view;
    private DistricMenuAdapter districmenuadapter;
    private DistricDoubleMenuAdapter districdoublemenuadapter;
    private PopuwindowMenuAdapter menuAdapter;
    /**
     * Sort code sent with each query: the tapped index of the sort menu (0 to 3), except 综合排序 at
     * index 4, which becomes 6; it starts at 0.
     */
    private int orderBy;
    private ChoosePopMenu distictsMenu, classicMenu, distancesMenu;
    private NoScrollListView distanceList;
    private DistanceMenuAdapter distancemenuadapter;
    /**
     * Coordinates sent with each query, read when a task's background work runs rather than when
     * it is built; set from the ZHApplication cache, from a fix, or cleared by
     * refreshNoLocationData.
     */
    private Double latitude, longitude;
    /**
     * Non-null only between loadLocation and stopLocation; stopLocation checks it, so a second
     * call only stops the spinner and dialog again.
     */
    private LocationManagerProxy aMapLocManager = null;
    private AMapLocation aMapLocation;// 用于判断定位超时
    private RefreshView btn_refresh;
    /**
     * Created with the activity on the main thread, so the timeout it posts (this activity's run)
     * may update views.
     */
    private Handler handler = new Handler();
    /**
     * "1" only after the 免费 sort option is picked, "" after any other sort option, null before the
     * first pick.
     */
    private String isFree;
    private TextView txt_location;
    /**
     * Backing lists for the option menus: disticts and disticts_double are the two columns of the
     * district popup, classic is filled by QueryClassicTask, and distance holds the sort options.
     */
    private List<ChoiceInfo> disticts = new ArrayList<ChoiceInfo>();
    private List<ChoiceInfo> disticts_double = new ArrayList<ChoiceInfo>();
    private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
    private List<ChoiceInfo> distance = new ArrayList<ChoiceInfo>();
    /**
     * Null until a category is picked, "" after 全部主题, otherwise the id of the picked server item.
     */
    private String categoryId;
    /**
     * Radius in kilometres as text ("0.2" for 200米), "" once an area or 溧水全区 is picked, null
     * before any pick.
     */
    private String distance_choice;
    /**
     * App-wide cache of lat, lng and address: onLocationChanged writes it and loadLogic reads it,
     * so a fix from an earlier visit lets the list load without locating again.
     */
    private ZHApplication zhAPP = ZHApplication.getInstance();
    /**
     * Set by the relocate button so the next loadLogic forces a new location request even when
     * cached coordinates exist; loadLogic clears it when it takes that branch.
     */
    private boolean clickRefresh = false;
    /**
     * Area code sent with each query; the default constant, or a fixed code from the district
     * column.
     */
    private String areaID;
    private TopTitleLayout titleLayout;
    /**
     * True after a fix, false after a timeout; when the cache has coordinates but no address,
     * loadLogic uses it to choose between querying at once (false) and locating again (true).
     */
    private boolean isLocationSucces = false;


    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_list_layout);
    }

    @Override
    protected void initView() {
        ZHApplication.getInstance().setCurrentActivity(this);
        ticketList = (PullToRefreshListView) findViewById(R.id.ticketList);
        ticketListAdapter = new TicketListAdapter(this);
        ticketList.setAdapter(ticketListAdapter);
        txt_location = (TextView) findViewById(R.id.txt_location);
        btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
        choice_radio_group = (RadioGroup) findViewById(R.id.radiogroup);
        radioDistict = (RadioButton) findViewById(R.id.radio_distict);
        radioSubject = (RadioButton) findViewById(R.id.radio_subject);
        radioDistance = (RadioButton) findViewById(R.id.radio_distance);

        // The three popups are built in initData, so these taps rely on it having run first; each
        // popup drops down under its own button.
        radioDistict.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                distictsMenu.showAsDropDown(radioDistict);
            }
        });
        radioSubject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                classicMenu.showAsDropDown(radioSubject);

            }
        });
        radioDistance.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                distancesMenu.showAsDropDown(radioDistance);
            }
        });

        titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("乡村旅游");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
        //返回按钮
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //跳转到搜索界面
        titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(XCListActivity.this, SearchActivity.class);
                // The search screen receives the type "1" as a string extra.
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });

        /**
         * 标题导航与地图界面跳转
         */
        titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
           @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(XCListActivity.this, GD_mapActivity.class);
                startActivity(intent);
            }
        });

        /**
         * 列表项跳转
         */
        ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(XCListActivity.this, XCTicketsDetailActivity.class);
                intent.putExtra("shopId", ticketListAdapter.getItem(position).getShopId());
                intent.putExtra("shopName" ,ticketListAdapter.getItem(position).getShopName());
                startActivity(intent);
            }
        });

        // 设置可下拉刷新列表项
        ticketList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onHeaderRefresh() {
                // Pull-down goes through loadLogic and may start a new location request.
                refreshData();
            }

            @Override
            public void onFooterRefresh() {
                // Loads the next page with the current filters and coordinates and never requests
                // a location.
                getMore();
            }
        });

        //设置重新定位
        btn_refresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // If the app has no cached coordinates, loadLogic's first branch runs instead and
                // the flag stays set until a later refresh reaches its last branch.
                clickRefresh = true;

                refreshData();
            }
        });

        areaID = ZHConstant.QUAN_SHI_DISTRIC;  //默认在全部区域范围内查询
        // Ten items per page.
        mRefresh.setAvgpage(10);
        // First load; with no cached coordinates this starts locating, and the list appears once a
        // fix or the timeout arrives.
        refreshData();
    }


    /**
     * 高德地图调用
     */
    private void loadLocation() {
        // Dismissed by onLocationChanged or stopLocation, whichever runs first.
        showLoadingDialog(R.string.text_location);
        aMapLocManager = LocationManagerProxy.getInstance(this);

		/*
		 * 第一个参数是定位provider，第二个参数时间最短是2000毫秒，第三个参数距离间隔单位是米，第四个参数是定位监听者
		 */
        aMapLocManager.requestLocationData("lbs", 2000, 10, this);
        // The posted task is this activity's run(). It is not cancelled when a fix arrives, so
        // run() decides for itself whether the fix came in time. Each request clears the last
        // fix and replaces an earlier pending timeout, so its own ten seconds count.
        aMapLocation = null;
        handler.removeCallbacks(this);
        handler.postDelayed(this, 10000);// 设置超过10秒还没有定位到就停止定位
        // The spinner runs until stopLocation, onResume or onStop stops it.
        btn_refresh.start();
        LogUtil.DEBUG("******正在获取您的位置***********");
    }


    /**
     * 异步更新景区类目和距离
     */
    @Override
    protected void initData() {
        // Order matters: each helper reassigns the shared layoutInflater and view fields and
        // builds its popup from the view it just inflated, so each menu gets its own content.
        initDistanceList();
        initClassicList();
        initDistricList();
        radioDistict.setText("溧水全区");
        districList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 (附近) only reveals the radius column and leaves the popup open without
                // querying. Indexes 1 to 11 each set a fixed area code, clear the radius, take the
                // button label from the adapter item at the same index, refresh and close. The
                // name order in initDistricList must therefore stay aligned with these codes; for
                // example, tapping index 3 (建邺) sends areaID "320105".
                if (i == 0) {
                    districListDouble.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320104";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 2) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320102";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 3) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320105";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 4) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320106";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 5) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320111";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 6) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320113";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 7) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320114";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 8) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320115";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 9) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320116";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 10) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320124";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                } else if (i == 11) {
                    districListDouble.setVisibility(View.GONE);
                    areaID = "320125";
                    radioDistict.setText(districmenuadapter.getItem(i).getName());
                    distance_choice = "";
                    refreshData();
                    distictsMenu.dismiss();
                }
            }
        });

        districListDouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Resets the area first, so every radius choice queries the default area; index 3
                // relies on this reset alone.
                areaID = ZHConstant.QUAN_SHI_DISTRIC;

                // Each radius value is its label in metres divided by 1000: tapping 500米 at index
                // 1 sends distance_choice "0.5". This if stands apart from the chain below, which
                // matches nothing when i is 0.
                if (i == 0) {
                    distance_choice = "0.2";
                    areaID = ZHConstant.QUAN_SHI_DISTRIC;
                    refreshData();
                    radioDistict.setText("200米");
                    distictsMenu.dismiss();
                }

                if (i == 1) {
                    distance_choice = "0.5";
                    areaID = ZHConstant.QUAN_SHI_DISTRIC;
                    refreshData();
                    radioDistict.setText("500米");
                    distictsMenu.dismiss();
                } else if (i == 2) {
                    distance_choice = "1";
                    areaID = ZHConstant.QUAN_SHI_DISTRIC;
                    refreshData();
                    radioDistict.setText("1000米");
                    distictsMenu.dismiss();
                } else if (i == 3) {
                    distance_choice = "2";
                    refreshData();
                    radioDistict.setText("2000米");
                    distictsMenu.dismiss();
                } else if (i == 4) {
                    distance_choice = "5";
                    areaID = ZHConstant.QUAN_SHI_DISTRIC;
                    refreshData();
                    radioDistict.setText("5000米");
                    distictsMenu.dismiss();
                } else if (i == 5) {
                    // Clears the radius and leaves the default area, so the query covers the whole
                    // area again.
                    distance_choice = "";
                    radioDistict.setText("溧水全区");
                    distictsMenu.dismiss();
                    refreshData();

                }
            }
        });

        classicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // The id comes from the server-provided item; refreshData reads the field, not the
                // button label, so relabelling afterwards does not affect the query.
                categoryId = menuAdapter.getItem(pos).getId();
                LogUtil.DEBUG("categoryId" + categoryId);
                refreshData();
                radioSubject.setText(menuAdapter.getItem(pos).getName());
                classicMenu.dismiss();
            }
        });

        distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {

                // The index becomes the sort code: tapping 价格最高 at index 2 gives orderBy 2 and
                // isFree "".
                orderBy = pos;
                radioDistance.setText(distancemenuadapter.getItem(pos).getName());

                // Any choice other than 免费 resets isFree to "", so picking another sort order
                // drops the free filter.
                if (distancemenuadapter.getItem(pos).getName().equals("免费")) {
                    radioDistance.setText("免费");
                    isFree = "1";
                } else {
                    isFree = "";
                }

                // Overrides index 4 with the code 6.
                if (distancemenuadapter.getItem(pos).getName().equals("综合排序")) {
                    orderBy = 6;
                }
                distancesMenu.dismiss();

                refreshData();
            }
        });
        // Fills the category popup in the background while a loading_choice dialog shows.
        new QueryClassicTask(this, R.string.loading_choice).execute();
    }

    /**
     * 初始化排序筛选条件列表
     */
    private void initDistanceList() {
        layoutInflater = LayoutInflater.from(this);
        view = layoutInflater.inflate(R.layout.popuwindow_list, null);
        distanceList = (NoScrollListView) view.findViewById(R.id.list);
        ViewGroup.LayoutParams lp = distanceList.getLayoutParams();
        // One third of the width from getDesW().
        lp.width = getDesW() / 3;
        distanceList.setLayoutParams(lp);
        ChoiceInfo choiceinfo_one = new ChoiceInfo();
        ChoiceInfo choiceinfo_two = new ChoiceInfo();
        ChoiceInfo choiceinfo_three = new ChoiceInfo();
        ChoiceInfo choiceinfo_four = new ChoiceInfo();
        ChoiceInfo choiceinfo_five = new ChoiceInfo();

        choiceinfo_one.setName("离我最近 ");
        choiceinfo_two.setName("价格最低");
        choiceinfo_three.setName("价格最高");
        choiceinfo_four.setName("免费");
        choiceinfo_five.setName("综合排序");

        distancesMenu = new ChoosePopMenu(view);

        List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
        lists.add(choiceinfo_one);
        lists.add(choiceinfo_two);
        lists.add(choiceinfo_three);
        lists.add(choiceinfo_four);
        lists.add(choiceinfo_five);
        // Clearing and refilling keeps the same list object that the adapter below is given.
        distance.clear();
        distance.addAll(lists);

        distancemenuadapter = new DistanceMenuAdapter(this, distance);
        distanceList.setAdapter(distancemenuadapter);
        distancemenuadapter.notifyDataSetChanged();
    }


    /**
     * 级联更新景区地址条件
     */
    private void initDistricList() {
        layoutInflater = LayoutInflater.from(this);
        // One layout holds both district columns, the area list and the radius list, side by side.
        view = layoutInflater.inflate(R.layout.pop_distric_list_double, null);
        districList = (NoScrollListView) view.findViewById(R.id.list);
        ViewGroup.LayoutParams lp = districList.getLayoutParams();
        // Both columns share this one LayoutParams object, so each is a third of getDesW() wide.
        lp.width = getDesW() / 3;
        districList.setLayoutParams(lp);
        ChoiceInfo choiceinfo_one = new ChoiceInfo();
        ChoiceInfo choiceinfo_two = new ChoiceInfo();
        ChoiceInfo choiceinfo_three = new ChoiceInfo();
        ChoiceInfo choiceinfo_four = new ChoiceInfo();
        ChoiceInfo choiceinfo_five = new ChoiceInfo();
        ChoiceInfo choiceinfo_seven = new ChoiceInfo();
        ChoiceInfo choiceinfo_eight = new ChoiceInfo();
        ChoiceInfo choiceinfo_nine = new ChoiceInfo();
        ChoiceInfo choiceinfo_ten = new ChoiceInfo();
        ChoiceInfo choiceinfo_eleven = new ChoiceInfo();
        ChoiceInfo choiceinfo_tweleve = new ChoiceInfo();
        ChoiceInfo choiceinfo_thirdty = new ChoiceInfo();

        // The names' order drives the index-to-code mapping in initData; index 0 is the entry that
        // opens the radius column.
        choiceinfo_one.setName("   附近  >");
        choiceinfo_two.setName("秦淮");
        choiceinfo_three.setName("玄武");
        choiceinfo_four.setName("建邺");
        choiceinfo_five.setName("鼓楼");
        choiceinfo_seven.setName("浦口");
        choiceinfo_eight.setName("栖霞");
        choiceinfo_nine.setName("雨花台");
        choiceinfo_ten.setName("江宁");
        choiceinfo_eleven.setName("六合");
        choiceinfo_tweleve.setName("溧水");
        choiceinfo_thirdty.setName("高淳");

        List<ChoiceInfo> lists = new ArrayList<ChoiceInfo>();
        lists.add(choiceinfo_one);
        lists.add(choiceinfo_two);
        lists.add(choiceinfo_three);
        lists.add(choiceinfo_four);
        lists.add(choiceinfo_five);
        lists.add(choiceinfo_seven);
        lists.add(choiceinfo_eight);
        lists.add(choiceinfo_nine);
        lists.add(choiceinfo_ten);
        lists.add(choiceinfo_eleven);
        lists.add(choiceinfo_tweleve);
        lists.add(choiceinfo_thirdty);
        disticts.clear();
        disticts.addAll(lists);

        districmenuadapter = new DistricMenuAdapter(this, disticts);
        districList.setAdapter(districmenuadapter);
        districmenuadapter.notifyDataSetChanged();

        districListDouble = (NoScrollListView) view.findViewById(R.id.list_more);
        // Starts visible; picking any area at indexes 1 to 11 hides it, and picking index 0 shows
        // it again.
        districListDouble.setVisibility(View.VISIBLE);
        districListDouble.setLayoutParams(lp);
        ChoiceInfo double_choiceinfo_one = new ChoiceInfo();
        ChoiceInfo double_choiceinfo_two = new ChoiceInfo();
        ChoiceInfo double_choiceinfo_three = new ChoiceInfo();
        ChoiceInfo double_choiceinfo_four = new ChoiceInfo();
        ChoiceInfo double_choiceinfo_five = new ChoiceInfo();
        ChoiceInfo double_choiceinfo_six = new ChoiceInfo();

        // Indexes 0 to 5 map in initData to "0.2", "0.5", "1", "2", "5" and to clearing the
        // radius.
        double_choiceinfo_one.setName("200米");
        double_choiceinfo_two.setName("500米");
        double_choiceinfo_three.setName("1000米");
        double_choiceinfo_four.setName("2000米");
        double_choiceinfo_five.setName("5000米");
        double_choiceinfo_six.setName("溧水全区");

        List<ChoiceInfo> double_choice_lists = new ArrayList<ChoiceInfo>();
        double_choice_lists.add(double_choiceinfo_one);
        double_choice_lists.add(double_choiceinfo_two);
        double_choice_lists.add(double_choiceinfo_three);
        double_choice_lists.add(double_choiceinfo_four);
        double_choice_lists.add(double_choiceinfo_five);
        double_choice_lists.add(double_choiceinfo_six);

        // The adapter is attached before the list is filled; notifyDataSetChanged below follows
        // the fill.
        districdoublemenuadapter = new DistricDoubleMenuAdapter(this, disticts_double);
        districListDouble.setAdapter(districdoublemenuadapter);
        disticts_double.clear();
        disticts_double.addAll(double_choice_lists);
        districdoublemenuadapter.notifyDataSetChanged();
        // Built last, from the view holding both columns.
        distictsMenu = new ChoosePopMenu(view);

    }


    /**
     * 更新景区分类列表
     */
    private void initClassicList() {
        layoutInflater = LayoutInflater.from(this);
        view = layoutInflater.inflate(R.layout.classic_popuwindow_list, null);

        // Gets no adapter until QueryClassicTask finishes, so it has no items to tap before then.
        classicList = (ListView) view.findViewById(R.id.list);
        TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
        all_subject.setText("全部主题");
        // Header entry outside the list that clears the category filter.
        all_subject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                categoryId = "";
                refreshData();
                radioSubject.setText("全部主题");
                classicMenu.dismiss();
            }
        });
        android.view.ViewGroup.LayoutParams lp = classicList.getLayoutParams();
        lp.width = getDesW() / 3;
        // Half of getDesH() tall, one third of getDesW() wide.
        lp.height = getDesH() / 2;
        classicList.setLayoutParams(lp);
        classicMenu = new ChoosePopMenu(view);
    }

    /**
     * 下拉刷新
     */
    private void refreshData() {
        // Marks the next query as a refresh before loadLogic decides whether to reuse cached
        // coordinates or locate again.
        mRefresh.refresh = true;
        loadLogic();
    }

    /**
     * 下拉刷新
     */
    private void refreshNoLocationData() {
        // Clears the coordinates so the query is sent without a position; it starts the task
        // directly and does not touch the location request.
        mRefresh.refresh = true;
        latitude = null;
        longitude = null;
        new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();
    }

    /**
     * 数据加载逻辑
     */

    private void loadLogic() {
        // 如果经纬度为空，则调用加载地址的方法
        if (zhAPP.getLat() == null && zhAPP.getLng() == null) {
            // Taken only when both cached values are null; if just one is null, the branches below
            // run instead.
            loadLocation();
        } else if (!clickRefresh) // 非点击刷新按钮时优先使用已有的位置
        {
            // A cached fix with a non-empty address is reused as is, with no location request.
            if (zhAPP.getLat() != null && zhAPP.getLng() != null && !StringUtil.isEmpty(zhAPP.getAddress())) {
                latitude = zhAPP.getLat();
                longitude = zhAPP.getLng();
                txt_location.setText(zhAPP.getAddress());
                new getTicketListTask(XCListActivity.this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();
            } else if (!isLocationSucces) {
                // Cached coordinates without an address and no fix in this activity (at startup,
                // or after a timeout): the query goes out with whatever latitude and longitude
                // currently hold.
                new getTicketListTask(XCListActivity.this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();
            } else {
                // Cache still lacks an address although this activity got a fix earlier, so it
                // locates again.
                loadLocation();
            }

        } else {

            // The relocate tap is consumed here, so later pulls reuse the cache again.
            clickRefresh = false;
            loadLocation();

        }
    }

    /**
     * 加载更多
     */

    private void getMore() {
        // Asks for the next page; the coordinates and filters stay as they are.
        mRefresh.refresh = false;
        new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();

    }

    /**
     * 景区分类列表
     */

    class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

        public QueryClassicTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
            // Each run replaces the category list and builds a new adapter for it.
            classic.clear();
            classic.addAll(result);
            menuAdapter = new PopuwindowMenuAdapter(XCListActivity.this, classic);
            classicList.setAdapter(menuAdapter);
            menuAdapter.notifyDataSetChanged();

        }

        @Override
        public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // Always queries the categories with the fixed argument "40".
            return ((HttpApi) mApplication.getApi()).QueryClassicTask("40");
        }

    }


    /**
     * 景区区域列表
     */
    class QueryFengleiListTask extends CommonAsyncTask<List<ChoiceInfo>> {

        public QueryFengleiListTask(Context context, int resid) {
            super(context, resid);
        }

        @Override
        public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
            // Refills the shared district option list with the server's areas.
            disticts.clear();
            disticts.addAll(result);

        }

        @Override
        public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).QueryTicketsDisticInfoTask();
        }

    }

    /**
     * 下拉异步加载数据
     */
    class getTicketListTask extends BaseListAsyncTask<ListInfo> {

        /**
         * These three shadow the activity fields of the same names and keep their values from when
         * the task was built; the other query inputs are read when it runs.
         */
        private int orderBy;
        private String categoryId;
        private String sampleArea1; // 区域Id

        public getTicketListTask(Context context, PullToRefreshListView listView, RefreshInfo listRefresh, BaseListAdapter adapter, int orderBy, String categoryId, String sampleArea1) {
            super(context, listView, listRefresh, adapter);
            this.orderBy = orderBy;
            this.categoryId = categoryId;
            this.sampleArea1 = sampleArea1;
        }

        @Override
        public List<ListInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            // The query type "9" and the empty second argument are fixed; note that longitude is
            // passed before latitude.
            return ZHApplication.getInstance().getApi()
                    .getSearchResultList("9", "",
                            longitude, latitude,
                            mRefresh.page, mRefresh.getAvgpage(), orderBy, categoryId, sampleArea1, isFree,distance_choice);
        }

        @Override
        protected void onAfterRefresh(List<ListInfo> list) {
            // A null or empty result clears the list, so rows from the previous filter do not stay
            // visible.
            if (list != null && list.size() > 0) {
                ticketListAdapter.clear();
                ticketListAdapter.addAll(list);
                ticketListAdapter.notifyDataSetChanged();

            } else {
                ticketListAdapter.clear();
                ticketListAdapter.notifyDataSetChanged();
            }
            // Ending location here also stops the repeated updates requested in loadLocation;
            // otherwise each further fix would start another query through onLocationChanged.
            stopLocation();
            super.onAfterRefresh(list);

        }

        @Override
        protected void onHttpRequestError() {
            // The error paths stop location too, so the spinner and dialog also end when a query
            // fails.
            stopLocation();
            super.onHttpRequestError();
        }


        @Override
        protected void onNetworkUnavailable() {
            stopLocation();
            super.onNetworkUnavailable();
        }


        @Override
        protected void onParseError() {
            stopLocation();
            super.onParseError();
        }

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onPause() {
        // Ends location updates and the dialog; the pending timeout stays posted, and only
        // onDestroy removes it.
        stopLocation();
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Stops any spinner animation left running before the activity came back.
        btn_refresh.stop();
        super.onResume();
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    /*
     高德地图回调
      */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // A null fix only dismisses the dialog; the pending timeout then handles the missing
        // position.
        if (location != null) {
            // Marks that a fix arrived, so the timeout in run does nothing.
            aMapLocation = location;// 判断超时机制
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            String address = location.getAddress();
            // The third branch is reached only when the address is not null but StringUtil.isEmpty
            // counts it as empty, because latitude and longitude were just boxed from primitive
            // values.
            if (!StringUtil.isEmpty(address)) {
                txt_location.setText(address);
            } else if (latitude != null && longitude != null && address == null) {
                txt_location.setText("已定位！定位时间:" + ToolsUtil.getSysTime());
            } else {
                txt_location.setText("无法获取到您的位置,请点击刷新重试!");
            }

            // Cached app-wide so that later refreshes and other visits can skip locating.
            zhAPP.setLat(latitude);
            zhAPP.setLng(longitude);
            zhAPP.setAddress(address);
            // 列表加载
            new getTicketListTask(XCListActivity.this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();
            // Lets loadLogic locate again on a later refresh when the cache still lacks an
            // address.
            isLocationSucces = true;
        }
        // Runs for null fixes as well, so the loading dialog always closes here.
        dismissLoadingDialog();
    }

    @Override
    public void run() {
        // aMapLocation is cleared by each request and set by its fix, so this runs only when the
        // newest request got no fix in time.
        if (aMapLocation == null) {
            // The query still runs, without a new position, so the list is not left empty.
            txt_location.setText("无法获取到您的位置,请点击刷新重试！");
            new getTicketListTask(this, ticketList, mRefresh, ticketListAdapter, orderBy, categoryId, areaID).execute();
            // A later refresh with cached coordinates but no address then queries at once instead
            // of locating again.
            isLocationSucces = false;
            stopLocation();
        }
    }


    /**
     * Called from the list task callbacks, the timeout and onPause; after it runs, loadLocation
     * must be called to request positions again.
     */
    private void stopLocation() {
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(XCListActivity.this);
            aMapLocManager.destory();
        }
        // Clearing the manager lets loadLocation fetch a fresh instance next time.
        aMapLocManager = null;
        btn_refresh.stop();
        dismissLoadingDialog();
    }


    @Override
    protected void onStop() {
        btn_refresh.stop();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        btn_refresh.stop();
        // Removes the pending timeout so run cannot update views after the activity is destroyed.
        handler.removeCallbacks(this);
        super.onDestroy();
    }


}
