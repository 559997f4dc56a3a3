package app;

import java.lang.reflect.Field;

import resources.DrawableFieldsProvider;

/**
 * <p>The application's resources as the steps screen reads them: the fields of its R.drawable.</p>
 */
public interface AppResources extends DrawableFieldsProvider {
    /**
     * Implementers supply only getDrawableFields. This default hands those fields on unchanged.
     */
    default Field[] resourceFields() {
        return getDrawableFields();
    }
}
