/*
 * Drives the first start of the main screen: the tutorial overlay must ignore a drag, close on a
 * plain tap and not come back on a second start. After that, the home tab's problem row must open
 * the optimize dialog, and its close button must dismiss it.
 */
package com.evvofen.snap_translate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.evvofen.snap_translate.domain.main.activitys.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.ui.OptimizeDialog;
import tutorial.FloatingTutorialView;

/** First launch: the tutorial overlay shows once; the optimize dialog opens from the home tab. */
public class FirstLaunchTest extends AppTest {

    @Test
    public void tutorialShowsOnceAndOptimizeDialogOpens() {
        MainActivity first = startMain();
        FloatingTutorialView tutorial = first.tutorialView;
        assertTrue(tutorial.isShown());
        // A drag across the overlay is not a tap: it stays.
        touch(tutorial, MotionEvent.ACTION_DOWN, 100, 100);
        touch(tutorial, MotionEvent.ACTION_MOVE, 100, 300);
        touch(tutorial, MotionEvent.ACTION_UP, 100, 300);
        // assertSame shows the drag left the very same overlay in place, neither replaced nor
        // cleared.
        assertSame(tutorial, first.tutorialView);
        touch(tutorial, MotionEvent.ACTION_DOWN, 100, 100);
        touch(tutorial, MotionEvent.ACTION_UP, 100, 100);
        assertNull(first.tutorialView);
        assertFalse(tutorial.isShown());
        // A second main screen built after the tap gets no overlay, so the shown-once state
        // outlives the first activity.
        assertNull(startMain().tutorialView);

        first.findViewById(R.id.fragment_home_icon_ll_detail_problem).performClick();
        OptimizeDialog optimize = (OptimizeDialog) ShadowDialog.getLatestDialog();
        assertTrue(optimize.isShowing());
        optimize.closeButton.performClick();
        assertFalse(optimize.isShowing());
    }
}
