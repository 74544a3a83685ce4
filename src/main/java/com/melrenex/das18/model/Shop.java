package com.melrenex.das18.model;

/**
 * An organisation row: name holds the id, address the name, phone the avatar URL, openHours the
 * skill name, imageUrl the questions count and description the agent users count. Strings start
 * as "".
 */
public class Shop {

    private String name = "";
    private String address = "";
    private String phone = "";
    private String openHours = "";
    private String imageUrl = "";
    private String description = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getOpenHours() {
        return openHours;
    }

    public void setOpenHours(String openHours) {
        this.openHours = openHours;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
