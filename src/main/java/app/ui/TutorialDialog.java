package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.media3.ui.PlayerView;

import app.support.ComponentDispatcher;

public final class TutorialDialog extends Dialog {

    public h3.a0_2 firstPlayer, secondPlayer;
    public PlayerView firstView, secondView;
    public ComponentDispatcher loader;
    public ImageView firstLoading, secondLoading;

    public TutorialDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Runs if either player is missing, and then rebuilds both. An existing player is replaced,
     * not reused.
     */
    public void initPlayers() {
        if (firstPlayer == null || secondPlayer == null) {
            Log.e("testVideo", "Tutorial init Player");

            // Both loading images stay visible until each player's first frame hides them.
            firstLoading.setVisibility(View.VISIBLE);
            secondLoading.setVisibility(View.VISIBLE);

            // Each view stays transparent until its own TutorialFirstFrameListener sets alpha back
            // to 1.
            firstView.setAlpha(0f);

            firstPlayer = new h3.k_2(getContext()).a();
            firstView.setPlayer(firstPlayer);
            a3.b0_2 firstPlayerItem = a3.b0_2.a((Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886103")));
            firstPlayer.G(firstPlayerItem);
            firstPlayer.J(2);
            firstPlayer.N();
            firstPlayer.I(true);

            firstPlayer.l.a(new TutorialFirstFrameListener(this, 0));

            firstPlayer.x();
            firstPlayer.I(true);

            secondView.setAlpha(0f);

            secondPlayer = new h3.k_2(getContext()).a();
            secondView.setPlayer(secondPlayer);
            a3.b0_2 secondItem = a3.b0_2.a((Uri.parse("android.resource://" + getContext().getPackageName() + "/2131886100")));
            secondPlayer.G(secondItem);
            secondPlayer.J(2);
            secondPlayer.N();
            secondPlayer.I(true);

            secondPlayer.l.a(new TutorialFirstFrameListener(this, 1));

            secondPlayer.x();
            secondPlayer.I(true);
        }
    }
}
