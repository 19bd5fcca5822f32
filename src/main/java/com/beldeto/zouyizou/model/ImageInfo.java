package com.beldeto.zouyizou.model;

/** A picture of the app's own (a drawable) with its caption. */
public class ImageInfo {
    public int imgId;
    public String imgMsg;
}
