/*
 * Marker annotation, kept at runtime, for classes, fields, functions and constructors.
 */
package com.callalin.core_ktx.core.utils

@Target(
    AnnotationTarget.CLASS,
    AnnotationTarget.FIELD,
    AnnotationTarget.FUNCTION,
    AnnotationTarget.CONSTRUCTOR
)
@Retention(AnnotationRetention.RUNTIME)
annotation class ExcludeFromDocs
