package com.melrenex.das18.feed;

import java.util.ArrayList;
import java.util.List;

/**
 * One industry group of heldlines.xml: its heading (id) and the industry names under it.
 */
public class Headline {

    private String id = "";
    private final List<String> names = new ArrayList<String>();

    /** The group heading. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<String> getNames() {
        return names;
    }
}
