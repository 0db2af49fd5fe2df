package com.melrirex.ogawaworld.massage.bean

import android.graphics.drawable.Drawable

/**
 * 光效数据
 */
class LightBean(
    var id: Int, //光效Id
    var name: String, //光效名称
    var icon: Drawable, //光效图标
    var command: String, //光效命令
    var select: Boolean = false //是否选中
)
