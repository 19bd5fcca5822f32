/*
 * Carries the same holder fields as BestRoadInfo plus an image string, all plain strings with
 * accessors. Unlike BestRoadInfo, it does not implement Serializable, so it cannot travel as a
 * Serializable Intent extra.
 */
package com.beldeto.zouyizou.model;

/** A year card as checked at a site; orlose "0" means expired. */
public class CodeInfo {
    private String name;
    private String userid;
    private String tel;
    private String idcard;
    private String expirydate;
    private String orlose;
    /**
     * The only field that BestRoadInfo lacks.
     */
    private String img;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getExpirydate() {
        return expirydate;
    }

    public void setExpirydate(String expirydate) {
        this.expirydate = expirydate;
    }

    public String getOrlose() {
        return orlose;
    }

    public void setOrlose(String orlose) {
        this.orlose = orlose;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
