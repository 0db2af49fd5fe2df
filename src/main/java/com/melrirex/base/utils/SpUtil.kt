/*
 * Wraps one private SharedPreferences file, named from the package name plus ".preference", behind
 * static functions. set and get choose a typed setter or getter from the runtime type of the value
 * or the default. Other objects are stored as JSON strings, and getObject turns them back into
 * objects. set writes with commit, which waits for the disk write, while setObject, remove and
 * clear use apply, which returns before the write finishes. Each call fetches the preferences
 * again from the application context, so nothing has to be set up first.
 */
package com.melrirex.base.utils

import android.app.Application
import android.content.Context
import android.text.TextUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.google.gson.Gson
import com.melrirex.base.base.BaseApp

/**
 * SharePreferences简单封装，仅供参考
 *
 */
open class SpUtil {
    /**
     * Callers can use operator syntax: SpUtil[key] = value, SpUtil[key, default] and key in
     * SpUtil.
     */
    companion object {
        /**
         * 文件名称
         */
        private val FILE_NAME = BaseApp.appContext.packageName + ".preference"

        /**
         * Context上下文
         */
        private val mContext: Application = BaseApp.appContext

        /**
         * 存储类型
         *
         * @param key 键值
         * @param obj 保存值
         */

        operator fun set(key: String, obj: Any) {
            // Any other type is stored as a JSON string, e.g. the Double 1.5 is saved as the
            // string "1.5", so reading it with get and a Double default returns null.
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val editor = sp.edit()
            if (obj is String) {
                editor.putString(key, obj)
            } else if (obj is Int) {
                editor.putInt(key, obj)
            } else if (obj is Boolean) {
                editor.putBoolean(key, obj)
            } else if (obj is Float) {
                editor.putFloat(key, obj)
            } else if (obj is Long) {
                editor.putLong(key, obj)
            } else {
                editor.putString(key, GsonUtils.toJson(obj))
            }
            // commit returns whether the write succeeded, but the result is ignored here.
            editor.commit()
        }

        /**
         * 对象转json保存
         */
        fun setObject(key: String, obj: Any?) {
            // A null object is stored as an empty string, which getObject later reads as null.
            var json = ""
            if (obj != null) {
                val gson = Gson()
                json = gson.toJson(obj)
            }
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.putString(key, json)
            editor.apply()
        }

        /**
         * 获取类型
         *
         * @param key           键值
         * @param defaultObject 默认值
         * @return 获取的结果
         */

        operator fun get(key: String, defaultObject: Any?): Any? {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            // The default's type picks the getter, and a null or unsupported default returns null
            // without reading. If the key holds a different stored type, SharedPreferences throws
            // ClassCastException.
            when (defaultObject) {
                is String -> {
                    return sp.getString(key, defaultObject)
                }
                is Int -> {
                    return sp.getInt(key, defaultObject)
                }
                is Boolean -> {
                    return sp.getBoolean(key, defaultObject)
                }
                is Float -> {
                    return sp.getFloat(key, defaultObject)
                }
                is Long -> {
                    return sp.getLong(key, defaultObject)
                }
                else -> return null
            }
        }

        /**
         * 对象转换
         *
         *
         * @param key           键值
         * @param clazz 对象
         * @return 获取的结果
         */
        fun <E> getObject(key: String, clazz: Class<E>): E? {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val json = sp.getString(key, null)
            // A missing key or an empty string returns null. Text that Gson can't parse is logged
            // and also returns null.
            if (!TextUtils.isEmpty(json)) {
                val gson = Gson()
                try {
                    return gson.fromJson(json, clazz)
                } catch (e: Exception) {
                    LogUtils.e("格式化错误：$json:$e")
                }

            }
            return null
        }


        fun remove(key: String) {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.remove(key)
            editor.apply()
        }

        /**
         * Removes every key in this file, including all the keys named below.
         */
        fun clear() {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            val editor = sp.edit()
            editor.clear()
            editor.apply()
        }

        /**
         * 查询某个key是否存
         */
        operator fun contains(key: String): Boolean {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            return sp.contains(key)
        }

        /**
         * 返回所有的键值对
         *
         * @return 键值对
         */
        fun getAll(): Map<String, *> {
            val sp = mContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
            return sp.all
        }

        /**
         * 常量
         */
        const val LANGUAGE = "language"
        /**
         * These strings are the stored key names, so changing a value leaves data saved under the
         * old name unreachable.
         */
        const val AGREE_PRIVACY_POLICY = "AGREE_PRIVACY_POLICY"
        const val APP_LANGUAGE = "APP_LANGUAGE"
        const val USER = "com.melrirex.ogawaworld.user.user"
        const val USER_ID = "user_id"
        const val USER_TOKEN = "user_token"
        const val IMAGE_SRC = "imageSrc"
        const val TYPE_CODE = "typeCode"
        const val CITY_DATA = "CITY_DATA"
        const val SN ="sn"
    }
}
