package androidx.databinding;

import app.resources.AppDataBinderMapper;

/**
 * The mapper DataBindingUtil instantiates by this name. The data-binding compiler normally writes
 * it for the app; here it hands binding lookups to the app's own AppDataBinderMapper, which in turn
 * brings in the library mappers it depends on.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new AppDataBinderMapper());
    }
}
