/*
 * Turns the integer result of a Quick Settings tile request into a short toast. The mode fixed at
 * construction decides how the owner is cast: 0 treats it as an OptimizeDialog, and any other
 * value as a SettingsFragment. The toast uses that owner's context. Both branches map the same
 * three StatusBarManager codes to the same texts, with one shared failure text for any other code.
 */
package app.ui;

import android.app.StatusBarManager;
import android.view.View;
import android.widget.Toast;

import app.home.SettingsFragment;

import java.util.function.Consumer;

/**
 * Shows the result of a request to add the Quick Settings tile.
 */
public final class QuickAddResultConsumer implements Consumer {
    /**
     * Must match the owner's real type, or the cast in accept throws ClassCastException.
     */
    public final int mode;
    /**
     * Both Dialog and Fragment implement View.OnCreateContextMenuListener, so this one field type
     * can hold either owner.
     */
    public final View.OnCreateContextMenuListener owner;

    public QuickAddResultConsumer(View.OnCreateContextMenuListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    /**
     * Expects a non-null Integer, one of StatusBarManager's tile-request results. Any other code is
     * reported as failure, and a null input throws on unboxing.
     */
    @Override
    public final void accept(Object o) {
        // Runs on the executor given to requestAddTileService. For mode 0,
        // OptimizeActionClickListener passes the main executor, so the toast is shown on the UI
        // thread.
        switch (this.mode) {
            case 0:
                OptimizeDialog parentToastDialog = (OptimizeDialog) this.owner;
                Integer result = (Integer) o;
                // For example, TILE_ADD_REQUEST_RESULT_TILE_ADDED gives the added toast. A code
                // outside the three known ones falls through to the final failure toast.
                if (result.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED) {
                    Toast.makeText(parentToastDialog.getContext(), "Added to Quick Access. Swipe down from the top panel to use", Toast.LENGTH_SHORT).show();
                    return;
                } else if (result.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED) {
                    Toast.makeText(parentToastDialog.getContext(), "Already added. Swipe down from the top panel to use", Toast.LENGTH_SHORT).show();
                    return;
                } else if (result.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_NOT_ADDED) {
                    Toast.makeText(parentToastDialog.getContext(), "Tile wasn’t added. You can add it manually from Quick Settings.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(parentToastDialog.getContext(), "Unable to add icon to Quick Access", Toast.LENGTH_SHORT).show();
                    return;
                }
            default:
                // Any non-zero mode lands here. The texts match the mode-0 branch one for one, so
                // a wording change belongs in both branches.
                SettingsFragment parentFragment = (SettingsFragment) this.owner;
                Integer fragmentResult = (Integer) o;
                if (fragmentResult.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ADDED) {
                    Toast.makeText(parentFragment.getContext(), "Added to Quick Access. Swipe down from the top panel to use", Toast.LENGTH_SHORT).show();
                    return;
                } else if (fragmentResult.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_ALREADY_ADDED) {
                    Toast.makeText(parentFragment.getContext(), "Already added. Swipe down from the top panel to use", Toast.LENGTH_SHORT).show();
                    return;
                } else if (fragmentResult.intValue() == StatusBarManager.TILE_ADD_REQUEST_RESULT_TILE_NOT_ADDED) {
                    Toast.makeText(parentFragment.getContext(), "Tile wasn’t added. You can add it manually from Quick Settings.", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Toast.makeText(parentFragment.getContext(), "Unable to add icon to Quick Access", Toast.LENGTH_SHORT).show();
                    return;
                }
        }
    }
}
