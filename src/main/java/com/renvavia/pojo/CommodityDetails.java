/*
 * Holds the details of one listing: its image list, plain text values, two int values, and seven
 * nested objects, each of which carries an id and a value string. It has only getters and setters,
 * and none of them checks its argument.
 */
package com.renvavia.pojo;

import java.util.List;

public class CommodityDetails {
    /**
     * Each ProductImages entry carries one source string. The list is stored and returned by
     * reference and stays null until set, so callers must check for null before looping over it.
     */
    private List<ProductImages> productImages;
    /**
     * The string fields start null, and an unset one reads as null, not as an empty string.
     */
    private String name;
    private String gsname;
    private String telName;
    private String telNumber;
    private String introduction;
    private String zwrequire;
    private String zwname;
    private String carnumber;
    private String area1;
    private String contactaddress;
    /**
     * Kept as a string, so nothing here parses or checks it as a number.
     */
    private String pricex;
    private String yearsold;
    /**
     * The two ints start at 0, so an unset value reads the same as a stored 0 and the two cases
     * cannot be told apart.
     */
    private int salex;
    private int sex;
    /**
     * The seven nested objects stay null until set. For example, getIndustry().getIndustrys()
     * throws when no industry was ever stored, so callers must check the object before reading its
     * id or its value.
     */
    private SXPublis newold;
    private NumberPublish snumber;
    private PublishZpnumber zpnumber;
    private PubliishIndustry industry;
    private PublishWelfare welfare;
    private PublishCarlength carlength;
    private PublishTransitarea transitarea;

    public List<ProductImages> getProductImages() {
        return productImages;
    }

    public void setProductImages(List<ProductImages> productImages) {
        this.productImages = productImages;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGsname() {
        return gsname;
    }

    public void setGsname(String gsname) {
        this.gsname = gsname;
    }

    public String getTelName() {
        return telName;
    }

    public void setTelName(String telName) {
        this.telName = telName;
    }

    public String getTelNumber() {
        return telNumber;
    }

    public void setTelNumber(String telNumber) {
        this.telNumber = telNumber;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getZwrequire() {
        return zwrequire;
    }

    public void setZwrequire(String zwrequire) {
        this.zwrequire = zwrequire;
    }

    public String getZwname() {
        return zwname;
    }

    public void setZwname(String zwname) {
        this.zwname = zwname;
    }

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public String getArea1() {
        return area1;
    }

    public void setArea1(String area1) {
        this.area1 = area1;
    }

    public String getContactaddress() {
        return contactaddress;
    }

    public void setContactaddress(String contactaddress) {
        this.contactaddress = contactaddress;
    }

    public String getPricex() {
        return pricex;
    }

    public void setPricex(String pricex) {
        this.pricex = pricex;
    }

    public String getYearsold() {
        return yearsold;
    }

    public void setYearsold(String yearsold) {
        this.yearsold = yearsold;
    }

    public int getSalex() {
        return salex;
    }

    public void setSalex(int salex) {
        this.salex = salex;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public SXPublis getNewold() {
        return newold;
    }

    public void setNewold(SXPublis newold) {
        this.newold = newold;
    }

    public NumberPublish getSnumber() {
        return snumber;
    }

    public void setSnumber(NumberPublish snumber) {
        this.snumber = snumber;
    }

    public PublishZpnumber getZpnumber() {
        return zpnumber;
    }

    public void setZpnumber(PublishZpnumber zpnumber) {
        this.zpnumber = zpnumber;
    }

    public PubliishIndustry getIndustry() {
        return industry;
    }

    public void setIndustry(PubliishIndustry industry) {
        this.industry = industry;
    }

    public PublishWelfare getWelfare() {
        return welfare;
    }

    public void setWelfare(PublishWelfare welfare) {
        this.welfare = welfare;
    }

    public PublishCarlength getCarlength() {
        return carlength;
    }

    public void setCarlength(PublishCarlength carlength) {
        this.carlength = carlength;
    }

    public PublishTransitarea getTransitarea() {
        return transitarea;
    }

    public void setTransitarea(PublishTransitarea transitarea) {
        this.transitarea = transitarea;
    }
}
