/*
 * Continuation that, when resumed, stores the incoming result, sets the top bit of label and calls
 * outerRouter.isOneTimeOfferEligible with itself as the only argument.
 */
package app.router;

import kotlin.coroutines.Continuation;
import com.zendavia.jedy_core_sdk.data.models.Resource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

/**
 * <p>Continuation of Router.shouldShowOfferOnetimePage</p>
 *
 */
@DebugMetadata(
        f = "Router.kt",
        l = {437, 437, 441, 445, 450, 457, 459, 467, 468, 469, 476, 478, 490, 493},
        m = "shouldShowOfferOnetimePage", c = "com.zendavia.jedy_core_sdk.Router")
public final class ShouldShowOfferOnetimeContinuation extends ContinuationImpl {
    public Router router;
    public int label;
    public Resource firstValue;
    public Resource secondValue;
    public int index;
    public final Router outerRouter;
    public int count;
    public Object result;

    public ShouldShowOfferOnetimeContinuation(Router outerRouter, Continuation<? super ShouldShowOfferOnetimeContinuation> completion) {
        super((Continuation) completion);
        this.outerRouter = outerRouter;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The OR keeps the low bits, so label 5 becomes -2147483643.
        this.label |= Integer.MIN_VALUE;
        // Returns the router call's result as is, which for a suspend call is either its value or
        // the suspension marker.
        return this.outerRouter.isOneTimeOfferEligible(this);
    }
}
