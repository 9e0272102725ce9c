/*
 * Holds one listing row as seven strings, each null until set.
 */
package com.renvavia.pojo;

/**
 * MyCollections, MyIssue and Processes extend this class without adding fields, so they all carry
 * these seven values.
 */
public class Product {
    private String id;
    private String image;
    private String name;
    private String introduction;
    /**
     * Kept as a plain string, so nothing here parses the date or checks its format.
     */
    private String createDate;
    private String isLit;
    /**
     * Prices and isLit are strings too, so no number or flag check happens here.
     */
    private String prices;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getIsLit() {
        return isLit;
    }

    public void setIsLit(String isLit) {
        this.isLit = isLit;
    }

    public String getPrices() {
        return prices;
    }

    public void setPrices(String prices) {
        this.prices = prices;
    }
}
