/*
 * Bean holding two strings, csfees and gysfees, kept exactly as set and null until then; nothing
 * here parses them.
 */
package com.renvavia.pojo;

public class annualFees {
    private String csfees;
    private String gysfees;

    public String getCsfees() {
        return csfees;
    }

    public void setCsfees(String csfees) {
        this.csfees = csfees;
    }

    public String getGysfees() {
        return gysfees;
    }

    public void setGysfees(String gysfees) {
        this.gysfees = gysfees;
    }
}
