package app.floating;

import android.view.View;

/**
 * Setting a click listener makes a view clickable, so taps stop here with no action.
 */
public final class NoOpClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
    }
}
