package app.host;

import android.content.Context;

import java.util.List;

/**
 * <p>Datatype-Class for a List of Objects and the corresponding context</p>
 *
 * @see List
 */
public final class ContextList {
    /**
     * Stores the given references as they are; the list is not copied.
     */
    public final Context context;
    public final List items;

    public ContextList(Context context, List items) {
        this.context = context;
        this.items = items;
    }
}
