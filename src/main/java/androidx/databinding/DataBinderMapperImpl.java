package androidx.databinding;

/** The app's mapper, as data binding generates it: the app module's mapper with its dependencies. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    /**
     * Both mappers are added so that bindings from either module resolve.
     */
    DataBinderMapperImpl() {
        addMapper(new com.briravio.animeandcartoon.DataBinderMapperImpl());
        addMapper(new databinding.DataBinderMapperImpl());
    }
}
