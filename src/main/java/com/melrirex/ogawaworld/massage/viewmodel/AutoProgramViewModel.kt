/*
 * Builds the grouped massage-program lists a chair screen shows, and refreshes or deletes the
 * user's custom programs. Built-in programs come from ProgramEnum and are sorted into four groups
 * by type id; custom programs are fetched from the API for the current user and device type code.
 * Each fetched custom program also has its command stored in the Device628Y2 singleton slot named
 * by its sort value. getAutoProgramList must have published a list before getCustomProgramList
 * runs, because the refresh overwrites index 4 of that list. Progress goes to loadState, and
 * refresh and delete outcomes go out as single-shot events.
 */
package com.melrirex.ogawaworld.massage.viewmodel

import androidx.lifecycle.MutableLiveData
import com.melrirex.base.dataConvert
import com.melrirex.base.launch
import com.melrirex.base.bean.LoadState
import com.melrirex.base.livedata.SingleLiveEvent
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.basecommon.data.DataManager
import com.melrirex.ogawaworld.basecommon.util.getUserId
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.bean.ProgramBean
import com.melrirex.ogawaworld.massage.bean.custom.response.CustomProgramResponse
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.enum_.ProgramTypeEnum

class AutoProgramViewModel : Device628Y2BaseViewModel() {
    /**
     * Outer list order is full, partial, global, special, then custom, so indices 0 to 4 hold
     * those groups.
     */
    var mAutoProgramList = MutableLiveData<ArrayList<ArrayList<ProgramBean>>>()
    val mCustomProgramList = SingleLiveEvent<List<CustomProgramResponse>>()
    /**
     * Set false when a delete starts and true only after the delete call returns without throwing.
     */
    val mDeleteSuccess = SingleLiveEvent<Boolean>()
    val mGetCustomListSuccess = SingleLiveEvent<Boolean>()
    fun getAutoProgramList() {
        launch({
            loadState.value = LoadState.Loading("")
            val programList = ArrayList<ArrayList<ProgramBean>>()
            val overallProgramList = ArrayList<ProgramBean>()
            val backProgramList = ArrayList<ProgramBean>()
            val seatProgramList = ArrayList<ProgramBean>()
            val allRoundProgramList = ArrayList<ProgramBean>()
            val customProgramList = ArrayList<ProgramBean>()

            // Within each group, entries follow the enum's declaration order; an enum value whose
            // typeId matches none of the four types is left out of every group.
            ProgramEnum.values().forEach {
                if (it.typeId == ProgramTypeEnum.FULL.typeId) {
                    overallProgramList.add(ProgramBean(it.programId,it.programNameRes,"",
                        it.programIconRes,it.command,it.bleType))
                }
                if (it.typeId == ProgramTypeEnum.PARTIAL.typeId) {
                    backProgramList.add(ProgramBean(it.programId,it.programNameRes,"",
                        it.programIconRes,it.command,it.bleType))
                }
                if (it.typeId == ProgramTypeEnum.GLOBAL.typeId) {
                   allRoundProgramList.add(ProgramBean(it.programId,it.programNameRes,"",
                       it.programIconRes,it.command,it.bleType))
                }
                if (it.typeId == ProgramTypeEnum.SPECIAL.typeId) {
                   seatProgramList.add(ProgramBean(it.programId,it.programNameRes,"",
                       it.programIconRes,it.command,it.bleType))
                }
            }

            // Custom programs are looked up by both user id and device type code.
            val customPrograms = dataConvert(device628Y2ApiService.getCustomProgramList(getUserId(), DataManager.getInstance().typeCode))
            val device628Y2 = Device628Y2.getInstance()
            for (i in customPrograms.indices) {
                val item = customPrograms[i]
                // Sort values 1, 2 and 3 pick a custom slot id and store the command on the
                // device. Any other sort gets id 0 and stores no command, but the entry is still
                // listed.
                val programId = when(item.sort){
                    1 -> {
                        device628Y2.setCustom1Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM1
                    }
                    2 -> {
                        device628Y2.setCustom2Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM2
                    }
                    3 -> {
                        device628Y2.setCustom3Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM3
                    }
                    else ->0
                }
                // Custom entries carry no name resource (0) and show the server-provided name text
                // instead.
                customProgramList.add(ProgramBean(programId, 0, item.name, R.drawable.selector_custom_program, item.command, 3,item.sort))
            }
            // With fewer than three saved programs, a create-new entry is put first. For example,
            // two saved programs give a three-item list with create-new at index 0; three saved
            // programs give no create-new entry.
            if (customPrograms.size < 3) {
                customProgramList.add(0, ProgramBean(ProgramEnum.CREATE_NEW.programId,ProgramEnum.CREATE_NEW.programNameRes,"",
                    ProgramEnum.CREATE_NEW.programIconRes,ProgramEnum.CREATE_NEW.command,ProgramEnum.CREATE_NEW.bleType))
            }
            programList.add(overallProgramList)
            programList.add(backProgramList)
            programList.add(allRoundProgramList)
            programList.add(seatProgramList)
            programList.add(customProgramList)
            // The groups are published only once all five are built; if any step throws, the fail
            // branch sets Fail and leaves the previous list in place.
            mAutoProgramList.value = programList
            loadState.value = LoadState.Success()
        },{
            loadState.value = LoadState.Fail()
        })
    }

    /**
     * 自定义程序列表
     */
    fun getCustomProgramList() {
        launch({
            // Resetting to false first lets observers see a new true after each successful
            // refresh.
            mGetCustomListSuccess.value = false
            loadState.value = LoadState.Loading("")
            val customProgramList = ArrayList<ProgramBean>()
            // Repeats the slot mapping and create-new rule of getAutoProgramList, so a change to
            // one must be made in both.
            val customPrograms = dataConvert(device628Y2ApiService.getCustomProgramList(getUserId(), DataManager.getInstance().typeCode))
            val device628Y2 = Device628Y2.getInstance()
            for (i in customPrograms.indices) {
                val item = customPrograms[i]
                val programId = when(item.sort){
                    1 -> {
                        device628Y2.setCustom1Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM1
                    }
                    2 -> {
                        device628Y2.setCustom2Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM2
                    }
                    3 -> {
                        device628Y2.setCustom3Command(item.command)
                        Device628Y2Util.PROGRAM_ID_CUSTOM3
                    }
                    else ->0
                }
                customProgramList.add(ProgramBean(programId, 0, item.name, R.drawable.selector_custom_program, item.command, 3,item.sort))
            }
            if (customPrograms.size < 3) {
                customProgramList.add(0, ProgramBean(ProgramEnum.CREATE_NEW.programId,ProgramEnum.CREATE_NEW.programNameRes,"",
                    ProgramEnum.CREATE_NEW.programIconRes,ProgramEnum.CREATE_NEW.command,ProgramEnum.CREATE_NEW.bleType))
            }
            // index 4 holds the custom program group
            mAutoProgramList.value!![4] = customProgramList
            // The group is swapped inside the existing outer list without reassigning the LiveData
            // value, so observers of mAutoProgramList are not notified; mGetCustomListSuccess is
            // the signal to redraw.
            loadState.value = LoadState.Success()
            mGetCustomListSuccess.value = true
        })
    }

    /**
     * 删除自定义程序
     */
    fun deleteCustomProgram(name: String) {
        launch({
            mDeleteSuccess.value = false
            loadState.value = LoadState.Loading("")
            // The delete is keyed by device type code and program name only. Neither the local
            // lists nor the device command slots are changed here.
            device628Y2ApiService.deleteCustomProgram(DataManager.getInstance().typeCode, name)
            loadState.value = LoadState.Success()
            mDeleteSuccess.value = true
        })
    }
}
