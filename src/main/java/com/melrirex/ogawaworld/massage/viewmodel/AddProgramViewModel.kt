/*
 * Builds the data for a massage program picker and writes the user's choices back to the local
 * database. getProgramList merges the built-in ProgramEnum entries with the custom programs
 * returned by device628Y2ApiService. It marks as selected those already stored as DbProgramBean
 * rows, then publishes type headers, per-category lists and one flat list through LiveData.
 * updateProgramListInDB reads the select flag of those same ProgramBean objects back, so it does
 * nothing until getProgramList has published them. After saving, it posts
 * REFRESH_MAIN_PROGRAM_LIST on LiveEventBus.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.ProgramBean
import com.melrirex.ogawaworld.massage.bean.ProgramTypeBean
import com.melrirex.ogawaworld.massage.database.DbProgramBean
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum
import org.litepal.LitePal
import org.litepal.extension.find
import org.litepal.extension.findAll
import org.litepal.extension.saveAll

class AddProgramViewModel : Device628Y2BaseViewModel() {
    /**
     * Turns false when loading starts and true only after the three lists below have been set, so
     * an observer reacting to true can read them.
     */
    var mGetProgramList = MutableLiveData<Boolean>()
    var mTypeList = MutableLiveData<ArrayList<ProgramTypeBean>>()
    /**
     * The outer list index means 0 full, 1 partial, 2 global, 3 special and 4 custom, in the order
     * they are added at the end of getProgramList.
     */
    var mClassifyProgramList = MutableLiveData<ArrayList<ArrayList<ProgramBean>>>()
    /**
     * Holds the same ProgramBean instances as mClassifyProgramList, so a select change made
     * through either list is seen by both.
     */
    var mAllProgramList = MutableLiveData<ArrayList<ProgramBean>>()

    /**
     * 获取program列表
     */
    fun getProgramList(context: Context) {
        launch {
            mGetProgramList.value = false
            // Rows saved earlier by updateProgramListInDB, used here only to preset the select
            // flag.
            val dbProgramBeanList = LitePal.findAll<DbProgramBean>()
            val typeList = ArrayList<ProgramTypeBean>()
            val allLists = ArrayList<ArrayList<ProgramBean>>()
            val allProgramList = ArrayList<ProgramBean>()
            val fullProgramList = ArrayList<ProgramBean>()
            val partProgramList = ArrayList<ProgramBean>()
            val globalProgramList = ArrayList<ProgramBean>()
            val specialProgramList = ArrayList<ProgramBean>()
            val customProgramList = ArrayList<ProgramBean>()
            var programBean: ProgramBean
            // One header per ProgramTypeEnum value, in enum declaration order; a null drawable
            // throws here through the !! operator.
            ProgramTypeEnum.values().forEach {
                typeList.add(
                    ProgramTypeBean(
                        context.getString(it.nameRes),
                        context.getDrawable(it.imgRes)!!
                    )
                )
            }
            ProgramEnum.values().forEach {
                programBean = ProgramBean(
                    it.programId,
                    it.programNameRes,
                    "",
                    it.programIconRes,
                    it.command,
                    it.bleType
                )
                // Matches by programId; for example, stored ids [5, 7] mark programs 5 and 7
                // selected and leave every other built-in program false.
                for (i in dbProgramBeanList.indices) {
                    if (it.programId == dbProgramBeanList[i].programId) {
                        programBean.select = true
                        break
                    }
                }
                // The four checks are independent, so a typeId matching none of them leaves the
                // program only in allProgramList.
                if (it.typeId == ProgramTypeEnum.FULL.typeId) {
                    fullProgramList.add(programBean)
                }
                if (it.typeId == ProgramTypeEnum.PARTIAL.typeId) {
                    partProgramList.add(programBean)
                }
                if (it.typeId == ProgramTypeEnum.GLOBAL.typeId) {
                    globalProgramList.add(programBean)
                }
                if (it.typeId == ProgramTypeEnum.SPECIAL.typeId) {
                    specialProgramList.add(programBean)
                }
                allProgramList.add(programBean)
            }
            //获取自定义按摩Program
            val customProgramsResponse = device628Y2ApiService.getCustomProgramList(
                getUserId(),
                DataManager.getInstance().typeCode
            )
            val customProgramResponses =
                dataConvert(customProgramsResponse)
            for (i in customProgramResponses.indices) {
                //判断该command是否已经存在
                var haveSave = false
                //先判断command是否在数据库中
                LitePal.where("command = ?", customProgramResponses[i].command)
                    .find<DbProgramBean>().let {
                        if (it.size > 0) {
                            haveSave = true
                        }
                    }
                // A sort of 1 to 3 picks a fixed custom slot id and name, and copies the command
                // into the Device628Y2 singleton; any other sort yields id 0 and name resource 0.
                // The 3 passed in each branch is the type given to every custom entry.
                programBean = when (customProgramResponses[i].sort) {
                    1 -> {
                        val id = com.melrirex.ogawaworld.device628y3.R.string.custom1
                        Device628Y2.getInstance().custom1Command =
                            customProgramResponses[i].command
                        ProgramBean(
                            Device628Y2Util.PROGRAM_ID_CUSTOM1,
                            id,
                            "",
                            com.melrirex.ogawaworld.device628y3.R.drawable.selector_custom_program,
                            customProgramResponses[i].command,
                            3,
                            customProgramResponses[i].sort,
                            haveSave
                        )
                    }
                    2 -> {
                        val id = com.melrirex.ogawaworld.device628y3.R.string.custom2
                        Device628Y2.getInstance().custom2Command =
                            customProgramResponses[i].command
                        ProgramBean(
                            Device628Y2Util.PROGRAM_ID_CUSTOM2,
                            id,
                            "",
                            com.melrirex.ogawaworld.device628y3.R.drawable.selector_custom_program,
                            customProgramResponses[i].command,
                            3,
                            customProgramResponses[i].sort,
                            haveSave
                        )
                    }
                    3 -> {
                        val id = com.melrirex.ogawaworld.device628y3.R.string.custom3
                        Device628Y2.getInstance().custom3Command =
                            customProgramResponses[i].command
                        ProgramBean(
                            Device628Y2Util.PROGRAM_ID_CUSTOM3,
                            id,
                            "",
                            com.melrirex.ogawaworld.device628y3.R.drawable.selector_custom_program,
                            customProgramResponses[i].command,
                            3,
                            customProgramResponses[i].sort,
                            haveSave
                        )
                    }
                    else -> {
                        ProgramBean(
                            0,
                            0,
                            "",
                            com.melrirex.ogawaworld.device628y3.R.drawable.selector_custom_program,
                            customProgramResponses[i].command,
                            3,
                            customProgramResponses[i].sort,
                            haveSave
                        )
                    }
                }
                customProgramList.add(programBean)
                // Custom entries are appended after all built-in ones in the flat list.
                allProgramList.add(programBean)
            }
            // This add order fixes the index meaning of mClassifyProgramList.
            allLists.add(fullProgramList)
            allLists.add(partProgramList)
            allLists.add(globalProgramList)
            allLists.add(specialProgramList)
            allLists.add(customProgramList)
            mTypeList.value = typeList
            mClassifyProgramList.value = allLists
            mAllProgramList.value = allProgramList
            // Set last so the other LiveData already hold the new lists when observers see true.
            mGetProgramList.value = true
        }
    }

    /**
     * 更新program列表
     */
    fun updateProgramListInDB() {
        // Used as an in-memory mirror that is changed during the loop, so later lookups see
        // earlier additions and removals.
        val dbProgramBeanList = LitePal.findAll<DbProgramBean>()
        // The value is null until getProgramList has finished; in that case nothing is written and
        // no refresh event is posted.
        if (mClassifyProgramList.value == null) {
            return
        }
        for (i in mClassifyProgramList.value!!.indices) {
            val programList = mClassifyProgramList.value!![i]
            for (j in programList.indices) {
                val program = programList[j]
                //先判断 program 在数据库中是否存在
                val exist = dbProgramBeanList.indexOfFirst { it.programId == program.programId }
                // Worked example: with stored ids [5, 7], program 7 unselected and program 9
                // selected, row 7 is deleted and the mirror becomes [5, 9] before saveAll.
                if (program.select && exist == -1) {
                    //add
                    val dbProgramBean = DbProgramBean(
                        program.programId,
                        program.nameResId,
                        program.iconResId,
                        program.command,
                        program.type,
                        program.name
                    )
                    // Only added to the mirror here; the row is written by saveAll after the loop.
                    dbProgramBeanList.add(dbProgramBean)
                } else if (!program.select && exist != -1) {
                    //delete
                    dbProgramBeanList[exist].delete()
                    // Removing the row from the mirror keeps later indexOfFirst lookups correct
                    // and keeps saveAll from writing the deleted row back.
                    dbProgramBeanList.removeAt(exist)
                }
            }
        }
        //更新列表
        dbProgramBeanList.saveAll()
        // Posted only after the save completes, always with the fixed payload 1.
        LiveEventBus.get("REFRESH_MAIN_PROGRAM_LIST", Int::class.java).post(1)
    }
}
