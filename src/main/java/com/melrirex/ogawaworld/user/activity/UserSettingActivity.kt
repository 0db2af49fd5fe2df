/*
 * Settings screen with three rows: the account-safety row opens the account-safe route, and the
 * privacy and user-agreement rows open the shared simple web activity with a url and a localized
 * title as extras. All three rows send clicks to onClick, which picks the destination by view id.
 */
package com.melrirex.ogawaworld.user.activity

import android.view.View
import android.widget.LinearLayout

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melrirex.base.base.BaseActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.user.R

@Route(path = PathConstants.USER_SETTING_ACTIVITY)
class UserSettingActivity : BaseActivity(),View.OnClickListener {

    override fun getLayoutId(): Int {
        return R.layout.activity_user_setting
    }
    override fun initView() {
        super.initView()
        setTitle(getString(R.string.setting))
        findViewById<LinearLayout>(R.id.accountSafeLL).setOnClickListener {
            ARouter.getInstance().build("/user/activity/accountSafe").navigation()
        }

        // All three rows share this activity as their listener, so each click goes through the id
        // checks in onClick.
        findViewById<LinearLayout>(R.id.accountSafeLL).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_privacy_clause).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_user_agreement).setOnClickListener(this)
    }

    /**
     * A null view gives a null id, which matches none of the ids, so nothing opens.
     */
    override fun onClick(v: View?) {
        var id= v?.id
        if (id==R.id.accountSafeLL){
            ARouter.getInstance().build("/user/activity/accountSafe").navigation()
        }else if(id==R.id.ll_privacy_clause){
            // Both web rows build the same route and differ only in the url and title extras.
            ARouter.getInstance().build("/common/activity_simple_web")
                .withString("url","https://docs.example/privacy/index-en-us.html")
                .withString("title",getString(R.string.privacy_clause))
                .navigation()
        }else if(id==R.id.ll_user_agreement){
            ARouter.getInstance().build("/common/activity_simple_web")
                .withString("url","https://docs.example/condition/index-en-us.html")
                .withString("title",getString(R.string.user_agreement))
                .navigation()
        }
    }
}
