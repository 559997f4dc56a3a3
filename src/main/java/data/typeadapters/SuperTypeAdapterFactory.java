package data.typeadapters;

import o9.x;
import o9.y_2;

/**
 * Serves one adapter for the base type and every subtype of it.
 */
public final class SuperTypeAdapterFactory implements y_2
{
    public final Class baseType;
    public final x adapter;

    @Override
    public <T2> x<T2> a(o9.h_2 gson, u9.a_2<T2> typeToken) {
        final Class<? super T2> rawType = typeToken.a;

        // Types outside the hierarchy return null so other factories can handle them.
        if (!baseType.isAssignableFrom(rawType)) {
            return null;
        }

        // Wraps the shared adapter so a value read for a subtype is checked against that subtype.
        return new x<T2>() {
            @Override
            public T2 a(v9.a_2 in) {
                T2 result = (T2) adapter.a(in);
                // A null result passes through unchecked; a non-null value of the wrong subtype
                // fails with the reader's path.
                if (result != null && !rawType.isInstance(result)) {
                    throw new o9.s_2("Expected a " + rawType.getName()
                            + " but was " + result.getClass().getName()
                            + "; at path " + in.m());
                }
                return result;
            }
        };
    }

    @Override
    public String toString() {
        return "Factory[typeHierarchy=" + baseType.getName() + ",adapter=" + adapter + "]";
    }

    public SuperTypeAdapterFactory(Class base, x adapter) {
        this.baseType = base;
        this.adapter = adapter;
    }
}
