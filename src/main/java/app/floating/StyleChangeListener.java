package app.floating;

/**
 * Owner of a WidgetChooseStyleNew; StyleChooserClickListener casts it back to the implementing class
 * to open the premium screen.
 */
public interface StyleChangeListener {
}
