package data.typeadapters;

import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;

/**
 * Factory that returns an adapter when the requested type is equal to the type specified by
 * the user.
 */
public final class ExactTypeAdapterFactory implements TypeAdapterFactory
{
    public final Class type;
    public final TypeAdapter adapter;

    @Override
    public <T> TypeAdapter<T> create(com.google.gson.Gson gson, com.google.gson.reflect.TypeToken<T> typeToken) {
        // Matches on exact class identity only, so subclasses and other types fall through with
        // null and later factories get a chance.
        return typeToken.getRawType() == type ? adapter : null;
    }

    @Override
    public String toString() {
        return "Factory[type=" + type.getName() + ",adapter=" + adapter + "]";
    }

    public ExactTypeAdapterFactory(Class type, TypeAdapter adapter) {
        this.type = type;
        this.adapter = adapter;
    }
}
