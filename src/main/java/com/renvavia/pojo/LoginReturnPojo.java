/*
 * Holds a member and a default city, both null until set.
 */
package com.renvavia.pojo;

public class LoginReturnPojo {
    private member member;
    /**
     * FragmentOne reads this city's name for its label and sets its id and name in place after a
     * city pick.
     */
    private defaultcity defaultcity;

    public member getMember() {
        return member;
    }

    public void setMember(member member) {
        this.member = member;
    }

    public defaultcity getDefaultcity() {
        return defaultcity;
    }

    public void setDefaultcity(defaultcity defaultcity) {
        this.defaultcity = defaultcity;
    }
}
