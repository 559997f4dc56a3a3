/*
 * Continuation whose invokeSuspend stores the incoming result, marks label and re-enters the
 * router through showInterstitial with itself as the last argument.
 */
package app.router;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * <p>Continuation of Router.setNavigation</p>
 *
 */
@DebugMetadata(f = "Router.kt", l = {106, 108, 111, 124, 126, 134, 148}, m = "setNavigation", c = "com.zendavia.jedy_core_sdk.Router")
public final class SetNavigationContinuation extends ContinuationImpl {
    public boolean forceShow;
    public boolean firstLaunch;
    public AppCompatActivity activity;
    public Router router;
    public final Router outerRouter;
    public Object result;
    public int label;

    public SetNavigationContinuation(Router outerRouter, Continuation<? super SetNavigationContinuation> completion) {
        super((Continuation) completion);
        this.outerRouter = outerRouter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // OR with Integer.MIN_VALUE sets the top bit and keeps the low bits: label 2 becomes
        // -2147483646.
        this.label |= Integer.MIN_VALUE;
        // Passes null and false for the other arguments, so this object is the only data handed to
        // the call; its return value is returned unchanged.
        return this.outerRouter.showInterstitial(
                null,
                false,
                false,
                this
        );
    }
}
