/*
 * Returns one shared Gson adapter for exactly two raw classes and null for every other type, which
 * makes Gson try its next registered factory. Matching uses reference equality on the raw class
 * only, so subclasses never match, while a parameterized token such as List<String> matches when
 * List is one of the two classes.
 */
package data.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class DualTypeAdapterFactory implements TypeAdapterFactory
{
    public final Class firstType;
    public final Class secondType;
    public final TypeAdapter adapter;

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
        Class<? super T> type = typeToken.getRawType();
        // The adapter is handed back unchecked as TypeAdapter<T>, so it must be able to handle
        // values of both classes.
        return (type == firstType || type == secondType) ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + firstType.getName() + "+" + secondType.getName() + ",adapter=" + adapter + "]";
    }

    public DualTypeAdapterFactory(Class first, Class second, TypeAdapter delegateAdapter) {
        this.firstType = first;
        this.secondType = second;
        this.adapter = delegateAdapter;
    }
}
