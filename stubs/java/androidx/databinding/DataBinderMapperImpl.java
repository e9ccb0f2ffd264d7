// Stands in for androidx.databinding.DataBinderMapperImpl, the root mapper the data-binding
// compiler generates for each app and DataBindingUtil creates (no artifact carries it). It joins
// the app's own mapper, which brings the library mapper it depends on.
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {

    DataBinderMapperImpl() {
        addMapper(new com.bit.fuxingwuye.DataBinderMapperImpl());
    }
}
