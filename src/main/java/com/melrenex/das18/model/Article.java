package com.melrenex.das18.model;

/**
 * A user or expert row of a list, despite the name: category holds the name, createdBy the
 * server id, url the company name, updatedBy the avatar URL, tag the skills, keyword the headline,
 * description the answers count and source the average score. Strings start as "".
 */
public class Article {

    private String category = "";
    private String createdBy = "";
    private String url = "";
    private String updatedBy = "";
    private String tag = "";
    private String keyword = "";
    private String description = "";
    private String source = "";
    private boolean published;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /** The name (category). */
    public String getName() {
        return category;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /** The server id (createdBy). */
    public String getServerId() {
        return createdBy;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUpdatedBy() {
        return updatedBy;
    }

    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isPublished() {
        return published;
    }

    public void setPublished(boolean published) {
        this.published = published;
    }
}
