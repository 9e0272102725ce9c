/*
 * A single usernametype string, null until set.
 */
package com.renvavia.pojo;

public class Members {
    private String usernametype;

    public String getUsernametype() {
        return usernametype;
    }

    public void setUsernametype(String usernametype) {
        this.usernametype = usernametype;
    }
}
