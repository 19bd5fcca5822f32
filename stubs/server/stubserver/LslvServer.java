package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's back-end server (the lslv_app actions), which can't be had: it answers
 * each action HttpApi calls from the seed data in seed.json, keeping what users change in memory.
 * Requests are form-encoded posts to /lslv_app/ACTION.do; answers are the envelope
 * {"a": status ("0" success), "c": message, "d": payload}.
 *
 * Lists take page (from 1) and size (none or 0: all) and come back as a JSON array; a detail whose
 * id is unknown, and a call that needs a login without one, answer a="1" with the reason in c and d.
 * (login) marks calls that need the session cookie.
 *
 * | action | parameters | answer d |
 * |---|---|---|
 * | login.do | mobile, password | the user; sets the session cookie JSESSIONID. Wrong password: a="1" |
 * | exit.do | - | ends the session if there is one; succeeds without one too |
 * | imgCode.do (GET) | m (mobile), t | a PNG picture of a new 4-digit code for that mobile |
 * | getRegiserMSM.do | mobile, imgCode | issues a 6-digit SMS code (kept, printed, see smsCode()) if the picture code checks and the mobile is new |
 * | registerUser.do | mobile, password, smsCode, sex, nickName | adds the user if the SMS code checks |
 * | getSearchResultList.do | type, keyword, lon, lat, page, size, orderBy, categoryId, areaId, isFree, distance | shops filtered (areaId by prefix, keyword in name/keywords, distance km from lon/lat), orderBy 0 nearest, 1 cheapest, 2 dearest, 6 best rated |
 * | getTolietList.do | - | toilets |
 * | QueryTicketsDisticInfoTask.do | - | towns {id,name} |
 * | QueryClassicTask.do / QueryListTopTabTask.do | type | categories {id,name} / hot words {tagName} of the type |
 * | QueryBgTask.do | cityId | {backgroundImg} of the city |
 * | QueryTicketsInfoTask / QueryXCTicketsInfoTask / QueryHotelInfoTask / QueryFoodshopInfoTask .do | shopId | the shop of type 1 / 9 / 3 / 2 with its reviews (remarkList, hotelRemarkList) |
 * | QueryScenery_ticketsTask.do / QueryHotel_EXInfoTask.do | shopId | the shop's goods grouped by classifyName {classifyName, averagePrice (lowest), goodsList} |
 * | QueryTiketDetail / QueryFoodgoodInfoTask / QuerySmallgoodInfoTask .do | goodsId | the goods |
 * | QuerFoodper.do / QuerXCFoodper.do | shopId | goods of the shop / goods related to the spot |
 * | QuerFoodpertop.do | - | the 4 best rated goods |
 * | getYudingList.do | shopId, type | the shop's goods that can be bought, as list rows |
 * | getYudingXuzhiDetail.do | shopId, type | the shop's booking notice (HTML) |
 * | getFoodInfo.do | categoryId | food shops of the category |
 * | getAdList.do / getZiXunList.do | - | banner ads / news lines |
 * | getMenuRecommentInfo.do | page, size | menu recommendations (ads) |
 * | getRecommentInfo.do / getMonthRecommentInfo.do | page, size | hot / monthly recommendations |
 * | getzixunList.do | page, size, categoryId | news and events of the category (all when empty) |
 * | getXLYInfo.do | type, page, size | virtual-tour records of the type |
 * | getThreeDInfo.do | page, size | 3D panoramas |
 * | getGuideListViewSpot.do | scenicId, page, size, fromWay | audio-guide spots of the scenic spot |
 * | getQueryViewspotIntroduction.do | shopId | the guide spot's introduction (HTML), else the shop's |
 * | getTravelManagerList.do | shopId, page, size | guide tours of the scenic spot |
 * | getTravelManagerDetail.do | guideTourId | the guide tour with prices and time slots (isOrder "1" free) |
 * | getTravelManagerOrder.do | order (YuDingInfo JSON) (login) | books a free slot (startTime on orderDate) at the price of priceId: {orderId, orderSn} |
 * | H5yuDingTask.do | order (YuDingInfo JSON) (login) | orders goods: amount = unit price (of reserveStartDate in datePriceList, else preferentialPrice) x num: {orderId, orderSn} |
 * | getMyorderInfo.do | type ("1" bookings, "2" reservations), page, size (login) | the user's orders, newest first |
 * | getOrderInfoDetailInfo.do | orderId (login) | the order's lines {name, num, factUnitPrice, factPrice} |
 * | QueryAddress.do / AddContact.do / MdContact.do | - / consigneeName, consigneeNumber, address / + addressId (login) | the user's contacts / adds / changes one |
 * | addFavorite.do | name, id, type (login) | adds a favourite; twice: a="1" |
 * | addZan.do | name, id, type (login) | likes a shop, route or record once per user; d = its new number of likes |
 * | getTravelRecordList.do | page, size, shopId | travel records (of the spot when shopId) |
 * | getTravelRecordDetailList.do | strategyId | the travel record |
 * | getStrategyActivity.do | categoryId, page, size | strategies of the category |
 * | getRecommendRouteDetail.do | goodsId | the route |
 * | getSightCultureDetailInfo.do | cultureId | the culture article |
 * | getSmartServiceData.do | serviceType | {name, content} |
 * | getParkingInfo.do | page, size, lon, lat | car parks, nearest first when lon/lat given |
 * | changeParkingInfo.do | parkId, name, num, surplusNum, lon, lat, address (login, userType 5) | sets the free places: d = the time of the change |
 * | getlxsInfo.do | page, size | travel agencies |
 * | geCardListTask.do | account | the account's year cards |
 * | getYCdetail.do | code | the year card as a one-row list |
 * | postYC.do | cardid, sitenum | {status "1" / "0", msg}: the card is known, valid, the site known and not used there today |
 * | Putdetail.do | detail (JSON list of year cards) (login) | records the checked cards for the user |
 * | faceImageUpload.do | multipart: fields (shopId + content make a review) and files (login) | keeps the files (the first becomes the user's picture) |
 * | getWeather.do / getUpdateAPPTask.do / getNewWelcomeUrl.do | - | {weatherinfo} / the newest version / the welcome picture's URL |
 * | /lslv_app/img/NAME.png, /lslv_app/sound/NAME.mp3, /lslv_app/upload/N (GET) | - | a placeholder picture / a silent placeholder track / an uploaded file |
 * | /mall/post.aspx (GET, no envelope) | cardid, sitenum, act=paybyyearcard | {status, msg} as postYC |
 * | QueryEntertainmentInfoTask.do | shopId | the shop of type 4 (entertainment) with its reviews |
 * | getAskInfoList.do | - | the questions to the service centre {comments, createDate, serviceProcessList [{operDesc}]} |
 * | getEventDetail.do | activityId | the event of that articleId |
 * | getArticleDetail.do | articleId | the article's content (HTML) |
 * | getVideoList.do / getSightCultureList.do / getRecommendRouteList.do | page, size | videos {title, img1, url} / culture articles / featured routes |
 * | getCommonAskList.do | shopId, page, size | questions and answers {problem, response, createDate} of the shop |
 * | getFavoriteList.do | type (login) | the user's favourites of the type, newest first, as rows {shopId, shopName, img1, recommendReason} |
 * | updateUserInfo.do | nickName, sex, email, address (login) | sets them on the user (nickName required): the user |
 * | getForgetMSM.do | mobile, imgCode | issues a 6-digit SMS code if the picture code checks and the mobile is registered |
 * | resetPassword.do | mobile, smsCode, password | sets the password (6 or more) if the SMS code checks |
 * | getMyPhotoList.do | - (login) | the user's uploads, newest first {img, smallImgUrl} |
 * | handsPhotoUpload.do | multipart: content and files (login) | keeps the files and adds a photo-wall post |
 * | getHandsPhotoList.do | page, size, userId | photo-wall posts, newest first (only userId's when given), with the poster's nickName and picture |
 *
 * Run alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubserver.LslvServer [-Dexec.args=PORT]
 */
public class LslvServer {

    public static final int DEFAULT_PORT = 18080;
    private static final String SESSION_COOKIE = "JSESSIONID";

    /** The handler of one action: the request's parameters and session in, the payload out. */
    interface Action {
        Object answer(Request request) throws Refused;
    }

    /** Thrown by an action to answer a="1" with a message. */
    static class Refused extends Exception {
        Refused(String message) {
            super(message);
        }
    }

    static class Request {
        final Map<String, String> params;
        final String userId;
        /** the session cookie the call carried, if any */
        String session;
        /** uploaded files: field name and file name → bytes */
        final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();

        Request(Map<String, String> params, String userId) {
            this.params = params;
            this.userId = userId;
        }

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int num(String name, int otherwise) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return otherwise;
            }
        }

        double real(String name) {
            try {
                return Double.parseDouble(get(name).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        /** A copy with one more parameter. */
        Request with(String name, String value) {
            Request copy = new Request(new LinkedHashMap<String, String>(params), userId);
            copy.params.put(name, value);
            return copy;
        }

        String user() throws Refused {
            if (userId == null) {
                throw new Refused("请先登录");
            }
            return userId;
        }
    }

    private final HttpServer server;
    private final JSONObject seed;
    private final Map<String, Action> actions = new HashMap<String, Action>();
    /** session id → user id */
    private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    /** session set by the action being answered, for the Set-Cookie header */
    private final ThreadLocal<String> newSession = new ThreadLocal<String>();
    /** user id → what the user keeps: contacts, orders, favourites, likes, uploads, checks */
    private final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
    /** mobile → picture code, mobile → SMS code */
    private final Map<String, String> picCodes = new ConcurrentHashMap<String, String>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    /** order id → order, with its lines under "lines" */
    private final Map<String, JSONObject> orders = new ConcurrentHashMap<String, JSONObject>();
    /** uploaded files by number, and the year-card uses "card@site@day" */
    private final List<byte[]> uploads = new ArrayList<byte[]>();
    private final Map<String, String> cardUses = new ConcurrentHashMap<String, String>();
    private final Random random = new Random();
    private int sequence = 5000;

    public LslvServer(int port) throws IOException {
        try (InputStream in = LslvServer.class.getResourceAsStream("seed.json")) {
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
        register();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/lslv_app/", this::handle);
        server.createContext("/mall/post.aspx", this::mall);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The SMS code last sent to mobile (what the phone would receive), or null. */
    public String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** The picture code last drawn for mobile (what the user reads off the picture), or null. */
    public String picCode(String mobile) {
        return picCodes.get(mobile);
    }

    /** What user keeps: arrays contacts, orders, favorites, zans, uploads, checks. */
    public JSONObject userData(String userId) {
        return users.computeIfAbsent(userId, k -> new JSONObject());
    }

    private JSONArray kept(String userId, String kind) {
        JSONObject data = userData(userId);
        synchronized (data) {
            JSONArray a = data.getJSONArray(kind);
            if (a == null) {
                a = new JSONArray();
                data.put(kind, a);
            }
            return a;
        }
    }

    private synchronized String nextId() {
        return "" + (++sequence);
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private void register() {
        actions.put("login", r -> {
            JSONObject user = findBy(seed.getJSONArray("users"), "mobile", r.get("mobile"));
            if (user == null || !user.getString("password").equals(r.get("password"))) {
                throw new Refused("用户名或密码错误");
            }
            String session = UUID.randomUUID().toString().replace("-", "");
            sessions.put(session, user.getString("userId"));
            newSession.set(session);
            JSONObject answer = (JSONObject) user.clone();
            answer.remove("password");
            return answer;
        });
        // A call without a session succeeds too; one with a session ends that session.
        actions.put("exit", r -> {
            if (r.session != null) {
                sessions.remove(r.session);
            }
            return "";
        });
        actions.put("getRegiserMSM", r -> {
            String mobile = r.get("mobile");
            String code = picCodes.get(mobile);
            if (code == null || !code.equalsIgnoreCase(r.get("imgCode").trim())) {
                throw new Refused("图片验证码错误");
            }
            picCodes.remove(mobile);
            if (findBy(seed.getJSONArray("users"), "mobile", mobile) != null) {
                throw new Refused("该手机号已注册");
            }
            String sms = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, sms);
            System.out.println("短信验证码 " + mobile + ": " + sms);
            return "";
        });
        actions.put("registerUser", r -> {
            String mobile = r.get("mobile");
            if (!mobile.matches("1\\d{10}") || r.get("password").isEmpty()) {
                throw new Refused("手机号或密码不正确");
            }
            if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(r.get("smsCode").trim())) {
                throw new Refused("短信验证码错误");
            }
            JSONArray all = seed.getJSONArray("users");
            synchronized (all) {
                if (findBy(all, "mobile", mobile) != null) {
                    throw new Refused("该手机号已注册");
                }
                JSONObject user = new JSONObject(true);
                user.put("userId", "u" + nextId());
                user.put("mobile", mobile);
                user.put("account", mobile);
                user.put("password", r.get("password"));
                user.put("nickName", r.get("nickName"));
                user.put("sex", r.get("sex"));
                user.put("userType", "1");
                user.put("cityId", "3201");
                all.add(user);
            }
            smsCodes.remove(mobile);
            return "";
        });

        // lists of the seed
        actions.put("getSearchResultList", r -> query("shops", r, "type", "categoryId", "areaId", "isFree"));
        actions.put("getTolietList", r -> query("toilets", r));
        actions.put("QueryTicketsDisticInfoTask", r -> query("areas", r));
        actions.put("QueryClassicTask", r -> query("categories", r, "type"));
        actions.put("QueryListTopTabTask", r -> query("tags", r, "type"));
        actions.put("getFoodInfo", r -> query("shops", r.with("type", "2"), "type", "categoryId"));
        actions.put("getAdList", r -> query("ads", r.with("place", "banner"), "place"));
        actions.put("getZiXunList", r -> query("ads", r.with("place", "news"), "place"));
        actions.put("getMenuRecommentInfo", r -> query("ads", r.with("place", "menu"), "place"));
        actions.put("getRecommentInfo", r -> query("recommends", r.with("kind", "hot"), "kind"));
        actions.put("getMonthRecommentInfo", r -> query("recommends", r.with("kind", "month"), "kind"));
        actions.put("getzixunList", r -> query("events", r, "categoryId"));
        actions.put("getXLYInfo", r -> query("xly", r, "type"));
        actions.put("getThreeDInfo", r -> query("threeD", r));
        actions.put("getGuideListViewSpot", r -> query("guides", r, "scenicId"));
        actions.put("getTravelManagerList", r -> query("guideTours", r, "shopId"));
        actions.put("getTravelRecordList", r -> query("records", r, "shopId"));
        actions.put("getStrategyActivity", r -> query("strategies", r, "categoryId"));
        actions.put("getParkingInfo", r -> query("parkings", r));
        actions.put("getlxsInfo", r -> query("agencies", r));
        actions.put("geCardListTask", r -> {
            if (r.get("account").isEmpty()) {
                throw new Refused("没有账号");
            }
            return query("yearCards", r, "account");
        });
        actions.put("QuerFoodper", r -> query("goods", r, "shopId"));
        actions.put("QuerXCFoodper", r -> query("goods", r.with("relatedShopId", r.get("shopId")), "relatedShopId"));
        actions.put("QuerFoodpertop", r -> {
            JSONArray top = new JSONArray();
            for (Object o : query("goods", r.with("orderBy", "6"))) {
                if (((JSONObject) o).containsKey("takeWay") && top.size() < 4) {
                    top.add(o);
                }
            }
            return top;
        });

        // details by id
        actions.put("QueryTicketsInfoTask", r -> shop(r, "1"));
        actions.put("QueryXCTicketsInfoTask", r -> shop(r, "9"));
        actions.put("QueryHotelInfoTask", r -> shop(r, "3"));
        actions.put("QueryFoodshopInfoTask", r -> shop(r, "2"));
        actions.put("QueryBgTask", r -> detail("cityBg", "cityId", r.get("cityId")));
        actions.put("QueryTiketDetail", r -> detail("goods", "goodsId", r.get("goodsId")));
        actions.put("QueryFoodgoodInfoTask", r -> detail("goods", "goodsId", r.get("goodsId")));
        actions.put("QuerySmallgoodInfoTask", r -> detail("goods", "goodsId", r.get("goodsId")));
        actions.put("getTravelManagerDetail", r -> detail("guideTours", "guideTourId", r.get("guideTourId")));
        actions.put("getTravelRecordDetailList", r -> detail("records", "strategyId", r.get("strategyId")));
        actions.put("getRecommendRouteDetail", r -> detail("routes", "goodsId", r.get("goodsId")));
        actions.put("getSightCultureDetailInfo", r -> detail("cultures", "cultureId", r.get("cultureId")));
        actions.put("getSmartServiceData", r -> detail("services", "serviceType", r.get("serviceType")));
        actions.put("getQueryViewspotIntroduction", r -> findBy(seed.getJSONArray("guides"), "shopId", r.get("shopId")) == null
                ? shop(r, null).getString("introduce") : detail("guides", "shopId", r.get("shopId")).getString("introduction"));
        actions.put("getYudingXuzhiDetail", r -> shop(r, null).getString("notice"));
        actions.put("getYCdetail", r -> new JSONArray().fluentAdd(detail("yearCards", "userid", r.get("code"))));
        actions.put("QueryScenery_ticketsTask", r -> groups(r, "1", "9"));
        actions.put("QueryHotel_EXInfoTask", r -> groups(r, "3"));
        actions.put("getYudingList", r -> {
            shop(r, null);
            JSONArray rows = new JSONArray();
            for (Object o : query("goods", r.with("isBuy", "1"), "shopId", "isBuy")) {
                JSONObject g = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("shopId", g.get("goodsId"));
                row.put("shopName", g.get("goodsName"));
                row.put("averagePrice", g.get("preferentialPrice"));
                row.put("img1", g.get("logo"));
                row.put("recommendReason", g.get("buyRule"));
                rows.add(row);
            }
            return rows;
        });
        actions.put("getWeather", r -> seed.get("weather"));
        actions.put("getUpdateAPPTask", r -> seed.get("update"));
        actions.put("getNewWelcomeUrl", r -> seed.getString("welcomeUrl"));

        // what users do
        actions.put("H5yuDingTask", r -> order(r, false));
        actions.put("getTravelManagerOrder", r -> order(r, true));
        actions.put("getMyorderInfo", r -> {
            JSONArray mine = new JSONArray();
            JSONArray all = kept(r.user(), "orders");
            for (int i = all.size() - 1; i >= 0; i--) {
                JSONObject o = (JSONObject) all.getJSONObject(i).clone();
                if (r.get("type").isEmpty() || r.get("type").equals(o.getString("orderType"))) {
                    o.remove("lines");
                    mine.add(o);
                }
            }
            return page(mine, r);
        });
        actions.put("getOrderInfoDetailInfo", r -> {
            JSONObject o = orders.get(r.get("orderId"));
            if (o == null || !r.user().equals(o.getString("userId"))) {
                throw new Refused("没有找到该订单");
            }
            return o.get("lines");
        });
        actions.put("QueryAddress", r -> kept(r.user(), "contacts"));
        actions.put("AddContact", r -> {
            JSONObject c = contact(r, new JSONObject(true));
            c.put("addressId", nextId());
            kept(r.user(), "contacts").add(c);
            return c.getString("addressId");
        });
        actions.put("MdContact", r -> {
            JSONObject c = findBy(kept(r.user(), "contacts"), "addressId", r.get("addressId"));
            if (c == null) {
                throw new Refused("没有找到该联系人");
            }
            contact(r, c);
            return c.getString("addressId");
        });
        actions.put("addFavorite", r -> {
            JSONArray favs = kept(r.user(), "favorites");
            synchronized (favs) {
                if (findBy(favs, "id", r.get("id")) != null) {
                    throw new Refused("已经收藏过了");
                }
                JSONObject fav = new JSONObject(true);
                for (String key : new String[] {"id", "name", "type"}) {
                    fav.put(key, r.get(key));
                }
                favs.add(fav);
            }
            return "收藏成功";
        });
        actions.put("addZan", r -> {
            JSONArray zans = kept(r.user(), "zans");
            synchronized (zans) {
                if (zans.contains(r.get("id"))) {
                    throw new Refused("您已经赞过了");
                }
                for (String[] kind : new String[][] {{"shops", "shopId"}, {"routes", "goodsId"}, {"records", "strategyId"}}) {
                    JSONObject item = findBy(seed.getJSONArray(kind[0]), kind[1], r.get("id"));
                    if (item != null) {
                        zans.add(r.get("id"));
                        item.put("goodAppraiseNum", "" + (num(item, "goodAppraiseNum") + 1));
                        return item.getString("goodAppraiseNum");
                    }
                }
            }
            throw new Refused("没有找到该项目");
        });
        actions.put("changeParkingInfo", r -> {
            JSONObject user = findBy(seed.getJSONArray("users"), "userId", r.user());
            if (!"5".equals(user.getString("userType"))) {
                throw new Refused("您没有发布停车信息的权限");
            }
            JSONObject park = detail("parkings", "parkId", r.get("parkId"));
            JSONObject stored = findBy(seed.getJSONArray("parkings"), "parkId", r.get("parkId"));
            int free = r.num("surplusNum", -1);
            if (free < 0 || free > num(park, "num")) {
                throw new Refused("剩余车位数不正确");
            }
            stored.put("surplusNum", "" + free);
            stored.put("createDate", now());
            return stored.getString("createDate");
        });
        actions.put("postYC", r -> yearCard(r.get("cardid"), r.get("sitenum")));
        actions.put("Putdetail", r -> {
            JSONArray cards = JSON.parseArray(r.get("detail").isEmpty() ? "[]" : r.get("detail"));
            kept(r.user(), "checks").addAll(cards);
            return "已记录" + cards.size() + "张年卡";
        });
        actions.put("faceImageUpload", r -> {
            String user = r.user();
            if (r.files.isEmpty() && r.get("content").isEmpty()) {
                throw new Refused("没有上传的内容");
            }
            for (byte[] file : r.files.values()) {
                String url;
                synchronized (uploads) {
                    uploads.add(file);
                    url = "http://127.0.0.1:" + getPort() + "/lslv_app/upload/" + (uploads.size() - 1);
                }
                kept(user, "uploads").add(url);
                JSONObject u = findBy(seed.getJSONArray("users"), "userId", user);
                if (r.get("shopId").isEmpty()) {
                    u.put("userImg", url);
                }
            }
            if (!r.get("shopId").isEmpty()) {
                JSONObject shop = findBy(seed.getJSONArray("shops"), "shopId", r.get("shopId"));
                if (shop == null) {
                    throw new Refused("没有找到该商家");
                }
                JSONObject u = findBy(seed.getJSONArray("users"), "userId", user);
                JSONObject review = new JSONObject(true);
                review.put("userName", u.getString("nickName"));
                review.put("content", r.get("content"));
                review.put("createDate", now());
                synchronized (shop) {
                    JSONArray reviews = shop.getJSONArray("remarkList");
                    if (reviews == null) {
                        shop.put("remarkList", reviews = new JSONArray());
                    }
                    reviews.add(0, review);
                }
            }
            return "";
        });
        actions.put("QueryEntertainmentInfoTask", r -> shop(r, "4"));
        actions.put("getAskInfoList", r -> query("asks", r));

        // home modules: events, articles, videos, culture, routes
        actions.put("getEventDetail", r -> detail("events", "articleId", r.get("activityId")));
        actions.put("getArticleDetail", r -> detail("articles", "articleId", r.get("articleId")).getString("content"));
        actions.put("getVideoList", r -> query("videos", r));
        actions.put("getSightCultureList", r -> query("cultures", r));
        actions.put("getRecommendRouteList", r -> query("routes", r));
        actions.put("getCommonAskList", r -> query("shopAsks", r, "shopId"));

        // the personal centre: favourites, profile, password reset, photos and the photo wall
        actions.put("getFavoriteList", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : kept(r.user(), "favorites")) {
                JSONObject fav = (JSONObject) o;
                if (r.get("type").isEmpty() || r.get("type").equals(fav.getString("type"))) {
                    JSONObject shop = findBy(seed.getJSONArray("shops"), "shopId", fav.getString("id"));
                    JSONObject row = new JSONObject(true);
                    row.put("shopId", fav.get("id"));
                    row.put("shopName", fav.get("name"));
                    row.put("img1", shop == null ? null : shop.get("img1"));
                    row.put("recommendReason", shop == null ? null : shop.get("recommendReason"));
                    rows.add(0, row);
                }
            }
            return rows;
        });
        actions.put("updateUserInfo", r -> {
            JSONObject user = findBy(seed.getJSONArray("users"), "userId", r.user());
            if (r.get("nickName").trim().isEmpty()) {
                throw new Refused("昵称不能为空");
            }
            JSONObject answer;
            synchronized (user) {
                for (String key : new String[] {"nickName", "sex", "email", "address"}) {
                    user.put(key, r.get(key).trim());
                }
                answer = (JSONObject) user.clone();
            }
            answer.remove("password");
            return answer;
        });
        actions.put("getForgetMSM", r -> {
            String mobile = r.get("mobile");
            String code = picCodes.get(mobile);
            if (code == null || !code.equalsIgnoreCase(r.get("imgCode").trim())) {
                throw new Refused("图片验证码错误");
            }
            picCodes.remove(mobile);
            if (findBy(seed.getJSONArray("users"), "mobile", mobile) == null) {
                throw new Refused("该手机号未注册");
            }
            String sms = String.format("%06d", random.nextInt(1000000));
            smsCodes.put(mobile, sms);
            System.out.println("短信验证码 " + mobile + ": " + sms);
            return "";
        });
        actions.put("resetPassword", r -> {
            String mobile = r.get("mobile");
            if (smsCodes.get(mobile) == null || !smsCodes.get(mobile).equals(r.get("smsCode").trim())) {
                throw new Refused("短信验证码错误");
            }
            if (r.get("password").length() < 6) {
                throw new Refused("密码至少6位");
            }
            JSONObject user = findBy(seed.getJSONArray("users"), "mobile", mobile);
            if (user == null) {
                throw new Refused("该手机号未注册");
            }
            user.put("password", r.get("password"));
            smsCodes.remove(mobile);
            return "";
        });
        actions.put("getMyPhotoList", r -> {
            JSONArray photos = new JSONArray();
            for (Object url : kept(r.user(), "uploads")) {
                JSONObject p = new JSONObject(true);
                p.put("img", url);
                p.put("smallImgUrl", url);
                photos.add(0, p);
            }
            return photos;
        });
        actions.put("handsPhotoUpload", r -> {
            String user = r.user();
            if (r.files.isEmpty()) {
                throw new Refused("请选择照片");
            }
            JSONArray imgs = new JSONArray();
            for (byte[] file : r.files.values()) {
                synchronized (uploads) {
                    uploads.add(file);
                    imgs.add("http://127.0.0.1:" + getPort() + "/lslv_app/upload/" + (uploads.size() - 1));
                }
            }
            kept(user, "uploads").addAll(imgs);
            JSONObject post = new JSONObject(true);
            post.put("userId", user);
            post.put("labelName", r.get("content"));
            post.put("createDate", now());
            post.put("imgList", imgs);
            JSONArray posts = seed.getJSONArray("handsPhotos");
            synchronized (posts) {
                posts.add(0, post);
            }
            return "";
        });
        actions.put("getHandsPhotoList", r -> {
            JSONArray found = new JSONArray();
            for (Object o : seed.getJSONArray("handsPhotos")) {
                JSONObject post = (JSONObject) ((JSONObject) o).clone();
                if (r.get("userId").isEmpty() || r.get("userId").equals(post.getString("userId"))) {
                    JSONObject u = findBy(seed.getJSONArray("users"), "userId", post.getString("userId"));
                    post.put("userName", u == null ? null : u.getString("nickName"));
                    post.put("userImg", u == null ? null : u.getString("userImg"));
                    found.add(post);
                }
            }
            return page(found, r);
        });
    }

    /** The seed records of kind matching the request's filters, ordered and paged. */
    JSONArray query(String kind, Request r, String... keys) {
        double lon = r.real("lon"), lat = r.real("lat"), within = r.real("distance");
        String keyword = r.get("keyword").trim();
        JSONArray found = new JSONArray();
        for (Object o : seed.getJSONArray(kind)) {
            JSONObject item = (JSONObject) ((JSONObject) o).clone();
            boolean keep = true;
            for (String key : keys) {
                String want = r.get(key), have = item.getString(key);
                keep &= want.isEmpty() || (key.equals("areaId") ? have != null && have.startsWith(want)
                        : want.equals(have));
            }
            if (!keyword.isEmpty()) {
                keep &= (item.getString("shopName") + " " + item.getString("keyword")).contains(keyword);
            }
            if ((lon != 0 || lat != 0) && item.containsKey("longitude")) {
                double km = distance(lon, lat, item.getDoubleValue("longitude"), item.getDoubleValue("latitude"));
                item.put("km", km);
                item.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
                keep &= within <= 0 || km <= within;
            }
            if (keep) {
                found.add(item);
            }
        }
        int orderBy = r.num("orderBy", 0);
        Comparator<Object> order = null;
        if (orderBy == 0 && (lon != 0 || lat != 0)) {
            order = Comparator.comparingDouble(o -> ((JSONObject) o).getDoubleValue("km"));
        } else if (orderBy == 1 || orderBy == 2) {
            order = Comparator.comparingDouble(o -> price((JSONObject) o));
            order = orderBy == 2 ? order.reversed() : order;
        } else if (orderBy == 6) {
            order = Comparator.comparingInt(o -> -num((JSONObject) o, "goodAppraiseNum"));
        }
        if (order != null) {
            found.sort(order);
        }
        for (Object o : found) {
            ((JSONObject) o).remove("km");
        }
        return page(found, r);
    }

    private static JSONArray page(JSONArray all, Request r) {
        int size = r.num("size", 0), page = Math.max(1, r.num("page", 1));
        if (size <= 0) {
            return all;
        }
        int from = Math.min(all.size(), (page - 1) * size);
        return new JSONArray(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static double price(JSONObject o) {
        String p = o.getString(o.containsKey("averagePrice") ? "averagePrice" : "preferentialPrice");
        try {
            return Double.parseDouble(p);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int num(JSONObject o, String key) {
        try {
            return Integer.parseInt(o.getString(key));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** Great-circle distance in km. */
    static double distance(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(h));
    }

    /** A copy of the record of kind whose key is id. */
    JSONObject detail(String kind, String key, String id) throws Refused {
        JSONObject item = findBy(seed.getJSONArray(kind), key, id);
        if (item == null) {
            throw new Refused("没有找到该信息");
        }
        return (JSONObject) item.clone();
    }

    /** The shop shopId (of the type, when given) with its reviews. */
    private JSONObject shop(Request r, String type) throws Refused {
        JSONObject shop = detail("shops", "shopId", r.get("shopId"));
        if (type != null && !type.equals(shop.getString("type"))) {
            throw new Refused("没有找到该商家");
        }
        JSONArray reviews = shop.getJSONArray("remarkList");
        shop.put("remarkList", reviews = reviews == null ? new JSONArray() : reviews);
        shop.put("remarkCount", "" + reviews.size());
        shop.put("hotelRemarkList", reviews);
        shop.put("hotelRemarkCount", "" + reviews.size());
        return shop;
    }

    /** The goods of a shop of one of types, grouped by classifyName. */
    private JSONArray groups(Request r, String... types) throws Refused {
        JSONObject shop = shop(r, null);
        if (!List.of(types).contains(shop.getString("type"))) {
            throw new Refused("没有找到该商家");
        }
        Map<String, JSONObject> groups = new LinkedHashMap<String, JSONObject>();
        for (Object o : query("goods", r, "shopId")) {
            JSONObject g = (JSONObject) o;
            JSONObject group = groups.computeIfAbsent(g.getString("classifyName"), name -> {
                JSONObject c = new JSONObject(true);
                c.put("classifyName", name);
                c.put("goodsList", new JSONArray());
                return c;
            });
            group.getJSONArray("goodsList").add(g);
            if (!group.containsKey("averagePrice") || price(g) < group.getDoubleValue("averagePrice")) {
                group.put("averagePrice", g.getString("preferentialPrice"));
            }
        }
        return new JSONArray(new ArrayList<Object>(groups.values()));
    }

    private static JSONObject contact(Request r, JSONObject c) throws Refused {
        if (r.get("consigneeName").trim().isEmpty() || !r.get("consigneeNumber").matches("1\\d{10}")) {
            throw new Refused("请填写联系人姓名和正确的手机号");
        }
        for (String key : new String[] {"consigneeName", "consigneeNumber", "address"}) {
            c.put(key, r.get(key));
        }
        return c;
    }

    /** Places an order of goods or of a guide tour; the answer holds orderId and orderSn. */
    private JSONObject order(Request r, boolean guide) throws Refused {
        String user = r.user();
        JSONObject in = JSON.parseObject(r.get("order").isEmpty() ? "{}" : r.get("order"));
        JSONArray items = in.getJSONArray("orderGoodsList");
        if (items == null || items.isEmpty()) {
            throw new Refused("订单中没有商品");
        }
        if (in.getString("getPerson") == null || in.getString("getPerson").trim().isEmpty()
                || in.getString("contactPhone") == null || !in.getString("contactPhone").matches("1\\d{10}")) {
            throw new Refused("请填写联系人和正确的手机号");
        }
        JSONArray lines = new JSONArray();
        double total = 0;
        String shopName = null;
        for (Object o : items) {
            JSONObject item = (JSONObject) o;
            int count = num(item, "num");
            if (count < 1) {
                throw new Refused("数量不正确");
            }
            String name;
            double unit;
            if (guide) {
                JSONObject tour = findBy(seed.getJSONArray("guideTours"), "guideTourId", item.getString("guideTourId"));
                JSONObject price = tour == null ? null
                        : findBy(tour.getJSONArray("guideBasicPriceList"), "priceId", item.getString("priceId"));
                if (price == null) {
                    throw new Refused("没有找到该导游服务");
                }
                bookSlot(tour, in.getString("orderDate"), in.getString("startTime"));
                name = tour.getString("guideTourName") + "（" + price.getString("priceName") + "）";
                unit = Double.parseDouble(price.getString("preferentialPrice"));
                shopName = tour.getString("guideTourName");
            } else {
                JSONObject goods = findBy(seed.getJSONArray("goods"), "goodsId", item.getString("recordId"));
                if (goods == null || !"1".equals(goods.getString("isBuy"))) {
                    throw new Refused("该商品不可购买");
                }
                String unitPrice = goods.getString("preferentialPrice");
                JSONArray days = goods.getJSONArray("datePriceList");
                String day = in.getString("reserveStartDate");
                if (days != null && day != null && day.length() >= 8) {
                    JSONObject p = findBy(days, "date", day.substring(0, 8));
                    if (p != null && p.getString("price").isEmpty()) {
                        throw new Refused("该日期已售完");
                    }
                    unitPrice = p == null ? unitPrice : p.getString("price");
                }
                name = goods.getString("goodsName");
                unit = Double.parseDouble(unitPrice);
                JSONObject shop = findBy(seed.getJSONArray("shops"), "shopId", goods.getString("shopId"));
                shopName = shop == null ? name : shop.getString("shopName");
            }
            JSONObject line = new JSONObject(true);
            line.put("name", name);
            line.put("num", "" + count);
            line.put("factUnitPrice", money(unit));
            line.put("factPrice", money(unit * count));
            lines.add(line);
            total += unit * count;
        }
        String id = nextId();
        JSONObject order = new JSONObject(true);
        order.put("orderId", id);
        order.put("orderSn", "LS" + now() + id);
        order.put("userId", user);
        order.put("orderType", in.getString("orderType") == null ? "1" : in.getString("orderType"));
        order.put("categoryId", in.getString("categoryId"));
        order.put("shopName", shopName);
        order.put("status", "3");
        order.put("statusName", "待支付");
        order.put("payType", "1");
        order.put("factPrice", money(total));
        order.put("createDate", now());
        order.put("reserveStartDate", guide ? in.getString("orderDate") : in.getString("reserveStartDate"));
        order.put("reserveEndDate", in.getString("reserveEndDate"));
        for (String key : new String[] {"getPerson", "contactPhone", "credentialsType", "credentialsCode", "getWay"}) {
            order.put(key, in.getString(key));
        }
        order.put("shippingAddress", in.getString("address"));
        order.put("numberCodeList", new JSONArray());
        order.put("lines", lines);
        orders.put(id, order);
        kept(user, "orders").add(order);
        JSONObject answer = new JSONObject(true);
        answer.put("orderId", id);
        answer.put("orderSn", order.getString("orderSn"));
        return answer;
    }

    private static String money(double v) {
        return v == Math.floor(v) ? "" + (long) v : String.format("%.2f", v);
    }

    /** Takes the free time slot of the tour on date (yyyyMMdd) starting at start ("0900"). */
    private static void bookSlot(JSONObject tour, String date, String start) throws Refused {
        synchronized (tour) {
            JSONObject day = findBy(tour.getJSONArray("guideDateList"), "simpleGuideDate", date == null ? "" : date);
            if (day != null) {
                for (Object o : day.getJSONArray("durationList")) {
                    JSONObject slot = (JSONObject) o;
                    if (slot.getString("startTime").replace(":", "").equals(start) && "1".equals(slot.getString("isOrder"))) {
                        slot.put("isOrder", "0");
                        return;
                    }
                }
            }
            throw new Refused("该时段不可预约");
        }
    }

    /** Checks a year card at a site: {status "1" and msg} when it may enter, else status "0". */
    private JSONObject yearCard(String cardId, String siteNum) {
        JSONObject card = findBy(seed.getJSONArray("yearCards"), "userid", cardId);
        JSONObject site = findBy(seed.getJSONArray("sites"), "sitenum", siteNum);
        String use = cardId + "@" + siteNum + "@" + now().substring(0, 8);
        String msg = card == null ? "年卡不存在" : "0".equals(card.getString("orlose")) ? "年卡已过期"
                : site == null ? "景点编号无效" : cardUses.putIfAbsent(use, now()) != null ? "该年卡今日已在本景点使用" : null;
        JSONObject answer = new JSONObject(true);
        answer.put("status", msg == null ? "1" : "0");
        answer.put("msg", msg == null ? "验证成功，欢迎游览" + site.getString("name") : msg);
        return answer;
    }

    static JSONObject findBy(JSONArray array, String key, String value) {
        for (int i = 0; i < array.size(); i++) {
            JSONObject o = array.getJSONObject(i);
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    /** A placeholder guide track: one second of silence as an 8 kHz, 8-bit mono WAV file. */
    private static byte[] silence() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1)
                .putShort((short) 8).put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        while (b.hasRemaining()) {
            b.put((byte) 128);
        }
        return b.array();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.do$", "");
        Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
        if (path.startsWith("/lslv_app/img/") || name.equals("imgCode")) {
            String code = String.format("%04d", random.nextInt(10000));
            if (name.equals("imgCode")) {
                picCodes.put(params.getOrDefault("m", ""), code);
            }
            send(exchange, 200, "image/png", picture(name.equals("imgCode") ? code : "", name.hashCode()));
            return;
        }
        if (path.startsWith("/lslv_app/sound/")) {
            send(exchange, 200, "audio/wav", silence());
            return;
        }
        if (path.startsWith("/lslv_app/upload/")) {
            int n = Integer.parseInt(name);
            byte[] file;
            synchronized (uploads) {
                file = n < uploads.size() ? uploads.get(n) : null;
            }
            send(exchange, file == null ? 404 : 200, "image/jpeg", file == null ? new byte[0] : file);
            return;
        }
        Request request = new Request(params, sessions.get(cookie(exchange)));
        request.session = cookie(exchange);
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            multipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            params.putAll(parse(new String(body, StandardCharsets.UTF_8)));
        }
        Action action = actions.get(name);
        JSONObject envelope = new JSONObject(true);
        newSession.remove();
        if (action == null) {
            send(exchange, 404, "text/plain", ("no action " + name).getBytes(StandardCharsets.UTF_8));
            return;
        }
        try {
            Object d = action.answer(request);
            envelope.put("a", "0");
            envelope.put("c", "");
            envelope.put("d", d instanceof String ? d : JSON.toJSONString(d));
        } catch (Refused e) {
            envelope.put("a", "1");
            envelope.put("c", e.getMessage());
            envelope.put("d", e.getMessage());
        }
        if (newSession.get() != null) {
            exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + newSession.get() + "; Path=/");
        }
        send(exchange, 200, "application/json; charset=UTF-8", envelope.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** The year-card mall: GET post.aspx?cardid=&sitenum=&act=paybyyearcard, answered without envelope. */
    private void mall(HttpExchange exchange) throws IOException {
        Map<String, String> p = parse(exchange.getRequestURI().getRawQuery());
        JSONObject answer = new JSONObject(true);
        if ("paybyyearcard".equals(p.get("act"))) {
            answer = yearCard(p.getOrDefault("cardid", ""), p.getOrDefault("sitenum", ""));
        } else {
            answer.put("status", "0");
            answer.put("msg", "未知操作");
        }
        send(exchange, 200, "application/json; charset=UTF-8", answer.toJSONString().getBytes(StandardCharsets.UTF_8));
    }

    /** Reads the fields into the request's params and the files into its files. */
    private static void multipart(byte[] body, String boundary, Request request) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + boundary.replace("\"", ""))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            content = content.endsWith("\r\n") ? content.substring(0, content.length() - 2) : content;
            String field = between(head, "name=\"");
            String file = between(head, "filename=\"");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (file != null) {
                request.files.put(field + "/" + file, bytes);
            } else if (field != null) {
                request.params.put(field, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String head, String start) {
        int i = head.indexOf(start);
        return i < 0 ? null : head.substring(i + start.length(), head.indexOf('"', i + start.length()));
    }

    /** A PNG of the digits of code (a 3x5 dot font, each dot 6 px) on a plain ground tinted by seed. */
    private static byte[] picture(String code, int seed) throws IOException {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        BufferedImage img = new BufferedImage(Math.max(24, code.length() * 24 + 6), 42, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) {
            for (int y = 0; y < img.getHeight(); y++) {
                img.setRGB(x, y, code.isEmpty() ? 0xA0A0A0 ^ (seed & 0x3F3F3F) : 0xF0F0E0);
            }
        }
        for (int c = 0; c < code.length(); c++) {
            String dots = font[code.charAt(c) - '0'];
            for (int d = 0; d < 15; d++) {
                if (dots.charAt(d) == '1') {
                    for (int x = 0; x < 6; x++) {
                        for (int y = 0; y < 6; y++) {
                            img.setRGB(6 + c * 24 + d % 3 * 6 + x, 6 + d / 3 * 6 + y, 0x202080);
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String cookie(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Cookie");
        if (header != null) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE)) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (form == null || form.isEmpty()) {
            return params;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return params;
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        LslvServer server = new LslvServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("stub server on http://127.0.0.1:" + server.getPort() + "/lslv_app/");
    }
}
