/*
 * Holds an id, a name and a list of children entries, each null until set.
 */
package com.renvavia.pojo;

import java.util.List;

public class CityLists {
    private String id;
    private String name;
    /**
     * Stored and returned by reference, so changing the returned list changes this object's
     * content.
     */
    private List<children> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<children> getChildren() {
        return children;
    }

    public void setChildren(List<children> children) {
        this.children = children;
    }
}
