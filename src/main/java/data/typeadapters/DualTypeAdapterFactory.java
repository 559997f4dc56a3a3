package data.typeadapters;

import o9.x;
import o9.y_2;

/**
 * Serves one adapter for two exact classes, for example a primitive class and its boxed class.
 */
public final class DualTypeAdapterFactory implements y_2
{
    public final Class firstType;
    public final Class secondType;
    public final x adapter;

    @Override
    public <T> x<T> a(o9.h_2 gson, u9.a_2<T> typeToken) {
        Class<? super T> type = typeToken.a;
        // Identity match only; any other type returns null so later factories are consulted.
        return (type == firstType || type == secondType) ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }

    public DualTypeAdapterFactory(Class first, Class second, x delegateAdapter) {
        this.firstType = first;
        this.secondType = second;
        this.adapter = delegateAdapter;
    }
}
