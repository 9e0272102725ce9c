/*
 * A single source string for one listing image, null until set.
 */
package com.renvavia.pojo;

public class ProductImages {
    private String source;

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
