package data.typeadapters;

import o9.x;
import o9.y_2;

/**
 * Factory that returns an adapter when the requested type is equal to the type specified by
 * the user.
 */
public final class ExactTypeAdapterFactory implements y_2
{
    public final Class type;
    public final x adapter;

    @Override
    public <T> x<T> a(o9.h_2 gson, u9.a_2<T> typeToken) {
        // Matches on exact class identity only, so subclasses and other types fall through with
        // null and later factories get a chance.
        return typeToken.a == type ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }

    public ExactTypeAdapterFactory(Class type, x adapter) {
        this.type = type;
        this.adapter = adapter;
    }
}
