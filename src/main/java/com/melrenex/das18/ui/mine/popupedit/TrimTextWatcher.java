package com.melrenex.das18.ui.mine.popupedit;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Strips leading whitespace while the user types.
 */
class TrimTextWatcher implements TextWatcher {
    final EditPopupWindow popup;

    TrimTextWatcher(EditPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Resets the text only when stripping leading whitespace changes its length. setText runs
        // this watcher again, and that second pass finds equal lengths and stops, so it does not
        // loop forever.
        String text = this.popup.editText.getText().toString();
        String stripped = text.replaceFirst("^\\s+", "");
        if (stripped.length() != text.length()) {
            int caret = Math.max(0, this.popup.editText.getSelectionStart() - (text.length() - stripped.length()));
            this.popup.editText.setText(stripped);
            this.popup.editText.setSelection(caret);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
