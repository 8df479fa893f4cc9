/*
 * Calls updateNextButton after every edit, so the button follows the current text. The before and
 * on-change hooks do nothing.
 */
package com.selrivo.gtmc.sdk.ui;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Updates RegActivity's next button after each change of the code.
 */
class RegCodeTextWatcher implements TextWatcher {
    final RegActivity activity;

    RegCodeTextWatcher(RegActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs once the Editable already holds the new text, so updateNextButton sees the final value.
     */
    public void afterTextChanged(Editable editable) {
        activity.updateNextButton();
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
