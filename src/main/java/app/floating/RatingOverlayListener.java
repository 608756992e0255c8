package app.floating;

/**
 * Marks the owner that a WidgetRatingOverlay reports to; RatingOverlayClickListener casts it back to
 * the implementing class.
 */
public interface RatingOverlayListener {
}
