/*
 * Coroutine body for the splash screen that puts a progress-bar overlay on screen and then starts
 * PurchaseStatusLambda with the splash screen's Router. It follows the Kotlin suspend-lambda
 * contract: a launcher calls create to get an instance bound to its continuation, then
 * invokeSuspend runs the body once and finishes without suspending. The splash screen is the only
 * captured state and is copied into every instance that create makes.
 */
package galrilio.ui.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.LifecycleOwnerKt;

import app.router.PurchaseStatusLambda;
import app.router.Router;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import com.briravio.galrilio.ui.SplashScreen;

import kotlin.jvm.functions.Function2;

import bindings.LayoutProgressBarBinding;

@DebugMetadata(c = "com.briravio.galrilio.ui.SplashScreen$onCreate$1$1", f = "SplashScreen.kt", l = {}, m = "invokeSuspend")
public final class SplashInflateCoroutine extends SuspendLambda implements Function2<Object, Object, Object>
{
    public final SplashScreen splashScreen;

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Two-argument entry used by coroutine builders. create ignores the scope argument and
        // keeps only the continuation.
        return ((SplashInflateCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result)
    {
        // Rethrows if the coroutine was resumed with a failure before the body starts.
        ResultKt.throwOnFailure(result);

        SplashScreen splash = this.splashScreen;

        Router router = Router.Companion.getInstance(splash);
        // Inflated with no parent and attachToRoot false, so the root view comes back detached and
        // is attached below.
        LayoutProgressBarBinding binding = DataBindingUtil.inflate(splash.getLayoutInflater(),
                com.briravio.animeandcartoon.R.layout.zendavia_layout_progress_bar, null, false);
        View overlayView = binding.getRoot();

        // Show the progress overlay on top of the existing content, or as the content itself
        ViewGroup contentGroup = null;
        View view = splash.findViewById(android.R.id.content);
        // The content frame is normally a ViewGroup. The check covers the case where it is missing
        // or is some other view, which falls back to setContentView.
        if (view instanceof ViewGroup) {
            contentGroup = (ViewGroup) view;
        }
        Unit added = null;
        if (contentGroup != null) {
            // As the last child, the overlay is drawn above the existing content instead of
            // replacing it.
            contentGroup.addView(overlayView);
            added = Unit.INSTANCE;
        }
        if (added == null) {
            splash.setContentView(overlayView);
        }
        // Starts only once the splash lifecycle is at least CREATED and after the overlay is
        // already showing. The true flag is passed on to PurchaseStatusLambda unchanged.
        LifecycleOwnerKt.getLifecycleScope(splash).launchWhenCreated(new PurchaseStatusLambda(router, splash, true));
        return Unit.INSTANCE;
    }

    public SplashInflateCoroutine(SplashScreen splashScreen, Continuation completion) {
        super(2, completion);
        this.splashScreen = splashScreen;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SplashInflateCoroutine(this.splashScreen, continuation);
    }
}
