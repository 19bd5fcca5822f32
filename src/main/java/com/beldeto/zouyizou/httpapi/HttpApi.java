package com.beldeto.zouyizou.httpapi;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.beldeto.core.application.BaseApplication;
import com.beldeto.core.http.BaseHttpAPI;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.model.BaseResult;
import com.beldeto.core.model.CommonResultInfo;
import com.beldeto.core.util.SharedPreferenceUtil;
import com.beldeto.zouyizou.model.Ad;
import com.beldeto.zouyizou.model.AreaInfo;
import com.beldeto.zouyizou.model.AskInfo;
import com.beldeto.zouyizou.model.AskInfoItem;
import com.beldeto.zouyizou.model.BestRoadInfo;
import com.beldeto.zouyizou.model.ChoiceInfo;
import com.beldeto.zouyizou.model.ClassifyInfo;
import com.beldeto.zouyizou.model.CodeInfo;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.model.EventInfo;
import com.beldeto.zouyizou.model.FoodInfo;
import com.beldeto.zouyizou.model.Goods;
import com.beldeto.zouyizou.model.Guide;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.MyorderInfo;
import com.beldeto.zouyizou.model.NewTravelRecordDetailInfo;
import com.beldeto.zouyizou.model.OrderInfoDetail;
import com.beldeto.zouyizou.model.OtherhandInfo;
import com.beldeto.zouyizou.model.ParkingInfo;
import com.beldeto.zouyizou.model.PhotoInfo;
import com.beldeto.zouyizou.model.RecommendInfo;
import com.beldeto.zouyizou.model.RecommendRouteDetailInfo;
import com.beldeto.zouyizou.model.SightsCultureDetailInfo;
import com.beldeto.zouyizou.model.SmartServiceInfo;
import com.beldeto.zouyizou.model.StrategyListInfo;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.model.ThreeDInfo;
import com.beldeto.zouyizou.model.TravelRecordInfo;
import com.beldeto.zouyizou.model.UpdateInfo;
import com.beldeto.zouyizou.model.UserInfo;
import com.beldeto.zouyizou.model.WeatherResultInfo;
import com.beldeto.zouyizou.model.YearCardResult;
import com.beldeto.zouyizou.model.YuDingInfo;
import com.beldeto.zouyizou.zgaopeng.TravelManagerDetailInfo;
import com.beldeto.zouyizou.zgaopeng.TravelManagerListItemInfo;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's calls to its server: each posts a form to an action of the base URL (the string
 * resource api_base_url) and reads the BaseResult envelope; a is "0" on success, d the payload.
 * A refused call gives null for an object, an empty list for a list, and the envelope itself to
 * the callers that read a BaseResult. Lists are paged by (page, size), page counting from 1.
 */
public class HttpApi extends BaseHttpAPI {

    public HttpApi(SharedPreferenceUtil sharedPrefsUtil, Context context, BaseApplication application) {
        super(context.getString(R.string.api_base_url));
    }

    /** The envelope of action; a failing status comes back as it is for the caller to read. */
    private BaseResult call(String action, String... keyValues)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        String body = post(action + ".do", params);
        try {
            BaseResult result = JSON.parseObject(body, BaseResult.class);
            if (result == null || result.getA() == null) {
                throw new HttpParseException("no envelope in the answer of " + action);
            }
            return result;
        } catch (RuntimeException e) {
            throw new HttpParseException("bad answer of " + action, e);
        }
    }

    /** The payload of a successful answer parsed as clazz, or null when the server refused. */
    private <E> E object(BaseResult result, Class<E> clazz) throws HttpParseException {
        if (!"0".equals(result.getA())) {
            return null;
        }
        try {
            return JSON.parseObject(result.getD(), clazz);
        } catch (RuntimeException e) {
            throw new HttpParseException("bad payload", e);
        }
    }

    /** The payload of a successful answer parsed as a list of clazz, or an empty list when the server refused. */
    private <E> List<E> list(BaseResult result, Class<E> clazz) throws HttpParseException {
        if (!"0".equals(result.getA())) {
            return new ArrayList<E>();
        }
        try {
            List<E> list = JSON.parseArray(result.getD(), clazz);
            return list == null ? new ArrayList<E>() : list;
        } catch (RuntimeException e) {
            throw new HttpParseException("bad payload", e);
        }
    }

    /** The payload string of a successful answer, or null. */
    private static String text(BaseResult result) {
        return "0".equals(result.getA()) ? result.getD() : null;
    }

    /** The user for mobile and password, or null when they don't match. */
    public UserInfo login(String mobile, String password)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("login", "mobile", mobile, "password", password), UserInfo.class);
    }

    /** Asks for the SMS code of a registration; the picture code must match. "0" when sent. */
    public String getRegiserMSM(String mobile, String imgCode)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("getRegiserMSM", "mobile", mobile, "imgCode", imgCode).getA();
    }

    /** Registers a user with the SMS code sent to mobile; "0" when registered. */
    public String registerUser(String mobile, String password, String smsCode, String sex, String nickName)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("registerUser", "mobile", mobile, "password", password, "smsCode", smsCode, "sex", sex,
                "nickName", nickName).getA();
    }

    /** Ends the session on the server; a is "0" when it did. */
    public BaseResult exit() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("exit");
    }

    public List<Ad> getAdList() throws HttpApiException, NetworkUnavailableException, HttpParseException {
        return list(call("getAdList"), Ad.class);
    }

    public List<Ad> getMenuRecommentInfo(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getMenuRecommentInfo", "size", "" + avgpage, "page", "" + page), Ad.class);
    }

    /** The news lines of the home screen. */
    public List<Ad> getZiXunList() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getZiXunList"), Ad.class);
    }

    /** News and events of a category (null or "" for all). */
    public List<EventInfo> getzixunList(int avgpage, int page, String categoryId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getzixunList", "size", "" + avgpage, "page", "" + page, "categoryId", categoryId),
                EventInfo.class);
    }

    public List<RecommendInfo> getRecommentInfo(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getRecommentInfo", "size", "" + avgpage, "page", "" + page), RecommendInfo.class);
    }

    public List<RecommendInfo> getMonthRecommentInfo(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getMonthRecommentInfo", "size", "" + avgpage, "page", "" + page), RecommendInfo.class);
    }

    /**
     * Shops of a type ("1" scenic, "2" food, "3" hotel, "4" entertainment, "9" specialty) that match
     * keyword, category, area and isFree ("1" free only), within distance km of (longitude, latitude)
     * when given; orderBy 0 nearest, 1 cheapest, 2 dearest, 6 best rated.
     */
    public List<ListInfo> getSearchResultList(String type, String keyword, double longitude, double latitude,
            int page, int avgpage, int orderBy, String categoryId, String areaId, String isFree, String distance)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getSearchResultList", "type", type, "keyword", keyword, "lon", "" + longitude, "lat",
                "" + latitude, "page", "" + page, "size", "" + avgpage, "orderBy", "" + orderBy, "categoryId",
                categoryId, "areaId", areaId, "isFree", isFree, "distance", distance), ListInfo.class);
    }

    public List<ListInfo> getTolietList() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getTolietList"), ListInfo.class);
    }

    /** The bookable goods of a shop. */
    public List<ListInfo> getYudingList(String shopId, String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getYudingList", "shopId", shopId, "type", type), ListInfo.class);
    }

    /** The booking notice (HTML) of a shop. */
    public String getYudingXuzhiDetail(String shopId, String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return text(call("getYudingXuzhiDetail", "shopId", shopId, "type", type));
    }

    /** The towns of the district. */
    public List<ChoiceInfo> QueryTicketsDisticInfoTask()
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryTicketsDisticInfoTask"), ChoiceInfo.class);
    }

    /** The categories of a kind of shop. */
    public List<ChoiceInfo> QueryClassicTask(String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryClassicTask", "type", type), ChoiceInfo.class);
    }

    /** The hot search words of a kind of shop. */
    public List<TabResultInfo> QueryListTopTabTask(String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryListTopTabTask", "type", type), TabResultInfo.class);
    }

    public AreaInfo QueryBgTask(String cityId) throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryBgTask", "cityId", cityId), AreaInfo.class);
    }

    public DetailInfo QueryTicketsInfoTask(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryTicketsInfoTask", "shopId", shopId), DetailInfo.class);
    }

    public DetailInfo QueryXCTicketsInfoTask(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryXCTicketsInfoTask", "shopId", shopId), DetailInfo.class);
    }

    public DetailInfo QueryHotelInfoTask(String hotelId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryHotelInfoTask", "shopId", hotelId), DetailInfo.class);
    }

    public DetailInfo QueryFoodshopInfoTask(String foodId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryFoodshopInfoTask", "shopId", foodId), DetailInfo.class);
    }

    public DetailInfo QueryFoodgoodInfoTask(String goodsId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryFoodgoodInfoTask", "goodsId", goodsId), DetailInfo.class);
    }

    public DetailInfo QuerySmallgoodInfoTask(String goodsId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QuerySmallgoodInfoTask", "goodsId", goodsId), DetailInfo.class);
    }

    public Goods QueryTiketDetail(String ticketId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryTiketDetail", "goodsId", ticketId), Goods.class);
    }

    /** The tickets of a scenic spot, grouped. */
    public List<ClassifyInfo> QueryScenery_ticketsTask(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryScenery_ticketsTask", "shopId", shopId), ClassifyInfo.class);
    }

    /** The rooms of a hotel, grouped. */
    public List<ClassifyInfo> QueryHotel_EXInfoTask(String hotelId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryHotel_EXInfoTask", "shopId", hotelId), ClassifyInfo.class);
    }

    /** The goods of a food shop. */
    public List<DetailInfo> QuerFoodper(String foodId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QuerFoodper", "shopId", foodId), DetailInfo.class);
    }

    /** The goods sold at or near a scenic spot. */
    public List<DetailInfo> QuerXCFoodper(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QuerXCFoodper", "shopId", shopId), DetailInfo.class);
    }

    /** The best rated goods. */
    public List<DetailInfo> QuerFoodpertop() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QuerFoodpertop"), DetailInfo.class);
    }

    /** The food shops of a category. */
    public List<FoodInfo> getFoodInfo(String categoryId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getFoodInfo", "categoryId", categoryId), FoodInfo.class);
    }

    /** Virtual-tour records of a type ("10", "11", "40"). */
    public List<DetailInfo> getXLYInfo(String type, String avgpage, String page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getXLYInfo", "type", type, "size", avgpage, "page", page), DetailInfo.class);
    }

    public List<ThreeDInfo> getThreeDInfo(int page, int avgpage)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getThreeDInfo", "page", "" + page, "size", "" + avgpage), ThreeDInfo.class);
    }

    /** The audio-guide spots of a scenic spot. */
    public List<Guide> getGuideListViewSpot(String shopId, int page, int avgpage, String fromWay)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getGuideListViewSpot", "scenicId", shopId, "page", "" + page, "size", "" + avgpage, "fromWay",
                fromWay), Guide.class);
    }

    /** The introduction (HTML, in d) of a guide spot. */
    public BaseResult getQueryViewspotIntroduction(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("getQueryViewspotIntroduction", "shopId", shopId);
    }

    public List<TravelManagerListItemInfo> getTravelManagerList(int page, int avgpage, String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getTravelManagerList", "page", "" + page, "size", "" + avgpage, "shopId", shopId),
                TravelManagerListItemInfo.class);
    }

    public TravelManagerDetailInfo getTravelManagerDetail(String guideTourId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getTravelManagerDetail", "guideTourId", guideTourId), TravelManagerDetailInfo.class);
    }

    /** Orders a guide tour; a is "1" when refused, else d holds orderId and orderSn. */
    public BaseResult getTravelManagerOrder(YuDingInfo info)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("getTravelManagerOrder", "order", JSON.toJSONString(info));
    }

    /** Orders goods; a is "1" when refused, else d holds orderId and orderSn. */
    public BaseResult H5yuDingTask(YuDingInfo info)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("H5yuDingTask", "order", JSON.toJSONString(info));
    }

    /** The user's orders of a type: "1" bookings, "2" reservations. */
    public List<MyorderInfo> getMyorderInfo(int avgpage, int page, String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getMyorderInfo", "size", "" + avgpage, "page", "" + page, "type", type),
                MyorderInfo.class);
    }

    public List<OrderInfoDetail> getOrderInfoDetailInfo(String orderId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getOrderInfoDetailInfo", "orderId", orderId), OrderInfoDetail.class);
    }

    /** The user's contacts. */
    public List<YuDingInfo> QueryAddress() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("QueryAddress"), YuDingInfo.class);
    }

    public BaseResult AddContact(String consigneeName, String consigneeNumber, String address)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("AddContact", "consigneeName", consigneeName, "consigneeNumber", consigneeNumber, "address",
                address);
    }

    public BaseResult MdContact(String addressId, String consigneeName, String consigneeNumber, String address)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("MdContact", "addressId", addressId, "consigneeName", consigneeName, "consigneeNumber",
                consigneeNumber, "address", address);
    }

    /** Adds a shop to the user's favourites (type "10" scenic, "11" hotel, "12" food). */
    public BaseResult addFavorite(String name, String id, String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("addFavorite", "name", name, "id", id, "type", type);
    }

    /** Likes a shop, route or travel record; d is the new number of likes. */
    public BaseResult addZan(String name, String id, String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("addZan", "name", name, "id", id, "type", type);
    }

    public List<TravelRecordInfo> getTravelRecordList(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getTravelRecordList", "size", "" + avgpage, "page", "" + page), TravelRecordInfo.class);
    }

    /** The travel records of a scenic spot. */
    public List<TravelRecordInfo> getTicketsStaList(int avgpage, int page, String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getTravelRecordList", "size", "" + avgpage, "page", "" + page, "shopId", shopId),
                TravelRecordInfo.class);
    }

    public NewTravelRecordDetailInfo getTravelRecordDetailList(String strategyId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getTravelRecordDetailList", "strategyId", strategyId), NewTravelRecordDetailInfo.class);
    }

    public List<StrategyListInfo> getStrategyActivity(int page, int avgpage, String categoryId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getStrategyActivity", "page", "" + page, "size", "" + avgpage, "categoryId", categoryId),
                StrategyListInfo.class);
    }

    public RecommendRouteDetailInfo getRecommendRouteDetail(String goodsId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getRecommendRouteDetail", "goodsId", goodsId), RecommendRouteDetailInfo.class);
    }

    public SightsCultureDetailInfo getSightCultureDetailInfo(String cultureId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getSightCultureDetailInfo", "cultureId", cultureId), SightsCultureDetailInfo.class);
    }

    public SmartServiceInfo getSmartServiceData(int serviceType)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getSmartServiceData", "serviceType", "" + serviceType), SmartServiceInfo.class);
    }

    /** Car parks, nearest first when a position is given. */
    public List<ParkingInfo> getParkingInfo(int avgpage, int page, String longitude, String latitude)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getParkingInfo", "size", "" + avgpage, "page", "" + page, "lon", longitude, "lat", latitude),
                ParkingInfo.class);
    }

    /** Publishes the free places of a car park; d is the time of the change. */
    public BaseResult changeParkingInfo(String parkId, String name, String parkNo, String surplusNum,
            Double longitude, Double latitude, String address)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("changeParkingInfo", "parkId", parkId, "name", name, "num", parkNo, "surplusNum", surplusNum,
                "lon", "" + longitude, "lat", "" + latitude, "address", address);
    }

    /** Travel agencies. */
    public List<ParkingInfo> getlxsInfo(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getlxsInfo", "size", "" + avgpage, "page", "" + page), ParkingInfo.class);
    }

    /** The year cards of an account. */
    public List<BestRoadInfo> geCardListTask(String account)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("geCardListTask", "account", account), BestRoadInfo.class);
    }

    public List<CodeInfo> getYCdetail(String code)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getYCdetail", "code", code), CodeInfo.class);
    }

    /** Lets a year card in at a site; status "1" when it may enter, else msg says why. */
    public YearCardResult postYC(String code, String sitenum)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        BaseResult result = call("postYC", "cardid", code, "sitenum", sitenum);
        YearCardResult answer = object(result, YearCardResult.class);
        if (answer == null) {
            answer = new YearCardResult();
            answer.setStatus(result.getA());
            answer.setMsg(result.getC());
        }
        return answer;
    }

    /** Records the checked year cards at the user's site. */
    public CommonResultInfo Putdetail(ArrayList<CodeInfo> cards)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        BaseResult result = call("Putdetail", "detail", JSON.toJSONString(cards));
        if (!"0".equals(result.getA())) {
            return null;
        }
        CommonResultInfo info = new CommonResultInfo();
        info.setMessage(result.getD());
        return info;
    }

    public WeatherResultInfo getWeather() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getWeather"), WeatherResultInfo.class);
    }

    public UpdateInfo getUpdateAPPTask() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getUpdateAPPTask"), UpdateInfo.class);
    }

    /** The address of the current welcome picture, "" when there is none. */
    public String getNewWelcomeUrl() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        String url = text(call("getNewWelcomeUrl"));
        return url == null ? "" : url;
    }

    /** An entertainment place (shop type 4) with its reviews. */
    public DetailInfo QueryEntertainmentInfoTask(String shopId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("QueryEntertainmentInfoTask", "shopId", shopId), DetailInfo.class);
    }

    /** The questions put to the service centre (客服中心), each with the steps of its handling. */
    public List<AskInfo> getAskInfoList()
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getAskInfoList"), AskInfo.class);
    }

    /** A festival or event of getzixunList by its id (articleId). */
    public EventInfo getEventDetail(String activityId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("getEventDetail", "activityId", activityId), EventInfo.class);
    }

    /** The content (HTML) of a news article. */
    public String getArticleDetail(String articleId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return text(call("getArticleDetail", "articleId", articleId));
    }

    /** The videos: title, picture img1 and the address url of the video page. */
    public List<Ad> getVideoList(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getVideoList", "size", "" + avgpage, "page", "" + page), Ad.class);
    }

    /** The culture and history articles (without their content). */
    public List<SightsCultureDetailInfo> getSightCultureList(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getSightCultureList", "size", "" + avgpage, "page", "" + page),
                SightsCultureDetailInfo.class);
    }

    /** The featured routes; shopId is the id getRecommendRouteDetail takes. */
    public List<RecommendRouteDetailInfo> getRecommendRouteList(int avgpage, int page)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getRecommendRouteList", "size", "" + avgpage, "page", "" + page),
                RecommendRouteDetailInfo.class);
    }

    /** The questions and answers of a shop (or guide tour), paged. */
    public List<AskInfoItem> getCommonAskList(String shopId, int page, int avgpage)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getCommonAskList", "shopId", shopId, "page", "" + page, "size", "" + avgpage),
                AskInfoItem.class);
    }

    /** The user's favourites of a type ("10" scenic, "11" hotel, "12" food) as rows with shopId and shopName. */
    public List<ListInfo> getFavoriteList(String type)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getFavoriteList", "type", type), ListInfo.class);
    }

    /** Changes the logged-in user's profile; the changed user, or null when refused. */
    public UserInfo updateUserInfo(String nickName, String sex, String email, String address)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return object(call("updateUserInfo", "nickName", nickName, "sex", sex, "email", email, "address", address),
                UserInfo.class);
    }

    /** Asks for the SMS code of a password reset; the picture code must match. "0" when sent. */
    public String getForgetMSM(String mobile, String imgCode)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("getForgetMSM", "mobile", mobile, "imgCode", imgCode).getA();
    }

    /** Sets a new password with the SMS code sent to mobile; "0" when set. */
    public String resetPassword(String mobile, String smsCode, String password)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return call("resetPassword", "mobile", mobile, "smsCode", smsCode, "password", password).getA();
    }

    /** The pictures the logged-in user uploaded, newest first. */
    public List<PhotoInfo> getMyPhotoList() throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getMyPhotoList"), PhotoInfo.class);
    }

    /** The photo-wall posts, newest first; only userId's when it is not empty. */
    public List<OtherhandInfo> getHandsPhotoList(int avgpage, int page, String userId)
            throws NetworkUnavailableException, HttpApiException, HttpParseException {
        return list(call("getHandsPhotoList", "size", "" + avgpage, "page", "" + page, "userId", userId),
                OtherhandInfo.class);
    }
}
