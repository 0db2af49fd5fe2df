/*
 * Holds one preset program as a LitePal-persisted row, mirroring ProgramBean's fields except sort
 * and select.
 */
package com.melrirex.ogawaworld.massage.database

import org.litepal.annotation.Column
import org.litepal.crud.LitePalSupport

/**
 * 预设程序本地数据
 */
class DbProgramBean() : LitePalSupport() {
    /**
     * UNIQUE column, so the database rejects a second row with the same programId.
     */
    @Column(unique = true)
    var programId: Int = -1 //预设程序Id
    var name: String = "" //预设程序名称
    var command: String = "" //预设命令
    var nameResId: Int = 0 //预设程序名称Id
    var iconResId: Int = 0 //预设程序图标Id
    var type: Int = 0  //程序类型
    /**
     * Takes name last, unlike the field order, so positional calls must follow this parameter
     * order.
     */
    constructor(
        programId: Int,
        nameResId: Int,
        iconResId: Int,
        command: String,
        type: Int,
        name: String
    ) : this() {
        this.programId = programId
        this.nameResId = nameResId
        this.iconResId = iconResId
        this.command = command
        this.type = type
        this.name = name
    }
}
