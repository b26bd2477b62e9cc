package androidx.databinding;

/**
 * The mapper DataBindingUtil instantiates: the app's mapper, which brings in every module's mapper
 * through collectDependencies.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.dorroren.niviewapp.DataBinderMapperImpl());
  }
}
