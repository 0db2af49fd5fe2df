// A stand-in for LitePal's Kotlin extensions (org.litepal.extension).
package org.litepal.extension

import org.litepal.FluentQuery
import org.litepal.LitePal
import org.litepal.crud.LitePalSupport

inline fun <reified T> LitePal.findAll(): MutableList<T> = findAll(T::class.java)

inline fun <reified T> FluentQuery.find(): List<T> = find(T::class.java)

/** Saves every model in one transaction. */
fun <T : LitePalSupport> Collection<T>.saveAll() {
    val db = LitePal.db()
    db.beginTransaction()
    try {
        forEach { it.save() }
        db.setTransactionSuccessful()
    } finally {
        db.endTransaction()
    }
}
