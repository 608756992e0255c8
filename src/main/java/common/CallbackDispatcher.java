/*
 * Handles the completion of a Play review request for the Activity held in owner, using the
 * ReviewManager held in target. Every kind reaches the default branch, so owner must be an
 * Activity and target a ReviewManager.
 */
package common;

import android.app.Activity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/** OnCompleteListener group; the kind picks the behaviour. */
public final class CallbackDispatcher implements OnCompleteListener {
    public final int kind;
    public final Object owner;
    public final Object target;

    public CallbackDispatcher(int kind, Object owner, Object target) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    /**
     * Kind 26 (TransparentActivity type 9, rate): once Play has prepared the review, its flow is
     * launched over the activity, which finishes when the flow ends; a failed request finishes at
     * once.
     */
    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            default:
                Activity activity = (Activity) this.owner;
                // A finishing or destroyed activity cannot host the flow, so it is finished
                // instead of launching the review.
                if (!task.isSuccessful() || activity.isFinishing() || activity.isDestroyed()) {
                    activity.finish();
                    return;
                }
                ReviewManager manager = (ReviewManager) this.target;
                manager.launchReviewFlow(activity, (ReviewInfo) task.getResult())
                        .addOnCompleteListener(flow -> activity.finish());
                return;
        }
    }
}
