/*
 * Continuation whose invokeSuspend stores the incoming result, sets the top bit of label and
 * re-enters outerRouter.isOfferEligible with a null first argument and itself, returning what that
 * call returns.
 */
package app.router;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * <p>Continuation of Router.shouldShowOfferPage</p>
 *
 */
@DebugMetadata(f = "Router.kt", l = {366, 372, 376, 378, 386, 387, 388, 395, 397, 405, 407, 414, 421}, m = "shouldShowOfferPage", c = "com.zendavia.jedy_core_sdk.Router")
public final class ShouldShowOfferContinuation extends ContinuationImpl {
    public Object value;
    public int label;
    public int index;
    public Router router;
    public final Router outerRouter;
    public int count;
    public Object result;

    public ShouldShowOfferContinuation(Router outerRouter, Continuation<? super ShouldShowOfferContinuation> completion) {
        super((Continuation) completion);
        this.outerRouter = outerRouter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The low bits survive the OR: label 0 becomes -2147483648 and label 3 becomes
        // -2147483645.
        this.label |= Integer.MIN_VALUE;
        return this.outerRouter.isOfferEligible(null, this);
    }
}
