package resources;

import java.lang.reflect.Field;

/**
 * <p>Gives the drawable resource fields of the app (the fields of its R.drawable).</p>
 */
public interface DrawableFieldsProvider {
    /**
     * Each field is a static int whose value is a drawable resource id.
     */
    Field[] getDrawableFields();
}
