package app.ui;

public interface MangaModeListener {
    /**
     * Called when Manga Mode is toggled.
     */
    void setMangaMode(boolean enabled);
}
