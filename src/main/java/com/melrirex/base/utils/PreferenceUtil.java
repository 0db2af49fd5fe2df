/*
 * Wraps the app's default SharedPreferences in a process-wide singleton that batches writes
 * through one shared Editor and passes change events on to registered listeners. The setXValue
 * methods stage puts in the shared editor and create it on first use. The setXValueAndApply
 * variants and remove write out whatever is staged, then drop the editor so the next write starts
 * a new one. registerChangeListener must be called before added PreferencesListener instances
 * receive afterChange callbacks, and unRegisterChangeListener both detaches this object and
 * forgets every listener.
 */
package com.melrirex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 使用 PreferenceManager 实现 SharedPreferences 进行数据存储
 * 用于存储永久用户的基本数据, 本地存储器, 不建议存储大量数据在SharedPreferences中
 */
public class PreferenceUtil implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * volatile makes the instance built inside the synchronized block visible to threads that read
     * it without locking in the first check.
     */
    private static volatile PreferenceUtil instance; //PreferenceUtil 单例

    /**
     * Prevents registering this object twice with SharedPreferences and gates delivery in
     * onSharedPreferenceChanged.
     */
    private boolean hasRegister; //是否添加了OnSharedPreferenceChangeListener
    private List<PreferencesListener> listenerList;
    /**
     * Shared by every setter; puts staged by setIntValue, setStringValue and the rest stay pending
     * until apply, remove or one of the AndApply methods writes them.
     */
    private SharedPreferences.Editor editor;

    private final SharedPreferences mSharedPreferences;

    private Locale systemCurrentLocale = Locale.ENGLISH;

    public void setSystemCurrentLocale(Locale systemCurrentLocale) {
        this.systemCurrentLocale = systemCurrentLocale;
    }

    /**
     * newInstance PreferenceUtil 单例
     */
    public static PreferenceUtil newInstance(Context context) {
        // Double-checked locking: only the first caller's context builds the instance; later calls
        // return that instance and ignore their own context.
        if (instance == null) {
            synchronized (PreferenceUtil.class) {
                if (instance == null) {
                    instance = new PreferenceUtil(context);
                }
            }
        }

        return instance;
    }

    private PreferenceUtil(Context context) {
        this.mSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        this.listenerList = new ArrayList<>();
    }

    public SharedPreferences getSharedPreferences() {
        return mSharedPreferences;
    }

    /**
     * 是否存在指定key
     *
     * @param key
     */
    public void contains(String key) {
        mSharedPreferences.contains(key);
    }

    /**
     * 删除指定的键/值对
     *
     * @param key
     */
    public void remove(String key) {
        // Reusing the shared editor means remove also writes any values staged by earlier
        // setXValue calls.
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }

        // commit writes synchronously on the calling thread, unlike the asynchronous apply used by
        // the setters.
        editor.remove(key).commit();

        // Cleared so the next setter starts with a new editor.
        editor = null;
    }

    /**
     * 异步保存数据
     */
    public void apply() {
        // Does nothing when no setter has run since the editor was last dropped.
        if (editor != null) {
            editor.apply();
        }
    }

    /**
     * 获取int值
     *
     * @param key      键
     * @param defValue 默认值
     */
    public int getIntValue(String key, int defValue) {
        return mSharedPreferences.getInt(key, defValue);
    }

    /**
     * 保存int值
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setIntValue(String key, int value) {
        // Lazily creates the shared editor; the put stays pending until something writes it.
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }

        editor.putInt(key, value);
    }

    /**
     * 保存int值并异步更新数据
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setIntValueAndApply(String key, int value) {
        setIntValue(key, value);
        // setIntValue has just made sure the editor exists, so this apply also writes any values
        // staged earlier; dropping the reference afterwards makes the next setter start fresh.
        editor.apply();
        editor = null;
    }

    /**
     * 获取long值
     *
     * @param key      键
     * @param defValue 默认值
     */
    public long getLongValue(String key, long defValue) {
        return mSharedPreferences.getLong(key, defValue);
    }

    /**
     * 保存long值
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setLongValue(String key, long value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }

        editor.putLong(key, value);
    }

    /**
     * 保存long值并异步更新数据
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setLongValueAndApply(String key, long value) {
        setLongValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 获取Boolean值
     *
     * @param key      键
     * @param defValue 默认值
     */
    public boolean getBooleanValue(String key, boolean defValue) {
        return mSharedPreferences.getBoolean(key, defValue);
    }

    /**
     * 保存Boolean值
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setBooleanValue(String key, boolean value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }

        editor.putBoolean(key, value);
    }

    /**
     * 保存Boolean值并异步更新数据
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setBooleanValueAndApply(String key, boolean value) {
        setBooleanValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 获取String值
     *
     * @param key      键
     * @param defValue 默认值
     */
    public String getStringValue(String key, String defValue) {
        return mSharedPreferences.getString(key, defValue);
    }

    /**
     * 保存String值
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setStringValue(String key, String value) {
        if (editor == null) {
            editor = mSharedPreferences.edit();
        }

        editor.putString(key, value);
    }

    /**
     * 保存String值并异步更新数据
     *
     * @param key   键
     * @param value 保存的值
     */
    public void setStringValueAndApply(String key, String value) {
        setStringValue(key, value);
        editor.apply();
        editor = null;
    }

    /**
     * 通知已添加的监听器（倒序）
     *
     * @param sharedPreferences
     * @param key
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (hasRegister && listenerList != null) {
            // Runs from the last added listener to the first, so with A added before B, B hears
            // each change before A.
            for (int i = listenerList.size() - 1; i >= 0; i--) {
                listenerList.get(i).afterChange(sharedPreferences, key);
            }
        }
    }

    /**
     * 注册OnSharedPreferenceChangeListener
     */
    public void registerChangeListener() {
        if (!hasRegister) {
            // SharedPreferences now calls this object on every change; hasRegister stops a second
            // registration.
            mSharedPreferences.registerOnSharedPreferenceChangeListener(this);
            hasRegister = true;
        }
    }

    /**
     * 移除OnSharedPreferenceChangeListener
     */
    public void unRegisterChangeListener() {
        if (hasRegister) {
            mSharedPreferences.unregisterOnSharedPreferenceChangeListener(this);
            hasRegister = false;
        }

        if (listenerList != null) {
            // Listeners are forgotten on unregister, so callers must add them again after the next
            // registerChangeListener.
            listenerList.clear();
        }
    }

    /**
     * 添加监听器
     *
     * @param listener
     */
    public void addListener(PreferencesListener listener) {
        // Null is ignored, but nothing checks for duplicates: a listener added twice is called
        // twice per change.
        if (listener != null) {
            listenerList.add(listener);
        }
    }

    /**
     * Callback that receives the preferences and the changed key, forwarded from
     * onSharedPreferenceChanged.
     */
    public interface PreferencesListener {
        void afterChange(SharedPreferences sharedPreferences, String key);
    }
}
