/*
 * A single name string, null until set.
 */
package com.renvavia.pojo;

public class CityBig {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
