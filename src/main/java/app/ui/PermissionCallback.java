package app.ui;

/**
 * Called by PermissionButtonListener after its dialog is dismissed: action 0 calls onContinue, others
 * onCancel.
 */
public interface PermissionCallback {
    void onCancel();

    void onContinue();
}
