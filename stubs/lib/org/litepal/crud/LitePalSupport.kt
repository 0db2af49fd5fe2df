// A stand-in for LitePal's model base class (org.litepal.crud.LitePalSupport).
package org.litepal.crud

import org.litepal.LitePal

/**
 * Base of a stored model: a row is inserted by the first save, updated by later ones.
 */
open class LitePalSupport {
    internal var baseObjId: Long = 0

    fun save(): Boolean {
        val table = LitePal.table(javaClass)
        val values = LitePal.values(this)
        if (baseObjId > 0) return LitePal.db().update(table, values, "id = ?", arrayOf(baseObjId.toString())) > 0
        baseObjId = LitePal.db().insert(table, null, values).coerceAtLeast(0)
        return baseObjId > 0
    }

    fun delete(): Int {
        if (baseObjId <= 0) return 0
        return LitePal.db().delete(LitePal.table(javaClass), "id = ?", arrayOf(baseObjId.toString())).also { baseObjId = 0 }
    }
}
