/*
 * The constructor registers three module packages through addMapper, one string each; because they
 * are plain strings, the compiler does not catch a misspelled package name.
 */
package androidx.databinding;

/**
 * The app's binding mapper, which DataBindingUtil loads by this name: it merges the mappers of the
 * app's modules. They are named by package (the runtime adds ".DataBinderMapperImpl"), not
 * referenced, so a module whose mapper is not in the build yet is skipped and the others still bind.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper("com.callalin.tfdc");
    addMapper("com.callalin.platform.ui");
    addMapper("com.callalin.npaccount");
  }
}
