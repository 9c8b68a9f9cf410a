package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil looks up (a data-binding build generates it): it hands
 * on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    /**
     * Registers the app's own mapper, so the app's layouts resolve through this merged mapper.
     */
    DataBinderMapperImpl() {
        addMapper(new com.pellalia.school.DataBinderMapperImpl());
    }
}
