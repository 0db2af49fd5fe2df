// A stand-in for LitePal's column annotation (org.litepal.annotation.Column).
package org.litepal.annotation

/**
 * Column options of a model field; unique adds a UNIQUE constraint.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Column(val unique: Boolean = false)
