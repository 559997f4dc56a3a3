/*
 * Completion handler for the review flow task that ignores whether the task succeeded, runs the
 * optional callback and then calls Router.launchInitialChecks for the same activity.
 */
package app.router;

import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import kotlin.jvm.functions.Function0;

/**
 * <p>Runs the callback and the router's follow-up once the review flow has completed</p>
 *
 */
public final class ReviewFlowListener implements OnCompleteListener {
    public final Router router;
    public final Function0 callback;
    public final AppCompatActivity activity;

    public ReviewFlowListener(Function0 callback, Router router, AppCompatActivity activity) {
        this.callback = callback;
        this.router = router;
        this.activity = activity;
    }

    @Override
    public final void onComplete(Task task) {
        // callback may be null; the checks run either way.
        if (callback != null) {
            callback.invoke();
        }
        Router.launchInitialChecks(router, activity);
    }
}
