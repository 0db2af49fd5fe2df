/*
 * Builds the chair's main program list and loads the user's custom programs. getProgramList reads
 * every DbProgramBean row stored through LitePal and fills in name and icon resources by matching
 * programId against ProgramEnum. It then frames those rows with fixed entries and publishes the
 * result on mMainProgramList. getCustomProgramList fetches the server's custom programs for the
 * user and type code, copies each command into the Device628Y2 slot named by its sort, and wraps
 * each one in a ProgramBean. Both run inside launch and move loadState from Loading to Success.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.dataConvert
import com.melrirex.base.bean.LoadState
import com.melrirex.base.launch
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.ProgramBean
import com.melrirex.ogawaworld.massage.bean.custom.response.CustomProgramResponse
import com.melrirex.ogawaworld.massage.database.DbProgramBean
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import org.litepal.LitePal

class Device628Y2MainViewModel : Device628Y2BaseViewModel() {
    /**
     * Holds the list assembled by getProgramList, with the fixed entries around the stored rows.
     */
    internal val mMainProgramList = MutableLiveData<MutableList<DbProgramBean>>()

    fun getProgramList() {
        launch({
            loadState.value = LoadState.Loading("")
            var list = LitePal.findAll(DbProgramBean::class.java)
            // Every enum value is compared with every stored row, so all rows sharing a programId
            // get that enum's resources. A row whose programId matches no enum keeps the resource
            // ids it was loaded with.
            for (programEnum in ProgramEnum.values()) {
                list.run {
                    for (i in 0 until size) {
                        if (programEnum.programId == list[i].programId) {
                            list[i].nameResId = programEnum.programNameRes
                            list[i].iconResId = programEnum.programIconRes
                        }
                    }
                }
            }
            // DEMO goes to index 0 and then CHAIR_DOCTOR to index 1, so the order ends as DEMO,
            // CHAIR_DOCTOR, stored rows, SPOT_MASSAGE, AUTO_MASSAGE and the add entry. With two
            // stored rows the list holds seven entries, and an empty table still yields the five
            // fixed ones.
            list.add(0, DbProgramBean(ProgramEnum.DEMO.programId, ProgramEnum.DEMO.programNameRes, ProgramEnum.DEMO.programIconRes, ProgramEnum.DEMO.command, ProgramEnum.DEMO.bleType, ""))
            list.add(1, DbProgramBean(ProgramEnum.CHAIR_DOCTOR.programId, ProgramEnum.CHAIR_DOCTOR.programNameRes, ProgramEnum.CHAIR_DOCTOR.programIconRes, ProgramEnum.CHAIR_DOCTOR.command, ProgramEnum.CHAIR_DOCTOR.bleType, ""))
            list.add(DbProgramBean(ProgramEnum.SPOT_MASSAGE.programId, ProgramEnum.SPOT_MASSAGE.programNameRes, ProgramEnum.SPOT_MASSAGE.programIconRes, ProgramEnum.SPOT_MASSAGE.command, ProgramEnum.SPOT_MASSAGE.bleType, ""))
            list.add(DbProgramBean(ProgramEnum.AUTO_MASSAGE.programId, ProgramEnum.AUTO_MASSAGE.programNameRes, ProgramEnum.AUTO_MASSAGE.programIconRes, ProgramEnum.AUTO_MASSAGE.command, ProgramEnum.AUTO_MASSAGE.bleType, ""))
            // "Add programs" entry at the end of the list
            list.add(DbProgramBean(Device628Y2.PROGRAM_ID_ADD_PROGRAM, R.string.main_program_add_programs, R.drawable.selector_add_programs, "", 0, ""))
            mMainProgramList.value = list
            loadState.value = LoadState.Success()
        })
    }

    fun getCustomProgramList() {
        launch({
            loadState.value = LoadState.Loading("")
            val list = mutableListOf<ProgramBean>()
            // The response is unwrapped by dataConvert into the user's custom programs for the
            // current device type code.
            val data: List<CustomProgramResponse> = device628Y2ApiService.getCustomProgramList(getUserId(), DataManager.getInstance().typeCode).dataConvert()
            val device628y2 = Device628Y2.getInstance()
            device628y2.apply {
                for (i in data.indices) {
                    data[i].run {
                        // The sort value chooses both the cached command slot and the program id.
                        // For example, sort 3 sets custom3Command and yields PROGRAM_ID_CUSTOM3,
                        // while any other value yields id 0 and caches nothing.
                        val programId = when (sort) {
                            1 -> {
                                device628y2.custom1Command = command
                                Device628Y2Util.PROGRAM_ID_CUSTOM1
                            }
                            2 -> {
                                device628y2.custom2Command = command
                                Device628Y2Util.PROGRAM_ID_CUSTOM2
                            }
                            3 -> {
                                device628y2.custom3Command = command
                                Device628Y2Util.PROGRAM_ID_CUSTOM3
                            }
                            else -> 0
                        }
                        // Each response is turned into a ProgramBean that carries its own name,
                        // command and sort with the custom program selector drawable.
                        list.add(ProgramBean(programId, 0, name, R.drawable.selector_custom_program, command, 3, sort))
                    }
                }
            }
            // The CREATE_NEW entry is put first only while fewer than three programs came back.
            // For example, two responses give three entries with create first, and three responses
            // give no create entry.
            if (data.size < 3) list.add(0, ProgramBean(ProgramEnum.CREATE_NEW.programId, ProgramEnum.CREATE_NEW.programNameRes, "", ProgramEnum.CREATE_NEW.programIconRes, ProgramEnum.CREATE_NEW.command, ProgramEnum.CREATE_NEW.bleType))
            loadState.value = LoadState.Success()
        })
    }
}
