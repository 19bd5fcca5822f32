/*
 * A list of sights filtered by three drop-down menus (district or distance radius, theme, and sort
 * order), with the user's position sent to the server. Each menu click writes one or more filter
 * fields and calls pages.load(true). loadPage reads all of those fields, plus latitude and
 * longitude, on every call, so these fields are the only state the menus share with the loader.
 * The position comes from ZHApplication when it already holds one. Otherwise it comes from an AMap
 * location request with a ten-second timeout, driven by this activity's own run(). Either a fix or
 * the timeout stops the request and loads the list. The theme menu fills in later, when
 * QueryClassicTask returns.
 */
package com.beldeto.zouyizou.ui.tickets;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.pullrefresh.PullToRefreshListView;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.task.PagedListLoader;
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
import com.beldeto.zouyizou.view.RefreshView;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @函数功能:景点列表页(筛选与 XCListActivity 相同: 区域/附近, 主题, 排序)
 */
public class TicketListActivity extends BaseCommonActivityWithFragment implements AMapLocationListener, Runnable {
    /**
     * Index-aligned with AREA_IDS. Index 0 opens the radius submenu instead of choosing a
     * district, so its id is null and is never read.
     */
    private static final String[] DISTRICTS = {"   附近  >", "秦淮", "玄武", "建邺", "鼓楼", "浦口", "栖霞", "雨花台", "江宁", "六合", "溧水", "高淳"};
    private static final String[] AREA_IDS = {null, "320104", "320102", "320105", "320106", "320111", "320113", "320114", "320115", "320116", "320124", "320125"};
    /**
     * Index-aligned with RADIUS_KM, so a label's position picks the radius string sent. The last
     * entry sends an empty string.
     */
    private static final String[] RADIUS = {"200米", "500米", "1000米", "2000米", "5000米", "溧水全区"};
    private static final String[] RADIUS_KM = {"0.2", "0.5", "1", "2", "5", ""};
    /**
     * Index-aligned with ORDER_BY, which holds the sort code sent for each label; e.g. 综合排序 at
     * index 4 sends 6.
     */
    private static final String[] ORDERS = {"离我最近 ", "价格最低", "价格最高", "免费", "综合排序"};
    private static final int[] ORDER_BY = {0, 1, 2, 3, 6};

    private PullToRefreshListView ticketList;
    private TicketListAdapter ticketListAdapter;
    private PagedListLoader<ListInfo> pages;
    private RadioButton radioDistict, radioSubject, radioDistance;
    private ChoosePopMenu distictsMenu, classicMenu, distancesMenu;
    private ListView classicList;
    private List<ChoiceInfo> classic = new ArrayList<ChoiceInfo>();
    private TextView txt_location;
    private RefreshView btn_refresh;
    private LocationManagerProxy aMapLocManager;
    /**
     * Posts this activity's run() as the location timeout.
     */
    private Handler handler = new Handler();
    /**
     * Set by the first accepted fix. Later callbacks and the timeout both check it, so one
     * location attempt loads the list once.
     */
    private boolean located;
    private ZHApplication zhAPP = ZHApplication.getInstance();
    /**
     * Boxed so that "no position" is null, and loadPage sends 0 in that case.
     */
    private Double latitude, longitude;
    private int orderBy;
    /**
     * areaID starts as the whole-district id, matching the 溧水全区 label set in initData. The other
     * filters start null.
     */
    private String categoryId, areaID = ZHConstant.QUAN_SHI_DISTRIC, isFree, distance_choice;

    @Override
    protected void preparedCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ticket_list_layout);
    }

    @Override
    protected void initView() {
        ticketList = (PullToRefreshListView) findViewById(R.id.ticketList);
        ticketListAdapter = new TicketListAdapter(this);
        pages = new PagedListLoader<ListInfo>(this, ticketList, ticketListAdapter) {
            @Override
            protected List<ListInfo> loadPage(RefreshInfo info) throws NetworkUnavailableException, HttpApiException,
                    HttpParseException {
                // 没有位置时经纬度传0, 服务器不按距离计算
                return ((HttpApi) mApplication.getApi()).getSearchResultList("1", "",
                        longitude == null ? 0 : longitude, latitude == null ? 0 : latitude,
                        info.page, info.getAvgpage(), orderBy, categoryId, areaID, isFree, distance_choice);
            }
        };
        txt_location = (TextView) findViewById(R.id.txt_location);
        btn_refresh = (RefreshView) findViewById(R.id.btn_refresh);
        radioDistict = (RadioButton) findViewById(R.id.radio_distict);
        radioSubject = (RadioButton) findViewById(R.id.radio_subject);
        radioDistance = (RadioButton) findViewById(R.id.radio_distance);
        TopTitleLayout titleLayout = (TopTitleLayout) findViewById(R.id.title_layout);
        titleLayout.setTitle("景点");
        titleLayout.getLeftButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setVisibility(View.VISIBLE);
        titleLayout.getRightButton().setBackgroundResource(R.drawable.home_find);
        titleLayout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        titleLayout.getRightButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TicketListActivity.this, SearchActivity.class);
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        titleLayout.getRight_first_image().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(TicketListActivity.this, GD_mapActivity.class);
                intent.putExtra(GD_mapActivity.INTENT_TYPE, "1");
                startActivity(intent);
            }
        });
        ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sight detail screen gets both the id and the name.
                ListInfo item = (ListInfo) ticketListAdapter.getItem(position);
                Intent intent = new Intent(TicketListActivity.this, NewTicketsDetailActivity.class);
                intent.putExtra("shopId", item.getShopId());
                intent.putExtra("shopName", item.getShopName());
                startActivity(intent);
            }
        });
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Restarts location, which reloads the list when it ends.
                loadLocation();
            }
        });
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
    }

    @Override
    protected void initData() {
        initMenus();
        // This label matches the initial areaID.
        radioDistict.setText("溧水全区");
        // Runs alongside location. Until it returns, the theme list has no adapter.
        new QueryClassicTask(this).execute();
        // 已有位置时直接使用, 否则先定位
        if (zhAPP.getLat() != null && zhAPP.getLng() != null) {
            latitude = zhAPP.getLat();
            longitude = zhAPP.getLng();
            txt_location.setText(StringUtil.isEmpty(zhAPP.getAddress()) ? "已定位" : zhAPP.getAddress());
            pages.load(true);
        } else {
            loadLocation();
        }
    }

    private static List<ChoiceInfo> choices(String[] names) {
        List<ChoiceInfo> list = new ArrayList<ChoiceInfo>();
        for (String name : names) {
            ChoiceInfo info = new ChoiceInfo();
            info.setName(name);
            list.add(info);
        }
        return list;
    }

    private NoScrollListView menuList(View view, int id) {
        NoScrollListView list = (NoScrollListView) view.findViewById(id);
        ViewGroup.LayoutParams lp = list.getLayoutParams();
        // One third of the screen width, taken from getDesW.
        lp.width = getDesW() / 3;
        list.setLayoutParams(lp);
        return list;
    }

    private void initMenus() {
        // 区域: 第一项"附近"展开距离子菜单
        View view = mInflater.inflate(R.layout.pop_distric_list_double, null);
        final NoScrollListView districList = menuList(view, R.id.list);
        final NoScrollListView districListDouble = menuList(view, R.id.list_more);
        districList.setAdapter(new DistricMenuAdapter(this, choices(DISTRICTS)));
        districListDouble.setAdapter(new DistricDoubleMenuAdapter(this, choices(RADIUS)));
        distictsMenu = new ChoosePopMenu(view);
        districList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                // Index 0 (附近) only reveals the radius list. The menu stays open, and nothing
                // loads until a radius is chosen.
                if (i == 0) {
                    districListDouble.setVisibility(View.VISIBLE);
                    return;
                }
                districListDouble.setVisibility(View.GONE);
                areaID = AREA_IDS[i];
                // A district replaces any radius: the distance is emptied so that only the
                // district filters.
                distance_choice = "";
                radioDistict.setText(DISTRICTS[i]);
                distictsMenu.dismiss();
                pages.load(true);
            }
        });
        districListDouble.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int i, long id) {
                // A radius resets the area to the whole district; e.g. choosing 500米 sends
                // distance "0.5" with the whole-district id.
                areaID = ZHConstant.QUAN_SHI_DISTRIC;
                distance_choice = RADIUS_KM[i];
                radioDistict.setText(RADIUS[i]);
                distictsMenu.dismiss();
                pages.load(true);
            }
        });

        // 主题: 服务器的景点分类, 加"全部主题"
        view = mInflater.inflate(R.layout.classic_popuwindow_list, null);
        classicList = (ListView) view.findViewById(R.id.list);
        ViewGroup.LayoutParams lp = classicList.getLayoutParams();
        lp.width = getDesW() / 3;
        // Half the screen height, set alongside one third of the width.
        lp.height = getDesH() / 2;
        classicList.setLayoutParams(lp);
        classicMenu = new ChoosePopMenu(view);
        TextView all_subject = (TextView) view.findViewById(R.id.all_subject);
        all_subject.setText("全部主题");
        all_subject.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Sends an empty id, not the initial null.
                categoryId = "";
                radioSubject.setText("全部主题");
                classicMenu.dismiss();
                pages.load(true);
            }
        });
        classicList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // pos indexes classic, which the adapter set by QueryClassicTask shows in the same
                // order.
                categoryId = classic.get(pos).getId();
                radioSubject.setText(classic.get(pos).getName());
                classicMenu.dismiss();
                pages.load(true);
            }
        });

        // 排序: "免费"只列免费景点
        view = mInflater.inflate(R.layout.popuwindow_list, null);
        NoScrollListView distanceList = menuList(view, R.id.list);
        distanceList.setAdapter(new DistanceMenuAdapter(this, choices(ORDERS)));
        distancesMenu = new ChoosePopMenu(view);
        distanceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                orderBy = ORDER_BY[pos];
                // Only 免费 sets the free flag. For example, pos 3 sends orderBy 3 with isFree "1",
                // and pos 4 sends orderBy 6 with an empty flag.
                isFree = ORDERS[pos].equals("免费") ? "1" : "";
                radioDistance.setText(ORDERS[pos]);
                distancesMenu.dismiss();
                pages.load(true);
            }
        });
    }

    private void loadLocation() {
        // Cancels any earlier request and pending timeout first, so repeated taps leave only one
        // request running.
        stopLocation();
        located = false;
        btn_refresh.start();
        txt_location.setText("正在获取您的位置...");
        aMapLocManager = LocationManagerProxy.getInstance(this);
        // Asks the lbs provider for updates with this activity as the listener; 2000 and 10 are
        // the update interval in milliseconds and the minimum distance in metres.
        aMapLocManager.requestLocationData("lbs", 2000, 10, this);
        handler.postDelayed(this, 10000);// 10秒还没有定位到就不带位置加载
    }

    private void stopLocation() {
        // Removes the timeout as well as the updates, so run() cannot fire after a fix.
        handler.removeCallbacks(this);
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
            // Nulled so a second stop, e.g. from onDestroy after a fix, skips the manager.
            aMapLocManager = null;
        }
        btn_refresh.stop();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // Only the first fix of an attempt is used. A null callback is ignored, and the attempt
        // keeps waiting for a fix or the timeout.
        if (location == null || located) {
            return;
        }
        located = true;
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        String address = location.getAddress();
        txt_location.setText(StringUtil.isEmpty(address) ? "已定位" : address);
        // Stored in ZHApplication so that initData on a later visit uses this position directly.
        zhAPP.setLat(latitude);
        zhAPP.setLng(longitude);
        zhAPP.setAddress(address);
        stopLocation();
        pages.load(true);
    }

    @Override
    public void run() {
        // On timeout with no fix, this stops location and loads with whatever position the fields
        // hold. On a first start they are null, so 0 is sent.
        if (!located) {
            stopLocation();
            txt_location.setText("无法获取到您的位置,请点击刷新重试！");
            pages.load(true);
        }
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

    @Override
    protected void onDestroy() {
        // Stops updates and the pending timeout before the activity is destroyed.
        stopLocation();
        super.onDestroy();
    }

    class QueryClassicTask extends CommonAsyncTask<List<ChoiceInfo>> {

        public QueryClassicTask(Context context) {
            super(context);
        }

        @Override
        public List<ChoiceInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException, HttpParseException {
            return ((HttpApi) mApplication.getApi()).QueryClassicTask("1");
        }

        @Override
        public void onAfterDoInBackgroup(List<ChoiceInfo> result) {
            // A null result leaves the previous themes and the list as they were.
            if (result != null) {
                classic.clear();
                classic.addAll(result);
                // A new adapter for each result, over the same classic list that the click handler
                // indexes.
                classicList.setAdapter(new PopuwindowMenuAdapter(TicketListActivity.this, classic));
            }
        }
    }
}
