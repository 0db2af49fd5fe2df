package com.melrirex.ogawaworld.massage.bean

import android.graphics.drawable.Drawable

/**
 * 程序类型
 */
data class ProgramTypeBean(
    var name: String, //程序类型名称
    var imgDrawable: Drawable, //程序类型图标
)
