/*
 * Holds an id and an industrys string, both null until set.
 */
package com.renvavia.pojo;

public class PubliishIndustry {
    private String id;
    private String industrys;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIndustrys() {
        return industrys;
    }

    public void setIndustrys(String industrys) {
        this.industrys = industrys;
    }
}
