package app.router;

import android.content.Intent;
import android.os.Handler;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import java.util.Objects;

import appcompat.Screen;
import functions.Function0;
import playreview.PlayReviewManager;
import review.ReviewInfo;
import review.ReviewResultReceiver;
import tasks.ListenerRegistration;
import tasks.MainThreadExecutor;
import tasks.OnCompleteListener;
import tasks.Task;
import tasks.TaskExecutors;
import tasksource.ResultTaskSource;

/**
 * <p>Launches the review flow once the review request succeeded, otherwise runs the callback
 * and the router's follow-up directly</p>
 *
 */
public final class ReviewRequestListener implements OnCompleteListener {
    public final Router router;
    public final Screen activity;
    public final PlayReviewManager reviewManager;
    public final Function0 callback;

    public ReviewRequestListener(
            PlayReviewManager reviewManager, Screen activity, Function0 callback, Router router
    ) {
        this.reviewManager = reviewManager;
        this.activity = activity;
        this.callback = callback;
        this.router = router;
    }

    @Override
    public final void onComplete(Task task) {
        PlayReviewManager manager;
        Screen activity;
        Function0 callback;
        Router router;
        manager = this.reviewManager;
        activity = this.activity;
        callback = this.callback;
        router = this.router;

        // Only a successful request opens the review flow. On failure the callback and
        // launchInitialChecks run at once, so both paths end in launchInitialChecks.
        if (task.isSuccessful()) {
            Object result = task.getResult();
            ReviewInfo reviewInfo = (ReviewInfo) result;
            // Fails with NullPointerException before any activity starts if no manager was given.
            Objects.requireNonNull(manager);
            // PlayCoreDialogWrapperActivity gets the confirmation intent and a result receiver to
            // report back through.
            Intent intent = new Intent(activity, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.a());
            // The receiver completes resultSource, and the task from resultSource is what fires
            // ReviewFlowListener.
            ResultTaskSource resultSource = new ResultTaskSource();
            intent.putExtra("result_receiver", new ReviewResultReceiver((Handler) manager.handler, resultSource));
            activity.startActivity(intent);
            Task flowTask = (Task) resultSource.task;
            ReviewFlowListener listener = new ReviewFlowListener(callback, router, activity);
            // ReviewFlowListener is set to run on the main thread.
            MainThreadExecutor executor = TaskExecutors.MAIN_THREAD;
            flowTask.b.a(new ListenerRegistration<>(executor, listener));
            flowTask.c();
        } else {
            if (callback != null) {
                callback.invoke();
            }
            Router.launchInitialChecks(router, activity);
        }

    }
}
