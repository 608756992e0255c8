package app.ui;

// Callback interface for index selection
public interface IndexCallback {

    /**
     * Receives the chosen position.
     */
    void onSelected(int index);

}
