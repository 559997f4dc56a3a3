/*
 * Covers a whole class hierarchy with one adapter. Any requested raw type that is the base class
 * or a subtype gets a wrapper that writes through the delegate unchanged and, on reading, checks
 * that the decoded object fits the type that was asked for. Types outside the hierarchy get null,
 * so Gson keeps searching.
 */
package data.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

public final class SuperTypeAdapterFactory implements TypeAdapterFactory
{
    public final Class baseType;
    public final TypeAdapter adapter;

    @Override
    public <T2> TypeAdapter<T2> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T2> typeToken) {
        final Class<? super T2> rawType = typeToken.getRawType();

        // isAssignableFrom is true for the base itself and for its subclasses or implementers, so
        // with base Number a request for Integer passes and a request for String returns null.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }

        return new TypeAdapter<T2>() {
            @Override
            public void write(com.google.gson.stream.JsonWriter out, T2 value) throws java.io.IOException {
                adapter.write(out, value);
            }

            @Override
            public T2 read(com.google.gson.stream.JsonReader in) throws java.io.IOException {
                T2 result = (T2) adapter.read(in);
                // The delegate may decode any member of the hierarchy, so with base Number a
                // request for Integer that reads a Double fails here and reports the JSON path. A
                // null result is returned as is.
                if (result != null && !rawType.isInstance(result)) {
                    throw new com.google.gson.JsonSyntaxException("Expected a " + rawType.getName()
                            + " but was " + result.getClass().getName()
                            + "; at path " + in.getPath());
                }
                return result;
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }

    public SuperTypeAdapterFactory(Class base, TypeAdapter adapter) {
        this.baseType = base;
        this.adapter = adapter;
    }
}
