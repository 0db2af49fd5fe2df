// A stand-in for LitePal (org.litepal), which no registry serves: a small object store on Android's
// SQLite with only the members this app calls. One table per model class, named after it, with an
// `id` key and a column for each field; values always go in as bound arguments.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * Entry point: [initialize] once at start, then queries by model class.
 */
object LitePal {
    private lateinit var context: Context
    private var db: SQLiteDatabase? = null
    private val tables = HashSet<Class<*>>()

    @JvmStatic
    fun initialize(context: Context) {
        this.context = context.applicationContext
        db?.close()
        db = null
        tables.clear()
    }

    @JvmStatic
    fun <T> findAll(modelClass: Class<T>): MutableList<T> = query(modelClass, emptyArray())

    /** conditions[0] is the where clause with `?` placeholders, the rest are its values. */
    @JvmStatic
    fun where(vararg conditions: String) = FluentQuery(conditions)

    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String): Int =
        db().delete(table(modelClass), conditions.firstOrNull(), conditions.drop(1).toTypedArray())

    internal fun db(): SQLiteDatabase =
        db ?: context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null).also { db = it }

    internal fun table(modelClass: Class<*>): String {
        if (tables.add(modelClass)) db().execSQL("CREATE TABLE IF NOT EXISTS ${modelClass.simpleName} (id INTEGER PRIMARY KEY AUTOINCREMENT" +
                fields(modelClass).joinToString("") { f ->
                    ", ${f.name} " + (if (f.type == String::class.java) "TEXT" else "INTEGER") +
                            (if (f.getAnnotation(Column::class.java)?.unique == true) " UNIQUE" else "")
                } + ")")
        return modelClass.simpleName
    }

    internal fun fields(modelClass: Class<*>): List<Field> =
        generateSequence<Class<*>>(modelClass) { it.superclass }.takeWhile { it != LitePalSupport::class.java }
            .flatMap { it.declaredFields.asSequence() }
            .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
            .onEach { it.isAccessible = true }.toList()

    internal fun values(model: LitePalSupport) = ContentValues().apply {
        fields(model.javaClass).forEach { f ->
            when (val v = f.get(model)) {
                is Int -> put(f.name, v)
                is Long -> put(f.name, v)
                is Boolean -> put(f.name, v)
                else -> put(f.name, v?.toString())
            }
        }
    }

    internal fun <T> query(modelClass: Class<T>, conditions: Array<out String>): MutableList<T> =
        db().query(table(modelClass), null, conditions.firstOrNull(), conditions.drop(1).toTypedArray(), null, null, "id")
            .use { c -> MutableList(c.count) { c.moveToPosition(it); read(modelClass, c) } }

    private fun <T> read(modelClass: Class<T>, c: Cursor): T {
        val model = modelClass.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
        (model as LitePalSupport).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"))
        fields(modelClass).forEach { f ->
            val i = c.getColumnIndexOrThrow(f.name)
            f.set(model, when (f.type) {
                Int::class.java -> c.getInt(i)
                Long::class.java -> c.getLong(i)
                Boolean::class.java -> c.getInt(i) != 0
                else -> c.getString(i)
            })
        }
        return model
    }
}

/**
 * A where clause waiting for the model class to run on.
 */
class FluentQuery(private val conditions: Array<out String>) {
    fun <T> find(modelClass: Class<T>): List<T> = LitePal.query(modelClass, conditions)
}
