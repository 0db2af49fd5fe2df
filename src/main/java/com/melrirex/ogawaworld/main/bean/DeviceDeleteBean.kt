package com.melrirex.ogawaworld.main.bean

// 批量删除设备
class DeviceDeleteBean(
    val deviceIds: ArrayList<Int>,
)
