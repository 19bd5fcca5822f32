package com.beldeto.zouyizou.constant;

import java.util.HashMap;
import java.util.Map;

/** Codes the server uses and the words the screens show for them. */
public class ZHConstant {
    /** The district code of 溧水区; an area filter with it covers every town of the district. */
    public static final String QUAN_SHI_DISTRIC = "320117";
    /** Favourite types: the category codes of scenic spots, hotels and food shops. */
    public static final String FAV_TICKS = "10";
    public static final String FAV_HOTEL = "11";
    public static final String FAV_FOOD = "12";

    private static final Map<String, String> USER_TYPE = map("1", "游客", "4", "播报员", "5", "停车播报员", "6", "验票员");
    private static final Map<String, String> PAY_TYPE = map("1", "微信支付", "2", "支付宝", "3", "到付");
    private static final Map<String, String> STATUS = map("1", "待确认", "2", "已取消", "3", "待支付", "4", "已支付", "5",
            "已完成");
    private static final Map<String, String> CREDENTIALS_TYPE = map("1", "身份证", "2", "护照", "3", "军官证");
    private static final Map<String, String> FITNESS = map("1", "适宜游玩", "2", "较适宜游玩", "3", "不宜游玩");

    private static Map<String, String> map(String... keyValues) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put(keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    public static Map<String, String> getUsertype() {
        return USER_TYPE;
    }

    public static Map<String, String> getPayType() {
        return PAY_TYPE;
    }

    public static Map<String, String> getStatus() {
        return STATUS;
    }

    public static Map<String, String> getCredentialsType() {
        return CREDENTIALS_TYPE;
    }

    public static Map<String, String> getFitness() {
        return FITNESS;
    }
}
