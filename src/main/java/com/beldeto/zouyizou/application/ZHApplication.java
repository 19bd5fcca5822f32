/*
 * Application singleton that sets up shared services at start-up and holds app-wide state.
 * onCreate builds the SharedPreferenceUtil, records the instance for getInstance, configures
 * Universal Image Loader and creates a .nomedia file in the app's storage folder. The login flag,
 * city code and id, city name, date and counters go straight through SharedPreferenceUtil's static
 * accessors. Location, address and the place lists live only in fields. Tabs and search history
 * are stored lists whose keys include the current city name, and adding to either first removes an
 * equal entry.
 */
package com.beldeto.zouyizou.application;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.beldeto.core.application.BaseApplicationWithMapService;
import com.beldeto.core.global.AppConfig;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.SharedPreferenceException;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.core.util.StringUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.zouyizou.comm.CheckValue;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.UserInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ZHApplication extends BaseApplicationWithMapService<HttpApi> {
    /**
     * Set in onCreate, so getInstance returns null for any code that runs before the application
     * has been created.
     */
    private static ZHApplication instance = null;

    private Activity currentActivity;

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
    /**
     * Boxed and null until setLat is called; the same holds for lng.
     */
    private Double lat;


    public final String KEY_HAS_LOGIN = "KEY_HAS_LOGIN";

    public final String KEY_CITY = "CITY";

    public final String KEY_DATA = "KEY_DATA";
    public final String KEY_PROVINCE = "PROVINCE";
    public final String KEY_DISTIC = "DISTIC";
    public final String KEY_CITY_CODE = "KEY_CITY_CODE";

    public final String KEY_CITY_ID = "KEY_CITY_ID";
    public final String KEY_SOUND_NUM = "KEY_SOUND_NUM";
    public final String KEY_GUIDE_MAP = "KEY_GUIDE_MAP";
    public final String KEY_HAS_GET = "KEY_HAS_GET";

    /**
     * Handed out by reference: getters return this same list and setters replace it, so a caller
     * that edits a returned list changes the shared one. These lists start empty, not null, and
     * are never written to preferences.
     */
    private List<ListInfo> tickets_address_list = new ArrayList<ListInfo>();
    private List<ListInfo> hotel_address_list = new ArrayList<ListInfo>();
    private List<ListInfo> food_address_list = new ArrayList<ListInfo>();
    private List<ListInfo> ent_address_list = new ArrayList<ListInfo>();
    private List<ListInfo> sp_address_list = new ArrayList<ListInfo>();

    public final String KEY_APICACHE = "apicache_";

    private final String PREFERENCE_KEY_TAB = "tab";
    private final String PREFERENCE_KEYSEARCH_HISTORY = "keysearch";
    private final String SPLIT_CHAR = "_";

    private List<ListInfo> toliet_address_list = new ArrayList<ListInfo>();
    private List<ChoiceInfo> sampleArea_info = new ArrayList<ChoiceInfo>();
    private UserInfo user = new UserInfo();
    private Boolean islogin = false;
    private CheckValue checkValue = new CheckValue();

    private String cityName = "", cityId = "";
    private SharedPreferenceUtil sharedPrefsUtil;

    public CheckValue getCheckValue() {
        return checkValue;
    }

    /**
     * Reads the KEY_HAS_LOGIN preference, defaulting to false, rather than the islogin field.
     */
    public Boolean getIslogin() {
        return SharedPreferenceUtil.getBoolean(KEY_HAS_LOGIN, false);
    }

    public void setIslogin(Boolean islogin) {
        SharedPreferenceUtil.setBoolean(KEY_HAS_LOGIN, islogin);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // sharedPrefsUtil has to exist before instanceApi, which passes it to HttpApi; the null
        // check keeps one that is already there.
        if (sharedPrefsUtil == null) {
            sharedPrefsUtil = new SharedPreferenceUtil(this);
        }
        instance = this;
        checkValue = new CheckValue();
        instanceApi();

        // 初识化Imageloader
        initImageLoader(getApplicationContext());

        // An empty .nomedia file tells the Android media scanner to skip this folder.
        // createNewFile leaves an existing file alone, and an IOException, for example when the
        // folder is missing, is only printed and start-up continues.
        File nomeida = new File(AppConfig.getAppSDPath() + "/" + ".nomedia");
        try {
            nomeida.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void initImageLoader(Context context) {
        // Priority NORM_PRIORITY - 2 is 5 - 2 = 3, so image threads yield to the UI. LIFO serves
        // the latest request first, the memory cache holds one decoded size per URI, and disk
        // cache files are named by MD5 of the URI. init must run before any display call.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).enableLogging()
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onAppCreate() {

    }

    @Override
    protected void onAppDestory() {

    }

    @Override
    public void onAppCancel() {

    }

    // ----- Getter/Setter ------
    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    private Double lng;

    public List<ListInfo> getToliet_address_list() {
        return toliet_address_list;
    }

    public void setToliet_address_list(List<ListInfo> toliet_address_list) {
        this.toliet_address_list = toliet_address_list;
    }

    public List<ListInfo> getTickets_address_list() {
        return tickets_address_list;
    }

    public void setTickets_address_list(List<ListInfo> tickets_address_list) {
        this.tickets_address_list = tickets_address_list;
    }

    public List<ListInfo> getHotel_address_list() {
        return hotel_address_list;
    }

    public void setHotel_address_list(List<ListInfo> hotel_address_list) {
        this.hotel_address_list = hotel_address_list;
    }

    public List<ListInfo> getFood_address_list() {
        return food_address_list;
    }

    public void setFood_address_list(List<ListInfo> food_address_list) {
        this.food_address_list = food_address_list;
    }

    public List<ListInfo> getEnt_address_list() {
        return ent_address_list;
    }

    public void setEnt_address_list(List<ListInfo> ent_address_list) {
        this.ent_address_list = ent_address_list;
    }

    public List<ListInfo> getSp_address_list() {
        return sp_address_list;
    }

    public void setSp_address_list(List<ListInfo> sp_address_list) {
        this.sp_address_list = sp_address_list;
    }

    public List<ChoiceInfo> getSampleArea_info() {
        return sampleArea_info;
    }

    public void setSampleArea_info(List<ChoiceInfo> sampleArea_info) {
        this.sampleArea_info = sampleArea_info;
    }

    @Override
    protected HttpApi instanceApi() {
        return new HttpApi(this.sharedPrefsUtil, this, this);
    }

    /**
     * Instance of the Application
     */
    public static ZHApplication getInstance() {
        return instance;
    }

    /*** User Info ***/
    public UserInfo getUserInfo() throws SharedPreferenceException {
        return sharedPrefsUtil.getObject("userinfo", user);
    }

    /**
     * Keeps the field and the stored "userinfo" entry in step; getCityCode reads the field, while
     * getUserInfo reads the stored copy.
     */
    public void setUser(UserInfo user) throws SharedPreferenceException {
        this.user = user;
        sharedPrefsUtil.putObject("userinfo", user);
    }

    // tab相关操作
    public boolean hasKeyTab(KeyItemArray tabs) {
        return sharedPrefsUtil.hasListItem(getTabList(), tabs);
    }

    public List<KeyItemArray> getKeyTab() throws ReflectException, JSONException {
        return sharedPrefsUtil.getListWithCast(new KeyItemArray(),
                getTabList());
    }

    public void delKeyTab(KeyItemArray tabs) {
        sharedPrefsUtil.removeListItem(getTabList(), tabs);
    }

    private String getTabList() {
        // The key includes the current city name, so each city keeps its own tab list; with the
        // default city it is "apicache_南京__tab".
        String key = KEY_APICACHE + getCityName() + SPLIT_CHAR + SPLIT_CHAR;
        return key + PREFERENCE_KEY_TAB;
    }

    public void cleanKeyTab() {
        sharedPrefsUtil.clean(getTabList());
    }

    public void addKeyTab(KeyItemArray tab) {
        // If an equal tab is already stored it is removed and a toast is shown, then the tab is
        // added again below, so a repeat does not leave two copies.
        if (hasKeyTab(tab)) {
            delKeyTab(tab);
            ActivityUtil.showToastView(getApplicationContext(), "请勿重复添加标签！");
        }
        try {
            sharedPrefsUtil.getListWithCast(new KeyItemArray(), getTabList()).size();
        } catch (ReflectException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sharedPrefsUtil.addListItem(getTabList(), tab);
    }

    public String getCityCode() {
        // Resolution order: a stored KEY_CITY_CODE value first, then the in-memory user's
        // non-empty city id, then the literal "3215". With nothing stored and an empty user city
        // id, the result is "3215".
        String strDefCityId = "3215";
        if (user != null && !StringUtil.isEmpty(user.getCityId())) {
            strDefCityId = user.getCityId();
        }
        return SharedPreferenceUtil.getString(KEY_CITY_CODE, strDefCityId);
    }

    public void setCityCode(String cityCode) {
        SharedPreferenceUtil.setString(KEY_CITY_CODE, cityCode);
    }

    public String getCityID() {
        // Unlike getCityCode, the fallback here is fixed at "3201" and does not look at the user.
        return SharedPreferenceUtil.getString(KEY_CITY_ID, "3201");
    }

    public void setCityID(String cityID) {
        SharedPreferenceUtil.setString(KEY_CITY_ID, cityID);
    }


    public void setDate(String data) {
        SharedPreferenceUtil.setString(KEY_DATA, data);
    }

    public String getDate() {
        return SharedPreferenceUtil.getString(KEY_DATA, "");
    }

    @Override
    public void setCityName(String cityName) {
        SharedPreferenceUtil.setString(KEY_CITY, cityName);
    }

    @Override
    public String getCityName() {
        // Falls back to 南京 when no city name is saved. Tab and search-history keys contain this
        // value, so a city change switches to another stored list.
        return SharedPreferenceUtil.getString(KEY_CITY, "南京");
    }

    public int getSoundNum() {
        return SharedPreferenceUtil.getInt(KEY_SOUND_NUM, 0);
    }

    public void setSoundNum(int soundnum) {
        SharedPreferenceUtil.setInt(KEY_SOUND_NUM, soundnum);
    }

    public int getGuideMap() {
        return SharedPreferenceUtil.getInt(KEY_GUIDE_MAP, 0);
    }

    public void setGuideMap(int guideMap) {
        SharedPreferenceUtil.setInt(KEY_GUIDE_MAP, guideMap);
    }

    public int getHasGetNum() {
        return SharedPreferenceUtil.getInt(KEY_HAS_GET, 0);
    }

    public void setHasGetNum(int hasgetnum) {
        SharedPreferenceUtil.setInt(KEY_HAS_GET, hasgetnum);
    }
    // 搜索相关操作

    public boolean hasKeyHistory(KeyItemArray histroy) {
        return sharedPrefsUtil.hasListItem(getKeyWordsSearch(), histroy);
    }

    /**
     * A static field apart from the KEY_SOUND_NUM preference; getSoundNum and setSoundNum neither
     * read nor write it.
     */
    public static int soundnum = 0;

    // 搜索相关操作
    public List<KeyItemArray> getKeySearchHistory() throws ReflectException, JSONException {
        return sharedPrefsUtil.getListWithCast(new KeyItemArray(),
                getKeyWordsSearch());
    }

    public void delKeyHistory(KeyItemArray histroy) {
        sharedPrefsUtil.removeListItem(getKeyWordsSearch(), histroy);
    }

    private String getKeyWordsSearch() {
        // Same key scheme as getTabList with a keysearch suffix, for example
        // "apicache_南京__keysearch".
        String key = KEY_APICACHE + getCityName() + SPLIT_CHAR + SPLIT_CHAR;
        return key + PREFERENCE_KEYSEARCH_HISTORY;
    }

    public void cleanKeySearchHistroy() {
        sharedPrefsUtil.clean(getKeyWordsSearch());
    }

    public void addKeySearchHistroy(KeyItemArray histroy) {
        List<KeyItemArray> histroys = null;
        // An equal stored entry is removed before counting, so re-adding a term moves it rather
        // than doubling it.
        if (hasKeyHistory(histroy)) {
            delKeyHistory(histroy);
        }
        // If reading the list throws, hcount stays 0 and histroys stays null, so the trim below is
        // skipped.
        int hcount = 0;
        try {
            histroys = sharedPrefsUtil.getListWithCast(new KeyItemArray(), getKeyWordsSearch());
            hcount = histroys.size();
        } catch (ReflectException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // keep at most 10 entries by dropping the oldest
        if (hcount >= 10) {
            // One entry is dropped per add. With 10 stored and a new term, the count goes 10 to 9
            // to 10; with 10 stored including this term, the earlier removal gives 9, nothing is
            // dropped, and the add makes 10.
            sharedPrefsUtil.removeListItem(getKeyWordsSearch(), histroys.get(0));
        }
        sharedPrefsUtil.addListItem(getKeyWordsSearch(), histroy);
    }
}
