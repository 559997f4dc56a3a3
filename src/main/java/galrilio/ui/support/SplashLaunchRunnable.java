/*
 * When run, queues SplashInflateCoroutine in the splash screen's lifecycle scope so that the
 * overlay is built once the screen is at least CREATED.
 */
package galrilio.ui.support;

import androidx.lifecycle.LifecycleOwnerKt;

import com.briravio.galrilio.ui.SplashScreen;

public final class SplashLaunchRunnable implements Runnable
{
    public final SplashScreen splash;

    public SplashLaunchRunnable(SplashScreen splash) {
        this.splash = splash;
    }

    @Override
    public void run()
    {
        // A null completion works here because the launcher makes the running instance with its
        // own continuation through create.
        LifecycleOwnerKt.getLifecycleScope(splash).launchWhenCreated(new SplashInflateCoroutine(splash, null));
    }
}
