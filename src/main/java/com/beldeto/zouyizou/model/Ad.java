/*
 * Carries the text, image and link fields of one home-screen item as plain strings, with no checks
 * or defaults, so any field is null until set. No equals or hashCode is defined, so two ads with
 * equal fields are still different objects to a set or map.
 */
package com.beldeto.zouyizou.model;

/** A banner ad, a menu recommendation or a news line of the home screens. */
public class Ad {
    private String articleId;
    private String articleName;
    /**
     * One image reference per item; the class holds no list of images.
     */
    private String img1;
    private String path;
    private String relaUrl;
    private String shopName;
    private String title;
    private String url;

    public String getArticleId() {
        return articleId;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getImg1() {
        return img1;
    }

    public void setImg1(String img1) {
        this.img1 = img1;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRelaUrl() {
        return relaUrl;
    }

    public void setRelaUrl(String relaUrl) {
        this.relaUrl = relaUrl;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
