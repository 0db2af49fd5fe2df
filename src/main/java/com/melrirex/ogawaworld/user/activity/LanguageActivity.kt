/*
 * Lets the user choose between English and Chinese, holding the choice in `locale` until it is
 * confirmed. initView reads the current locale from LanguageUtil, marks the matching item view and
 * copies that locale into the field. Tapping an item changes only the field and the two item
 * selections. Only the tv_right click applies the choice, then leaves a single freshly opened main
 * screen.
 */
package com.melrirex.ogawaworld.user.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.manager.AcitivityUtil
import com.melrirex.base.utils.LanguageUtil
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.widget.LanguageItemView

@Route(path = PathConstants.USER_LANGUAGE_ACTIVITY)
class LanguageActivity : BaseActivity(), View.OnClickListener {

    /**
     * Pending choice. initView overwrites it with the current locale, so confirming without
     * tapping an item re-applies the locale already in use.
     */
    private var locale = LanguageUtil.LOCALE_ENGLISH

    override fun getLayoutId(): Int {
        return R.layout.activity_language
    }

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.language))
        setShowRight()
        setRightTitle(getString(R.string.sure))
        setRightClickListener(this)
        findViewById<LanguageItemView>(R.id.item_english).setOnClickListener(this)
        findViewById<LanguageItemView>(R.id.item_chinese).setOnClickListener(this)
        setRightClickListener(this)
        // If the stored locale equals neither constant, neither item is shown selected, but
        // `locale` still takes that value.
        val curLocal = LanguageUtil.getLocale(this)
        findViewById<LanguageItemView>(R.id.item_english).setSelect(curLocal == LanguageUtil.LOCALE_ENGLISH)
        findViewById<LanguageItemView>(R.id.item_chinese).setSelect(curLocal == LanguageUtil.LOCALE_CHINESE)
        locale = curLocal
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.item_english -> {
                locale = LanguageUtil.LOCALE_ENGLISH
                findViewById<LanguageItemView>(R.id.item_english).setSelect(true)
                findViewById<LanguageItemView>(R.id.item_chinese).setSelect(false)
            }

            R.id.item_chinese -> {
                locale = LanguageUtil.LOCALE_CHINESE
                findViewById<LanguageItemView>(R.id.item_english).setSelect(false)
                findViewById<LanguageItemView>(R.id.item_chinese).setSelect(true)
            }

            R.id.tv_right -> {
                // The locale is saved before the other activities are closed and the main route is
                // opened; this screen finishes last, after the navigation call.
                LanguageUtil.updateLocale(this, locale)
                AcitivityUtil.getInstance().finishAllOtherActivity(this)
                ARouter.getInstance().build("/main/activity_main").navigation()
                finish()
            }
        }
    }
}
