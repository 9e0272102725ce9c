/*
 * Holds four strings: dor1, dor7, dor15 and dor30. Each has its own getter and setter, and each is
 * null until set.
 */
package com.renvavia.pojo;

public class Overhead {
    /**
     * Nothing ties the four values together, so setting one leaves the other three unchanged, and
     * none is parsed as a number.
     */
    private String dor1;
    private String dor7;
    private String dor15;
    private String dor30;

    public String getDor1() {
        return dor1;
    }

    public void setDor1(String dor1) {
        this.dor1 = dor1;
    }

    public String getDor7() {
        return dor7;
    }

    public void setDor7(String dor7) {
        this.dor7 = dor7;
    }

    public String getDor15() {
        return dor15;
    }

    public void setDor15(String dor15) {
        this.dor15 = dor15;
    }

    public String getDor30() {
        return dor30;
    }

    public void setDor30(String dor30) {
        this.dor30 = dor30;
    }
}
