/*
 * Task that, when executed, has its owner's overlay hide the given decor view.
 */
package ads.bridge;

import android.view.View;

public final class ViewHider extends SafeTask {
    public final OverlayHost owner;
    public final View view;

    public ViewHider(final OverlayHost anOwner, final View aDecorView) {
        super();
        this.owner = anOwner;
        this.view = aDecorView;
    }

    @Override
    public final void execute3() {
        this.owner.overlay.hide(this.view);
    }
}
