/*
 * Holds an id and a transitareas string, both null until set, with no check on either.
 */
package com.renvavia.pojo;

public class PublishTransitarea {
    private String id;
    private String transitareas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTransitareas() {
        return transitareas;
    }

    public void setTransitareas(String transitareas) {
        this.transitareas = transitareas;
    }
}
