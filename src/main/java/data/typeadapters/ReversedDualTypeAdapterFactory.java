/*
 * Returns one Gson adapter when the requested raw class is exactly either of two classes and null
 * otherwise, so Gson falls through to its next factory. It matches just like
 * DualTypeAdapterFactory and differs only in naming the second class first in its description.
 */
package data.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class ReversedDualTypeAdapterFactory implements TypeAdapterFactory
{
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
        Class<? super T> type = typeToken.getRawType();
        return (type == firstType || type == secondType)
                ? adapter
                : null;
    }

    @Override
    public String toString() {
        // With first String and second Integer this gives
        // Factory[type=java.lang.Integer+java.lang.String,adapter=...].
        return "Factory[type=" + secondType.getName() + "+" + firstType.getName() + ",adapter=" + adapter + "]";
    }

    public ReversedDualTypeAdapterFactory(Class first, Class second, TypeAdapter adapter) {
        this.firstType = first;
        this.secondType = second;
        this.adapter = adapter;
    }
}
