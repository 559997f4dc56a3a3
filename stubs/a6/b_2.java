// Stand-in for Play Billing's internal ImmutableList (com.google.android.gms.internal.play_billing zzu): v is the shared empty list.
package a6;

import java.util.Collections;
import java.util.List;

public final class b_2 {

    public static final List<Object> v = Collections.emptyList();

    private b_2() {
    }
}
