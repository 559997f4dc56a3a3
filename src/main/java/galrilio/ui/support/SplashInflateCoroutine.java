package galrilio.ui.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.n_2;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.t_2;

import app.router.PurchaseStatusLambda;
import app.router.Router;

import bb.e_2;
import bb.h_2;

import com.briravio.galrilio.ui.SplashScreen;

import gb.p_2;

import wa.j_2;

import za.d_2;

import binding.ProgressBarLayoutBinding;

/**
 * Coroutine body that shows the progress overlay, then starts the purchase status check.
 */
@e_2(c = "com.briravio.galrilio.ui.SplashScreen$onCreate$1$1", f = "SplashScreen.kt", l = {}, m = "invokeSuspend")
public final class SplashInflateCoroutine extends h_2 implements p_2
{
    public final SplashScreen splashScreen;

    @Override
    public final Object h(Object p1, Object p2) {
        // Creates a fresh instance for the completion and runs it with the unit value.
        return ((SplashInflateCoroutine) c(p1, (d_2) p2)).r(j_2.a);
    }

    @Override
    public final Object r(Object obj)
    {
        // Rethrows a failure passed in as the resume value before any work is done.
        n_2.g(obj);

        SplashScreen splash = this.splashScreen;
        int state = SplashScreen.DEFAULT_STATE;

        Router router = Router.Companion.getInstance(splash);
        // Inflated with no parent; it is attached below.
        ProgressBarLayoutBinding binding = (ProgressBarLayoutBinding) ViewDataBinding.f(splash.getLayoutInflater(),
                com.briravio.animeandcartoon.R.layout.zendavia_layout_progress_bar, null);
        View decorView = binding.e;

        // Show the progress overlay on top of the existing content, or as the content itself
        ViewGroup b = null;
        // The content view is expected to be a ViewGroup; any other result counts as missing.
        View view = splash.findViewById(android.R.id.content);
        if (view instanceof ViewGroup) {
            b = (ViewGroup) view;
        }
        // Stays null when no content group was found, which triggers the fallback.
        j_2 a = null;
        if (b != null) {
            b.addView(decorView);
            a = j_2.a;
        }
        if (a == null) {
            // Replaces the whole content with the overlay when nothing could be added to.
            splash.setContentView(decorView);
        }
        // The purchase check starts only after the overlay is visible.
        t_2.m(splash).d(new PurchaseStatusLambda(router, splash, true, null));
        return j_2.a;
    }

    public SplashInflateCoroutine(SplashScreen splashScreen, d_2 completion) {
        super(2, completion);
        this.splashScreen = splashScreen;
    }

    // Copies the captured splash screen into the new instance with the new completion.
    @Override
    public final d_2 c(Object p1, d_2 p2) {
        return new SplashInflateCoroutine(this.splashScreen, p2);
    }
}
