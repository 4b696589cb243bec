package com.amazon.digitalmusicxp.models

/**
 * Marks a model that the shared queue library exports to JavaScript builds; it has no effect on
 * the JVM.
 */
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class JsExport
