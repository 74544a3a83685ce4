/*
 * Toggles a list row between selected and unselected on each tap, keeps the activity's checkedMap
 * flags and its selectedPositions list in step, then redraws the list.
 */
package com.melrenex.das18.ui.load.register;

import android.view.View;
import android.widget.AdapterView;

// ListView项点击事件
class FieldItemClickListener implements AdapterView.OnItemClickListener {
    final SelectFieldListActivity activity;
    
    FieldItemClickListener(SelectFieldListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row counts as selected only when the map has entries and holds true for that position;
        // otherwise the tap selects it.
        if (activity.checkedMap.size() > 0 && activity.checkedMap.get(position)) { // 如果处于选中状态
            activity.checkedMap.put(position, false); // 点击后，设置指定位置为未选中状态
            // Drops the position from selectedPositions as well, so both stores agree; remove(i)
            // is given an int index here, not the Integer value.
            if (activity.selectedPositions != null && activity.selectedPositions.size() > 0 && activity.selectedPositions.contains(position)) {
                for (int i = 0; i < activity.selectedPositions.size(); i++) {
                    if (position == activity.selectedPositions.get(i)) {
                        activity.selectedPositions.remove(i);
                    }
                }
            }
        } else { // 未选中状态
            activity.checkedMap.put(position, true); // 点击后，设置指定位置为选中状态
            activity.selectedPositions.add(position);
        }

        // Without this refresh the adapter would keep drawing the old selection state.
        activity.adapter.notifyDataSetChanged();
    }
}
