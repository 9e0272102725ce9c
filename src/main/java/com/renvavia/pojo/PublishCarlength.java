/*
 * Holds an id and a carlengths string, both null until set.
 */
package com.renvavia.pojo;

public class PublishCarlength {
    private String id;
    private String carlengths;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarlengths() {
        return carlengths;
    }

    public void setCarlengths(String carlengths) {
        this.carlengths = carlengths;
    }
}
