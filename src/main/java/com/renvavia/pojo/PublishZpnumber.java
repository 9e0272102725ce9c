/*
 * Holds an id and a zpnumbers string, both null until set.
 */
package com.renvavia.pojo;

public class PublishZpnumber {
    private String id;
    private String zpnumbers;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getZpnumbers() {
        return zpnumbers;
    }

    public void setZpnumbers(String zpnumbers) {
        this.zpnumbers = zpnumbers;
    }
}
