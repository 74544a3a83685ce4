/*
 * Wheel listener that writes the start wheel's new index straight into the static
 * MyChargQuestionActivity.startHour on every change, before any confirm button is pressed.
 */
package com.melrenex.das18.ui.mine.chargquestion;

import com.melrenex.das18.utils.weidget.OnWheelChangedListener;
import com.melrenex.das18.utils.weidget.WheelView;

class StartWheelListener implements OnWheelChangedListener {
    final MyChargQuestionActivity activity;

    StartWheelListener(MyChargQuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        MyChargQuestionActivity.startHour = newValue;
    }
}
