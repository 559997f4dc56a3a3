/*
 * Handles back presses on the steps screen. The callback is created enabled, so it replaces the
 * default back behaviour. On any page but the last it finishes the activity at once. On the last
 * page it blocks the calling thread in runBlocking until ShowHappyMomentLambda completes, passing
 * it the Router and an action that finishes the activity.
 */
package galrilio.ui.support;

import com.briravio.galrilio.ui.StepsActivity;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import kotlin.jvm.functions.Function0;

import app.router.Router;
import app.router.ShowHappyMomentLambda;

public final class StepsBackPressCallback extends androidx.activity.OnBackPressedCallback
{
    public final StepsActivity activity;

    public StepsBackPressCallback(StepsActivity activity)
    {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed()
    {
        // On the last page the router flow decides when the activity finishes
        if (activity.getStepIndex() == activity.getAdapter().getItemCount() - 1)
        {
            Router router = Router.Companion.getInstance(activity);
            // Returns Unit.INSTANCE because it implements Kotlin's Function0 from Java.
            Function0<Unit> defaultFinishAction = () -> {
                activity.finish();
                return Unit.INSTANCE;
            };
            try {
                BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, new ShowHappyMomentLambda(router, null, activity, defaultFinishAction));
            } catch (InterruptedException exception) {
                // The wait was interrupted; the interrupt is kept for the caller to see.
                Thread.currentThread().interrupt();
            }
        }
        else {
            this.activity.finish();
        }
    }
}
