/*
 * One-argument suspend lambda, the argument being its completion, that runs a stored callback once
 * and finishes with Unit.
 */
package app.router;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * <p>Suspend lambda that runs the happy-moment callback</p>
 *
 */
@DebugMetadata(f = "Router.kt", l = {}, m = "invokeSuspend", c = "com.zendavia.jedy_core_sdk.Router$showHappyMoment$1$1$1")
public final class HappyMomentContinuation extends SuspendLambda implements Function1<Object, Object> {
    public final Function0<Unit> callback;

    public HappyMomentContinuation(Function0<Unit> callback,
                                   Continuation<? super HappyMomentContinuation> completion) {
        super(1, (Continuation) completion);
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object completion) {
        Continuation continuation = (Continuation) completion;
        // Each invoke builds a fresh instance bound to the given completion and runs its body at
        // once with Unit as the result, so nothing suspends.
        return (new HappyMomentContinuation(this.callback, continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the incoming result holds a failure; the Unit passed from invoke is not one,
        // so the callback runs.
        kotlin.ResultKt.throwOnFailure(result);
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
