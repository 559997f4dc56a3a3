/*
 * Continuation that stores the incoming result, sets the top bit of label and resumes through
 * router.openOfferPage, passing null, false and itself.
 */
package app.router;

import androidx.appcompat.app.AppCompatActivity;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * <p>Continuation of Router.startOfferPageActivity</p>
 *
 */
@DebugMetadata(f = "Router.kt", l = {284}, m = "startOfferPageActivity", c = "com.zendavia.jedy_core_sdk.Router")
public final class StartOfferPageContinuation extends ContinuationImpl {
    public AppCompatActivity activity;
    public final Router router;
    public boolean firstLaunch;
    public Object result;
    public int label;

    public StartOfferPageContinuation(
            Router router, Continuation<? super StartOfferPageContinuation> completion) {
        super((Continuation) completion);
        this.router = router;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low bits survive the OR: label 1 becomes -2147483647.
        this.label |= Integer.MIN_VALUE;
        return this.router.openOfferPage(null, false, this);
    }
}
