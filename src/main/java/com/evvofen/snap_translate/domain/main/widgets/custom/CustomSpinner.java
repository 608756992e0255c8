/*
 * AppCompatSpinner whose performClick raises a public flag, letting the selection listener tell a
 * pick the user made from a selection set in code.
 */
package com.evvofen.snap_translate.domain.main.widgets.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner that tells a user's pick from one made in code: userSelected is set when the user opens
 * the list, and the selection listener clears it once it has handled the pick.
 */
public class CustomSpinner extends AppCompatSpinner {

    public boolean userSelected;

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean performClick() {
        // The flag is set before super opens the list, so it is already true when the user's pick
        // arrives.
        userSelected = true;
        return super.performClick();
    }
}
