/*
 * Handles completion of the review request task. On success it launches the review flow with the
 * returned ReviewInfo and passes the callback, router and activity on to a ReviewFlowListener,
 * which runs them when the flow ends. On failure it runs the callback and launchInitialChecks
 * itself. In both branches the callback runs before the checks.
 */
package app.router;

import android.content.Intent;
import android.os.Handler;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

import java.util.Objects;

import kotlin.jvm.functions.Function0;

/**
 * <p>Launches the review flow once the review request succeeded, otherwise runs the callback
 * and the router's follow-up directly</p>
 *
 */
public final class ReviewRequestListener implements OnCompleteListener {
    public final Router router;
    public final AppCompatActivity activity;
    public final ReviewManager reviewManager;
    public final Function0 callback;

    public ReviewRequestListener(
            ReviewManager reviewManager, AppCompatActivity activity, Function0 callback, Router router
    ) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.callback = callback;
        this.router = router;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // Throws NullPointerException when no ReviewManager was given, before any flow is
            // launched.
            Objects.requireNonNull(reviewManager);
            // The task from launchReviewFlow is what fires ReviewFlowListener.
            Task flowTask = reviewManager.launchReviewFlow(activity, reviewInfo);
            ReviewFlowListener listener = new ReviewFlowListener(callback, router, activity);
            // Nothing else runs in this branch; the callback and checks wait for the flow task to
            // complete.
            flowTask.addOnCompleteListener(listener);
        } else {
            // Same order as ReviewFlowListener: callback first, then the router's checks.
            if (callback != null) {
                callback.invoke();
            }
            Router.launchInitialChecks(router, activity);
        }

    }
}
