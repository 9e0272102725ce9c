/*
 * Holds an id and a welfares string, both null until set.
 */
package com.renvavia.pojo;

public class PublishWelfare {
    private String id;
    private String welfares;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWelfares() {
        return welfares;
    }

    public void setWelfares(String welfares) {
        this.welfares = welfares;
    }
}
