/*
 * Plain bean holding two strings, id and newolds, each null until its setter runs; nothing is
 * checked or converted.
 */
package com.renvavia.pojo;

public class SXPublis {
    private String id;
    private String newolds;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNewolds() {
        return newolds;
    }

    public void setNewolds(String newolds) {
        this.newolds = newolds;
    }
}
