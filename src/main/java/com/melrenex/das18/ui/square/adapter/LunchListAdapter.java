package com.melrenex.das18.ui.square.adapter;

import com.melrenex.das18.ui.BaseActivity;

import java.util.List;
import java.util.Map;

/**
 * Rows of the legacy "和谁一起午餐" list: lunch hosts, drawn like the find tab's lunch rows.
 */
public class LunchListAdapter extends SearchResultAdapter {

    public LunchListAdapter(BaseActivity context, List<Map<String, String>> items) {
        super(context, items);
    }
}
