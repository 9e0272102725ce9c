/*
 * Bean for a member record: six string fields with plain getters and setters and no validation.
 * Values such as yearsold and syDate stay text here, so any number or date handling falls to the
 * code that reads them, and an unset field reads as null.
 */
package com.renvavia.pojo;

public class member {
    private String id;
    private String name;
    private String sex;
    private String yearsold;
    private String syDate;
    private String usernametype;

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

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getYearsold() {
        return yearsold;
    }

    public void setYearsold(String yearsold) {
        this.yearsold = yearsold;
    }

    public String getSyDate() {
        return syDate;
    }

    public void setSyDate(String syDate) {
        this.syDate = syDate;
    }

    public String getUsernametype() {
        return usernametype;
    }

    public void setUsernametype(String usernametype) {
        this.usernametype = usernametype;
    }
}
