package com.melrenex.das18.ui.mine.popupedit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Strips leading and trailing whitespace while the user types.
 */
class TrimTextWatcher implements TextWatcher {
    final EditPopupWindow popup;

    TrimTextWatcher(EditPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Resets the text only when trimming changes its length. setText runs this watcher again,
        // and that second pass finds equal lengths and stops, so it does not loop forever.
        if (this.popup.editText.getText().toString().trim().length() != this.popup.editText.getText().toString().length()) {
            this.popup.editText.setText(this.popup.editText.getText().toString().trim());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
