/*
 * Defines route strings of the form "/group/name" as constants, so each screen is looked up by one
 * shared path text that registrants and callers must match exactly.
 */
package com.melrirex.base.constants

interface PathConstants {

    /**
     * Keeping the constants in the interface's companion lets callers write
     * PathConstants.MAIN_ACTIVITY without an instance or an implementation.
     */
    companion object {
        const val MAIN_ACTIVITY: String = "/main/activity_main"

        // net
        const val NET_NET_FRAGMENT: String = "/net/fragment_net"

        // user
        const val USER_USER_FRAGMENT: String = "/user/fragment_user"
        const val USER_LOGIN_ACTIVITY: String = "/user/activity_login"
        /**
         * It sits under the user heading, but its first segment is common, so it belongs to the
         * common group, as WEB_VIEW_ACTIVITY does.
         */
        const val UPDATE_ACTIVITY: String = "/common/activity_update"
        const val USER_ACCOUNT_SAFE_ACTIVITY: String = "/user/activity/accountSafe"
        const val WEB_VIEW_ACTIVITY: String = "/common/activity_web"
        const val USER_SETTING_ACTIVITY: String = "/user/activity/setting"
        const val USER_MESSAGE_ACTIVITY: String = "/user/activity/message"
        const val USER_LANGUAGE_ACTIVITY: String = "/user/activity/language"
        const val USER_SUGGEST_ACTIVITY: String = "/user/activity/suggest"

        // wifi net
        const val WIFI_NET_ACTIVITY: String = "/wifi_net/activity_wifi_net"
        /**
         * Its first segment is wifiNet, not wifi_net as in its neighbours, so it falls in a
         * separate group; the segment text must match exactly.
         */
        const val WIFI_NET_EDIT_NAME_ACTIVITY: String = "/wifiNet/activity/editName"
        const val WIFI_NET_QR_CODE_SCAN_ACTIVITY: String = "/wifi_net/activity_QR_CODE_SCAN"

        // home
        const val HOME_FRAGMENT: String = "/main/fragment_main"

        // shop
        const val SHOP_MAIN_FRAGMENT: String = "/shop/fragment/main"
        const val SHOP_ACTIVITY_WEB: String = "/shop/activity/web"

        // information
        const val INFO_INFO_FRAGMENT: String = "/info/fragment_info"
        const val INFO_INFO_DETAIL_ACTIVITY: String = "/info/activity_info_detail"

        // Bluetooth
        const val BLE_SCAN_START_ACTIVITY: String = "/bleContent/activity/start"
        const val BLE_SCAN_ACTIVITY: String = "/bleContent/activity/scan"

        // qRCode
        const val QRCODE_SCAN_ACTIVITY: String = "/LibQrCode/scan_activity"

        // massage
        const val MASSAGE_MAIN_ACTIVITY: String = "/massage/massage_main_activity"

        //服务页面
        const val SERVICE_SERVICE_FRAGMENT: String = "/service/fragment_service"
        const val SERVICE_SERVICE_ACTIVITY_COMMON: String = "/service/activity/common"

        //简单 web 页面
        const val SIMPLE_WEB_ACTIVITY: String = "/common/activity_simple_web"

        //场景 fragment
        const val SCENES_MAIN_FRAGMENT: String = "/scenes/fragment/main"

        /**
         * The health-list and location-map routes share the scenes/health prefix, while the shop
         * route uses scenes/shop.
         */
        const val SCENES_HEALTH_LIST_ACTIVITY: String = "/scenes/health/activity/healthlist"
        const val SCENES_SHOP_LIST_ACTIVITY: String = "/scenes/shop/activity/shopinfo"
        const val SCENES_LOCATION_MAP_ACTIVITY: String = "/scenes/health/activity/locationmap"
        /**
         * This path and the next differ only in the letter case of the final segment; string
         * matching is case-sensitive, so they are two routes.
         */
        const val SCENES_DEVICE_SHARE_ACTIVITY: String = "/scenes/deviceshare/activity/deviceshare"
        const val SCENES_DEVICE_SHARE_USER_LIST_ACTIVITY: String = "/scenes/deviceshare/activity/deviceShare"
        const val SCENES_DEVICE_UPDATE_INFO_ACTIVITY: String = "/scenes/deviceshare/activity/deviceUpdateinfo"
        const val SCENES_DEVICE_UPDATE_ACTIVITY: String = "/scenes/deviceshare/activity/deviceUpdate"
        /**
         * The last segment reads deviceManager although the constant speaks of messages; callers
         * reach whatever is registered under this text.
         */
        const val SCENES_DEVICE_MESSAGE_ACTIVITY: String = "/scenes/deviceshare/activity/deviceManager"
    }

}
