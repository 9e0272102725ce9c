/*
 * Bean carrying a single string name, null until setName runs.
 */
package com.renvavia.pojo;

public class chengshi {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
