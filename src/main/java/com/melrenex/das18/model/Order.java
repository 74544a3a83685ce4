package com.melrenex.das18.model;

/**
 * One chat row. amount holds the text, name the row code ("0" local, "1" mine, "2" the other
 * side, ...), reference the question id, unit the creation time, createTime the talk's server id,
 * type the sender name, price the sender id, note the kind ("message", "gift" or ""), code the
 * score and version the send state. Strings start as "".
 */
public class Order {

    private String amount = "";
    private String code = "";
    private String createTime = "";
    private String id = "";
    private String lastTalkId = "";
    private String name = "";
    private String note = "";
    private String price = "";
    private String quantity = "";
    private String reference = "";
    private String subject = "";
    private String title = "";
    private String detail = "";
    private String type = "";
    private String unit = "";
    private int version;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastTalkId(String lastTalkId) {
        this.lastTalkId = lastTalkId;
    }

    /** The last_talk_id of the page this row came from. */
    public String getMessageId() {
        return lastTalkId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    /** Nothing sets it. */
    public String getTitle() {
        return title;
    }

    /** Nothing sets it. */
    public String getDetail() {
        return detail;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /** The send state: 0 unsent, 1 sent, 2 failed, 3 sending. */
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
