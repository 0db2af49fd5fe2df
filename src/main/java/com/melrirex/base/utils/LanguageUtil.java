/*
 * Stores the app's chosen language as a Gson JSON string in a private SharedPreferences file and
 * applies it to the application-wide Resources configuration. updateLocale pushes a Locale into
 * that configuration, then calls setLocale to persist it, which also mirrors English and Chinese
 * into SpUtil.LANGUAGE. getLocale reads the stored value back and falls back to English.
 * needUpdateLocale compares a Locale with the first configured locale, so callers can skip an
 * update that would change nothing.
 */
package com.melrirex.base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.google.gson.Gson;

import java.util.Locale;

public class LanguageUtil {
    public static final String LOCALE_SP = "LOCALE_SP";
    public static final String LOCALE_SP_KEY = "LOCALE_SP_KEY";

    public static final Locale LOCALE_CHINESE = Locale.CHINESE;//中文
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;//英文
    public  static final Locale LOCALE_KOREA = Locale.KOREA; //韩语

    /**
     * 获取保存的Locale信息
     *
     * @param context
     * @return
     */
    public static Locale getLocale(Context context) {
        //获取保存的语言环境
        SharedPreferences preferences = context.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE);
        String localeStr = preferences.getString(LOCALE_SP_KEY, "");
        // Gson turns the stored JSON string back into a Locale; when nothing has been saved, the
        // default "" parses to null, so LOCALE_ENGLISH is returned.
        Locale locale = new Gson().fromJson(localeStr, Locale.class);
        return locale == null ? LOCALE_ENGLISH : locale;
    }

    /**
     * 保存Locale信息
     *
     * @param context
     * @param locale
     */
    private static void setLocale(Context context, Locale locale) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE).edit();
        String localeStr = new Gson().toJson(locale);
        // Gson writes a Locale as a quoted string, so LOCALE_ENGLISH serializes to "\"en\"" and
        // LOCALE_CHINESE to "\"zh\""; any other locale, LOCALE_KOREA included, matches neither
        // branch and leaves SpUtil.LANGUAGE as it was.
        if (localeStr.equals("\"en\"")){
            SpUtil.Companion.set(SpUtil.LANGUAGE, "en_US" );
        }else if (localeStr.equals("\"zh\"")){
            SpUtil.Companion.set(SpUtil.LANGUAGE, "zh_CN" );
        }
        editor.putString(LOCALE_SP_KEY, localeStr);
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    /**
     * 更新Locale
     *
     * @param context
     * @param locale
     */
    public static void updateLocale(Context context, Locale locale) {
        Resources resource = context.getApplicationContext().getResources();
        Configuration configuration = resource.getConfiguration();
        // From API 24 the configuration holds a LocaleList; a one-element list makes the given
        // locale the first entry, which is the one needUpdateLocale compares against.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(locale);
            LocaleList localeList = new LocaleList(locale);
            configuration.setLocales(localeList);
            context.createConfigurationContext(configuration);
            resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        } else {
            configuration.setLocale(locale);
            resource.updateConfiguration(configuration, resource.getDisplayMetrics());
        }
        // Persisting comes after the configuration change, so a later getLocale returns the locale
        // just applied.
        setLocale(context, locale);
    }

    /**
     * 判断Locale和当前应用配置是否一致
     *
     * @param context
     * @param locale
     * @return 是否需要更新
     */
    public static boolean needUpdateLocale(Context context, Locale locale) {
        Configuration configuration = context.getApplicationContext().getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // True when the locale differs from the first configured locale, meaning updateLocale
            // has work to do.
            return !locale.equals(configuration.getLocales().get(0));
        } else {
            return !locale.equals(configuration.locale);
        }

    }


    /**
     * Reads the locale from the given context's own resources rather than the application's; it is
     * reached only through getLocal.
     */
    private static Locale getCurrentLocale(Context context) {
        Locale systemCurrentLocal;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            systemCurrentLocal = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            systemCurrentLocal = context.getResources().getConfiguration().locale;
        }
        return systemCurrentLocal;
    }

    /**
     * 获取当前语言
     *
     * @param context
     * @return
     */
    public static Locale getLocal(Context context) {
        return getLocale(context) != null ? getLocale(context) : getCurrentLocale(context);
    }
}
