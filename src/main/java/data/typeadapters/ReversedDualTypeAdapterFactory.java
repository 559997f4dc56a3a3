package data.typeadapters;

import o9.x;
import o9.y_2;

/**
 * Same matching as the dual factory; only the type order in toString differs.
 */
public final class ReversedDualTypeAdapterFactory implements y_2
{
    public final Class firstType;
    public final Class secondType;
    public final x adapter;

    @Override
    public <T> x<T> a(o9.h_2 gson, u9.a_2<T> typeToken) {
        Class<? super T> type = typeToken.a;
        // Either of the two classes matches by identity; subclasses of either get null.
        return (type == firstType || type == secondType)
                ? adapter
                : null;
    }

    @Override
    public String toString() {
        // Names the second type first, unlike the dual factory.
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }

    public ReversedDualTypeAdapterFactory(Class first, Class second, x adapter) {
        this.firstType = first;
        this.secondType = second;
        this.adapter = adapter;
    }
}
