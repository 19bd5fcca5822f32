/*
 * Holds the action strings of the app's own broadcast intents. Each action is built from the
 * package name followed by the constant's own name.
 */
package com.beldeto.zouyizou.constant;

/** The actions of the app's own broadcasts. */
public class ActionCode {
    public static final String INTENT_FAV = "com.beldeto.zouyizou.INTENT_FAV";
    public static final String INTENT_FACE_METHOD = "com.beldeto.zouyizou.INTENT_FACE_METHOD";
    public static final String INTENT_LOGOUT_TASK = "com.beldeto.zouyizou.INTENT_LOGOUT_TASK";
    public static final String INTENT_REFRESH_HANDSPHOTO = "com.beldeto.zouyizou.INTENT_REFRESH_HANDSPHOTO";
    public static final String INTENT_REFRESH_OTHERHANDSPHOTO = "com.beldeto.zouyizou.INTENT_REFRESH_OTHERHANDSPHOTO";
    public static final String INTENT_REFRESH_ORDERLIST = "com.beldeto.zouyizou.INTENT_REFRESH_ORDERLIST";
    public static final String INTENT_REFRESH_MAINDATA = "com.beldeto.zouyizou.INTENT_REFRESH_MAINDATA";
    /**
     * GuideSoundAcListAdapter's play control sends this action with the extras type, comment, url,
     * soundID and position.
     */
    public static final String INTENT_SHOW_ACPLAY = "com.beldeto.zouyizou.INTENT_SHOW_ACPLAY";
    public static final String INTENT_FINISH_ACT = "com.beldeto.zouyizou.INTENT_FINISH_ACT";
    public static final String INTENT_REFRESH_SP = "com.beldeto.zouyizou.INTENT_REFRESH_SP";
}
