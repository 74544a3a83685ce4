package com.melrenex.das18.model;

/**
 * A buyer row: city holds the name, postalCode the buy time, county the buy count, province the
 * avatar URL and street the server id. Strings start as "".
 */
public class Address {

    private String city = "";
    private String postalCode = "";
    private String county = "";
    private String province = "";
    private String street = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public String getCounty() {
        return county;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
