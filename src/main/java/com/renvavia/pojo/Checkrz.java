/*
 * Holds six string values: a status, a body number with two image fields, and a business license
 * with its image. Each has a getter and a setter and nothing else.
 */
package com.renvavia.pojo;

public class Checkrz {
    /**
     * Every field starts null and no setter checks its argument, so a getter returns null until
     * its setter has run and accepts any string, empty ones included.
     */
    private String status;
    private String bodyNumber;
    private String bodyNumberImg;
    private String bodyNumberImgf;
    private String businessLicense;
    private String businessLicenseImg;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBodyNumber() {
        return bodyNumber;
    }

    public void setBodyNumber(String bodyNumber) {
        this.bodyNumber = bodyNumber;
    }

    public String getBodyNumberImg() {
        return bodyNumberImg;
    }

    public void setBodyNumberImg(String bodyNumberImg) {
        this.bodyNumberImg = bodyNumberImg;
    }

    public String getBodyNumberImgf() {
        return bodyNumberImgf;
    }

    public void setBodyNumberImgf(String bodyNumberImgf) {
        this.bodyNumberImgf = bodyNumberImgf;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getBusinessLicenseImg() {
        return businessLicenseImg;
    }

    public void setBusinessLicenseImg(String businessLicenseImg) {
        this.businessLicenseImg = businessLicenseImg;
    }
}
