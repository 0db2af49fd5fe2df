package com.melrirex.ogawaworld.massage.bean

/**
 * 预设程序
 */
data class ProgramBean(
    var programId: Int, //预设程序id
    var nameResId: Int = 0, //预设程序名称Id
    var name: String = "", //预设程序名称
    var iconResId: Int, //预设程序图标id
    var command: String, //预设命令
    var type: Int, //程序类型
    var sort: Int = 0,  //程序排序
    var select: Boolean = false //是否被选中
)
