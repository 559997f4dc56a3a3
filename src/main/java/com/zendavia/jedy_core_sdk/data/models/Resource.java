/*
 * Models the state of a loaded value as one of four cases: the Initial and Loading singletons,
 * Success carrying data, and ErrorState carrying a throwable. getData reads the payload only from
 * Success, and toString renders each case as a short label.
 */
package com.zendavia.jedy_core_sdk.data.models;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class Resource<T> {

    @Override
    public String toString() {
        String content;
        // Initial and Loading are matched against their INSTANCE objects, and Success and
        // ErrorState by type. Anything else throws NoWhenBranchMatchedException.
        if (Intrinsics.areEqual(this, Initial.INSTANCE)) {
            content = "Initial";
        } else if (this instanceof Success) {
            content = "Success[data=" + getData() + "]";
        } else if (this instanceof ErrorState) {
            ErrorState errorState = (ErrorState) this;
            String message = errorState.error.getMessage();
            // A throwable with a null message falls back to its own toString.
            content = "Error[exception=" + (message == null ? errorState.error.toString() : message) + "]";
        } else if (Intrinsics.areEqual(this, Loading.INSTANCE)) {
            content = "Loading";
        } else {
            throw new NoWhenBranchMatchedException();
        }
        return content;
    }

    /**
     * Returns null for every non-Success case and also for a Success holding null, so null alone
     * does not tell the two apart.
     */
    public final T getData() {
        if (this instanceof Success) {
            return (T) ((Success) this).data;
        }
        return null;
    }

    public static final class Initial extends Resource {
        /**
         * Initial defines no equals, so the areEqual checks in toString match only this shared
         * instance.
         */
        public static final Initial INSTANCE = new Initial();
    }

    /** The initial state under the name the ad provider reads it by. */
    public static final Resource Idle = Initial.INSTANCE;

    public static final class Success<R> extends Resource<R> {
        public final R data;

        public Success(R data) {
            super();
            this.data = data;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Success)) {
                return false;
            }
            // Two Success values are equal when their data are equal, and two null data count as
            // equal.
            return Intrinsics.areEqual(this.data, ((Success) obj).data);
        }

        @Override
        public final int hashCode() {
            R data = this.data;
            // Null data hashes to 0, which matches the null-safe equals.
            if (data == null) {
                return 0;
            }
            return data.hashCode();
        }

        @Override
        public final String toString() {
            return "Success(data=" + this.data + ")";
        }
    }

    public static final class ErrorState extends Resource {
        public final Throwable error;

        public ErrorState(Throwable error) {
            super();
            Intrinsics.checkNotNullParameter(error, "error");
            this.error = error;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof ErrorState)) {
                return false;
            }
            // Throwable does not override equals, so two ErrorStates are equal only when they hold
            // the very same throwable object, unless a subclass defines its own equals.
            return Intrinsics.areEqual(this.error, ((ErrorState) obj).error);
        }

        @Override
        public final int hashCode() {
            return this.error.hashCode();
        }

        @Override
        public final String toString() {
            return "Error(error=" + this.error + ")";
        }
    }

    public static final class Loading extends Resource {
        /**
         * This single shared instance is matched by identity in toString, just like Initial.
         */
        public static final Loading INSTANCE = new Loading();
    }
}
