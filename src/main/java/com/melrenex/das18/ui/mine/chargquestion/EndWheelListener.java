/*
 * Wheel listener that writes the end wheel's new index straight into the static
 * MyChargQuestionActivity.endHour on every change, before any confirm button is pressed.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class EndWheelListener implements OnWheelChangedListener {
    final MyChargQuestionActivity activity;

    EndWheelListener(MyChargQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        MyChargQuestionActivity.endHour = newValue;
    }
}
