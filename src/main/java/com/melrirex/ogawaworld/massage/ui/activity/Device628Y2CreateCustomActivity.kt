/*
 * Builds one custom massage program through a four-step wizard (body zones, skills, strength and
 * heat, light) and encodes the choices as a four-byte hex command. A single list adapter is
 * refilled for each step, and `curStep` decides how item taps and the next-step button are read.
 * Choices go into `customBean`, which `getCommand` packs into bytes. When the intent carries an
 * existing command, `analysisCommand` first decodes it into the preset arrays used to preselect
 * items. The last step either creates the program or updates it and sends it to the device over
 * BLE.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.view.View
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.utils.HexUtil
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.adapter.LightListAdapter
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import com.melrirex.ogawaworld.massage.bean.CustomBean
import com.melrirex.ogawaworld.massage.bean.LightBean
import com.melrirex.ogawaworld.massage.enum_.LightEnum
import com.melrirex.ogawaworld.massage.enum_.PositionEnum
import com.melrirex.ogawaworld.massage.enum_.SkillEnum
import com.melrirex.ogawaworld.massage.viewmodel.CustomViewModel
import kotlinx.android.synthetic.main.activity_device_628y2_create_custom.*

/**
 * 自定义程序
 */
class Device628Y2CreateCustomActivity : Device628Y2BaseActivity<CustomViewModel>(),
    View.OnClickListener {

    // The STEP values are the states of `curStep`. The STRENGTH values are what goes into the
    // 2-bit strength field of byte 4. The HOT values index `hotSelectArray`.
    companion object {
        // 选择位置
        const val STEP_SELECT_POSITION = 0
        // 选择技巧
        const val STEP_SELECT_SKILL = 1
        // 选择强度和加热
        const val STEP_SELECT_STRENGTH_AND_HOT = 2
        // 选择灯光
        const val STEP_SELECT_LIGHT = 3

        const val TYPE_CUSTOM_SAVE = 4

        // 创建
        const val PAGE_TYPE_CREATE = 1
        // 更新
        const val PAGE_TYPE_UPDATE = 2

        // 第N个自定义程序
        const val TYPE_CUSTOM_ONE_SWITCH = 1
        const val TYPE_CUSTOM_TWO_SWITCH = 2
        const val TYPE_CUSTOM_THIRD_SWITCH = 3

        // 加热位置
        const val HOT_BACK_INDEX = 0
        const val HOT_SEAT_INDEX = 1
        const val HOT_LEG_INDEX = 2

        // 强度
        const val STRENGTH_MEDIUM = 0
        const val STRENGTH_LOW = 1
        const val STRENGTH_HIGH = 2
        const val STRENGTH_NONE = 3
    }

    // Holds one of the STEP constants. In this class it only moves forward and stops at
    // STEP_SELECT_LIGHT.
    private var curStep = 0

    // Defaults to create, then is overwritten from the "type" extra in initView.
    private var pageType = 1

    // One adapter serves every list step: its data is cleared and refilled per step, so a tapped
    // position means a zone, skill or light depending on `curStep`.
    private val adapter = LightListAdapter()

    // Collects the user's choices step by step; getCommand reads only this object.
    private var customBean = CustomBean()


    // Preset selections decoded from an edited command, indexed by enum id; all false when
    // creating.
    private var positionSelectArray =
        Array(8) {
            false
        }
    private var skillSelectArray =
        Array(6) {
            false
        }
    private var lightSelectArray =
        Array(8) {
            false
        }
    // Indexed by HOT_BACK_INDEX, HOT_SEAT_INDEX and HOT_LEG_INDEX; feeds the back, seat and knee
    // heat buttons.
    private var hotSelectArray = Array(3) {
        false
    }

    // Hex string of the program being edited; empty means nothing to decode.
    private var editProgramCommand = ""

    // Custom slot number; 1 to 3 select a slot byte in getCommand, and any other value encodes as
    // "01".
    private var sort = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_create_custom
    }


    override fun setVMClass() = CustomViewModel::class.java

    override fun initView() {
        super.initView()

        // Reads the "type", "sort" and "command" extras; analysisCommand must run before the zone
        // list is built, because that list reads positionSelectArray.
        pageType = intent.getIntExtra("type",PAGE_TYPE_CREATE)
        sort = intent.getIntExtra("sort",0)

        editProgramCommand = intent.getStringExtra("command") ?: ""

        if (editProgramCommand.isNotEmpty()) {
            analysisCommand()
        }

        when (pageType) {
            PAGE_TYPE_CREATE -> {
                massageTitleBar.setTitle(getString(R.string.create_new))
            }
            PAGE_TYPE_UPDATE -> {
                massageTitleBar.setTitle(getString(R.string.edit_custom))
            }
        }

        tv_strength_low.setOnClickListener(this)
        tv_strength_medium.setOnClickListener(this)
        tv_strength_high.setOnClickListener(this)
        tv_hot_back.setOnClickListener(this)
        tv_hot_seat.setOnClickListener(this)
        tv_hot_knee.setOnClickListener(this)

        // Fills the first step with body zones; the code indexes adapter.data by enum ids, so it
        // relies on each id matching its position in values().
        adapter.data.clear()
        PositionEnum.values().forEach {
            adapter.data.add(LightBean(
                id = it.id,
                name = getString(it.nameRes),
                icon = getDrawable(it.imgRes)!!,
                command = it.command,
                select = positionSelectArray[it.id]
            ))
        }
        // A tap on a selected item only deselects it, in every step, with no exclusivity rules;
        // rules apply only when selecting.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.data[position].select) {
                adapter.data[position].select = false
                adapter.notifyDataSetChanged()
                return@setOnItemClickListener
            } else {
                when(curStep) {
                    STEP_SELECT_POSITION -> {
                        when (position) {
                            // Neck-shoulder and lumbar exclude back, and back excludes both.
                            // Example: with shoulder and lumbar selected, tapping back clears both
                            // and selects back.
                            PositionEnum.NECK_AND_SHOULDER.id, PositionEnum.LUMBAR.id -> {
                                adapter.data[PositionEnum.BACK.id].select = false
                            }
                            PositionEnum.BACK.id -> {
                                adapter.data[PositionEnum.NECK_AND_SHOULDER.id].select = false
                                adapter.data[PositionEnum.LUMBAR.id].select = false
                            }
                        }
                        // This branch is reached only for an unselected item, so the toggle always
                        // selects it.
                        adapter.data[position].select = !adapter.data[position].select
                        adapter.notifyDataSetChanged()
                    }
                    STEP_SELECT_SKILL -> {
                        // 除了揉捏可与其他技巧一起选，其他必须单选
                        when (position) {
                            // Swedish and roll are exclusive with everything, including knead.
                            SkillEnum.SWEDISH.id, SkillEnum.ROLL.id -> {
                                adapter.data.forEachIndexed { index, lightBean ->
                                    lightBean.select = index == position
                                }
                            }
                            // The loop starts at 1, so the item at index 0 (knead in
                            // stepSelectSkill's mapping) stays as it is, and tap, clap and shiatsu
                            // can pair with it.
                            SkillEnum.TAP.id, SkillEnum.CLAP.id, SkillEnum.SHIATSU.id -> {
                                for (i in 1 until adapter.data.size) {
                                    adapter.data[i].select = i == position
                                }
                            }
                            // Selecting knead clears Swedish and roll but keeps tap, clap or
                            // shiatsu.
                            SkillEnum.KNEAD.id -> {
                                adapter.data[SkillEnum.KNEAD.id].select = !adapter.data[SkillEnum.KNEAD.id].select
                                adapter.data[SkillEnum.SWEDISH.id].select = false
                                adapter.data[SkillEnum.ROLL.id].select = false
                            }
                        }
                        adapter.notifyDataSetChanged()
                    }
                    // Single choice among lights; because deselect is allowed, the step can end
                    // with no light selected.
                    STEP_SELECT_LIGHT -> {
                        adapter.data.forEachIndexed { index, lightBean ->
                            lightBean.select = index == position
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        }
        recyclerView.adapter = adapter

        // Each step validates, saves its choices and loads the next view; an invalid step shows a
        // toast and stays.
        tv_next_step.setOnClickListener {
            when(curStep) {
                STEP_SELECT_POSITION -> {
                    if (judgeStep()) {
                        stepSelectPosition()
                        // The guard keeps `curStep` from going past STEP_SELECT_LIGHT.
                        if (curStep < STEP_SELECT_LIGHT) {
                            curStep++
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.please_choose_position))
                    }
                }
                STEP_SELECT_SKILL -> {
                    if (judgeStep()) {
                        stepSelectSkill()
                        if (curStep < STEP_SELECT_LIGHT) {
                            curStep++
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.please_choose_skill))
                    }
                }
                STEP_SELECT_STRENGTH_AND_HOT -> {
                    if (judgeStepStrengthAndHot()) {
                        stepSelectStrength()
                        if (curStep < STEP_SELECT_LIGHT) {
                            curStep++
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.please_choose_strength_hot))
                    }
                }
                // The light step needs no validation and finishes the activity through
                // stepSelectLight.
                STEP_SELECT_LIGHT -> {
                    stepSelectLight()
                    if (curStep < STEP_SELECT_LIGHT) {
                        curStep++
                    }
                }
            }
        }
    }


    // True if any item in the current list is selected; an empty list gives false.
    private fun judgeStep(): Boolean {
        adapter.data.forEachIndexed { index, lightBean ->
            if (lightBean.select) {
                return true
            }
            if (index == adapter.data.size - 1) {
                return false
            }
        }
        return false
    }
    // Only strength is required; heat is optional. It reads button states, not customBean.
    private fun judgeStepStrengthAndHot(): Boolean {
        return tv_strength_low.isSelected || tv_strength_medium.isSelected || tv_strength_high.isSelected
    }
    // Maps list indices 0 to 7 to shoulder, back, lumbar, buttocks, arm, knee, calf and foot. A
    // skill list is shown only if one of the first four is selected.
    private fun stepSelectPosition() {
        customBean.isShoulder = adapter.data[0].select
        customBean.isBack = adapter.data[1].select
        customBean.isLumbar = adapter.data[2].select
        customBean.isButtocks = adapter.data[3].select
        customBean.isArm = adapter.data[4].select
        customBean.isKnee = adapter.data[5].select
        customBean.isCalf = adapter.data[6].select
        customBean.isFoot = adapter.data[7].select

        if (customBean.isShoulder || customBean.isBack || customBean.isLumbar || customBean.isButtocks) {
            tv_step_title.setText(R.string.create_choose_skill)
            group_strength_hot.visibility = View.INVISIBLE
            recyclerView.visibility = View.VISIBLE
            adapter.data.clear()
            SkillEnum.values().forEach {
                adapter.data.add(LightBean(
                    id = it.id,
                    name = getString(it.nameRes),
                    icon = getDrawable(it.imgRes)!!,
                    command = it.command,
                    select = skillSelectArray[it.id]
                ))
            }
            adapter.notifyDataSetChanged()
        } else {
            // Skipping also advances `curStep`. With the caller's increment it goes from 0 to 2,
            // landing directly on strength and heat.
            skipSkill()

            if (curStep < STEP_SELECT_LIGHT) {
                curStep++
            }
        }
    }
    // Maps skill indices 0 to 5 to knead, tap, Swedish, clap, shiatsu and roll, then prepares the
    // strength and heat view.
    private fun stepSelectSkill() {
        customBean.isKnead = adapter.data[0].select
        customBean.isTap = adapter.data[1].select
        customBean.isSwedish = adapter.data[2].select
        customBean.isClap = adapter.data[3].select
        customBean.isShiatsu = adapter.data[4].select
        customBean.isRoll = adapter.data[5].select

        tv_step_title.setText(R.string.create_choose_strength_hot)
        group_strength_hot.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        // With `strength` at -1 (new program) or STRENGTH_NONE, no button is lit, so the user must
        // pick one to pass judgeStepStrengthAndHot.
        tv_strength_low.isSelected = strength == STRENGTH_LOW
        tv_strength_medium.isSelected = strength == STRENGTH_MEDIUM
        tv_strength_high.isSelected = strength == STRENGTH_HIGH
        customBean.strength = strength
        tv_hot_back.isSelected = hotSelectArray[HOT_BACK_INDEX]
        tv_hot_seat.isSelected = hotSelectArray[HOT_SEAT_INDEX]
        tv_hot_knee.isSelected = hotSelectArray[HOT_LEG_INDEX]
        customBean.isBackHot = tv_hot_back.isSelected
        customBean.isSeatHot = tv_hot_seat.isSelected
        customBean.isKneeHot = tv_hot_knee.isSelected

    }

    // Clears every skill so that no skill bits are set in byte 3 when no upper-body zone is
    // chosen; the rest matches stepSelectSkill.
    private fun skipSkill() {
        customBean.isKnead = false
        customBean.isTap = false
        customBean.isSwedish = false
        customBean.isClap = false
        customBean.isShiatsu = false
        customBean.isRoll = false

        tv_step_title.setText(R.string.create_choose_strength_hot)
        group_strength_hot.visibility = View.VISIBLE
        recyclerView.visibility = View.INVISIBLE
        tv_strength_low.isSelected = strength == STRENGTH_LOW
        tv_strength_medium.isSelected = strength == STRENGTH_MEDIUM
        tv_strength_high.isSelected = strength == STRENGTH_HIGH
        customBean.strength = strength
        tv_hot_back.isSelected = hotSelectArray[HOT_BACK_INDEX]
        tv_hot_seat.isSelected = hotSelectArray[HOT_SEAT_INDEX]
        tv_hot_knee.isSelected = hotSelectArray[HOT_LEG_INDEX]
        customBean.isBackHot = tv_hot_back.isSelected
        customBean.isSeatHot = tv_hot_seat.isSelected
        customBean.isKneeHot = tv_hot_knee.isSelected

    }
    // Strength and heat need no saving here, because onClick already wrote them into customBean.
    // This step only relabels the button and loads the light list.
    private fun stepSelectStrength() {
        tv_next_step.setText(R.string.create_complete)
        tv_step_title.setText(R.string.create_choose_light)
        group_strength_hot.visibility = View.INVISIBLE
        recyclerView.visibility = View.VISIBLE
        adapter.data.clear()
        LightEnum.values().forEach {
            adapter.data.add(LightBean(
                id = it.id,
                name = getString(it.nameRes),
                icon = getDrawable(it.imgRes)!!,
                command = it.command,
                select = lightSelectArray[it.id]
            ))
        }
        adapter.notifyDataSetChanged()
    }
    // Takes the first selected light and parses its command string as the 4-bit light value. If
    // none is selected, customBean.light keeps whatever value it holds.
    private fun stepSelectLight() {
        for (lightBean in adapter.data) {
            if (lightBean.select) {
                customBean.light = lightBean.command.toInt()
                break
            }
        }
        when(pageType) {
            PAGE_TYPE_CREATE -> {
                val command = getCommand(sort)
                // The program name is the Chinese prefix plus the slot, for example sort 2 gives
                // "自定义2".
                viewModel.createCustomProgram("自定义${sort}",command,sort)
                // Posts 1 on "REFRESH_CUSTOM_PROGRAM" after a 1000 ms delay.
                LiveEventBus.get("REFRESH_CUSTOM_PROGRAM", Int::class.java).postDelay(1,1000)
                isSendCommand = true
                finish()
            }
            PAGE_TYPE_UPDATE -> {
                val command = getCommand(sort)
                viewModel.updateCustomProgram("自定义${sort}",command,sort)
                // Only the copy sent to the device has its first two hex characters (the slot
                // byte) replaced by "FF"; the stored command and device628Y2 keep the 01 to 03
                // slot byte.
                val sendCommand = command.replaceRange(0,2,"FF")
                bleHelper.sendCommand("7BA404",sendCommand)
                // Caches the new command on device628Y2 for slots 1 to 3; other sort values cache
                // nothing.
                when(sort) {
                    TYPE_CUSTOM_ONE_SWITCH -> device628Y2.custom1Command = command
                    TYPE_CUSTOM_TWO_SWITCH -> device628Y2.custom2Command = command
                    TYPE_CUSTOM_THIRD_SWITCH -> device628Y2.custom3Command = command
                }
                finish()
            }
        }
    }




    private var isSendCommand = false
    // Builds four bytes: slot, zone bits, skill bits with seat heat, then light, strength and two
    // heat bits. Each later byte is written as an 8-character bit string, most significant bit
    // first, and passed to HexUtil.bin2hex.
    private fun getCommand(sort:Int): String {
        // 字节1  自定义程序序号
        var switchCommand = StringBuffer()
        when (sort) {
            TYPE_CUSTOM_ONE_SWITCH -> {
                switchCommand.append("01")
            }
            TYPE_CUSTOM_TWO_SWITCH -> {
                switchCommand.append("02")
            }
            TYPE_CUSTOM_THIRD_SWITCH -> {
                switchCommand.append("03")
            }
            else -> {
                switchCommand.append("01")
            }
        }

        // 字节2
        var positionBits = ""
        // Foot is written first, so it is bit 7 and shoulder is bit 0. Example: shoulder and
        // lumbar only give 00000101.
        positionBits += "" + if (customBean.isFoot) "1" else "0" // 脚
        positionBits += "" + if (customBean.isCalf) "1" else "0" // 小腿
        positionBits += "" + if (customBean.isKnee) "1" else "0" // 膝盖
        positionBits += "" + if (customBean.isArm) "1" else "0" // 手臂
        positionBits += "" + if (customBean.isButtocks) "1" else "0" // 臀部
        positionBits += "" + if (customBean.isLumbar) "1" else "0" // 腰
        positionBits += "" + if (customBean.isBack) "1" else "0" // 背
        positionBits += "" + if (customBean.isShoulder) "1" else "0" // 肩颈
        switchCommand.append(HexUtil.bin2hex(positionBits))

        // 字节3
        var skillBits = ""
        // Bit 7 is seat heat, bit 6 is always 0, and bits 5 to 0 are roll, shiatsu, clap, Swedish,
        // tap and knead.
        skillBits += "" + if (customBean.isSeatHot) "1" else "0" // 座部加热
        // Appending the Int 0 adds the character "0".
        skillBits += 0 // 固定为0
        skillBits += "" + if (customBean.isRoll) "1" else "0" // 滚压
        skillBits += "" + if (customBean.isShiatsu) "1" else "0" // 指压
        skillBits += "" + if (customBean.isClap) "1" else "0" // 拍打
        skillBits += "" + if (customBean.isSwedish) "1" else "0" // 瑞典
        skillBits += "" + if (customBean.isTap) "1" else "0" // 敲打
        skillBits += "" + if (customBean.isKnead) "1" else "0" // 揉捏
        switchCommand.append(HexUtil.bin2hex(skillBits))

        // 字节4
        var skillLight = ""
        // Light takes the top four bits. Example: light 5, STRENGTH_HIGH, knee heat on and back
        // heat off give 0101 10 1 0, which is 01011010.
        skillLight += Integer.toBinaryString(customBean.light).let {
            var string = it
            while (string.length < 4) {
                string = "0$string"
            }
            string
        } // 灯光1-7  0为关闭灯光
        // Strength is padded to 2 bits (bits 3 to 2); values from 0 to 3 fit.
        skillLight += Integer.toBinaryString(customBean.strength).let {
            var string = it
            while (string.length < 2) {
                string = "0$string"
            }
            string
        } // 强度
        skillLight += "" + if (customBean.isKneeHot) "1" else "0" // 膝部加热
        skillLight += "" + if (customBean.isBackHot) "1" else "0" // 背腰加热
        switchCommand.append(HexUtil.bin2hex(skillLight))
        return switchCommand.toString()
    }


    // Reverses getCommand's layout into the preset arrays and `strength`. It reads bytes 1 to 3,
    // expects at least four bytes and ignores the slot byte 0.
    fun analysisCommand() {
        with(HexUtil.hexToByte(editProgramCommand)) {

            // Bit 0 of byte 1 is neck and shoulder, up to bit 7 for foot, matching getCommand's
            // order.
            positionSelectArray[PositionEnum.NECK_AND_SHOULDER.id] = this[1].toInt() and 0x01 == 1 // 肩颈
            positionSelectArray[PositionEnum.BACK.id] = this[1].toInt() ushr 1 and 0x01 == 1 // 背
            positionSelectArray[PositionEnum.LUMBAR.id] = this[1].toInt() ushr 2 and 0x01 == 1 // 腰
            positionSelectArray[PositionEnum.PELVIS.id] = this[1].toInt() ushr 3 and 0x01 == 1 // 臀部
            positionSelectArray[PositionEnum.ARM.id] = this[1].toInt() ushr 4 and 0x01 == 1 // 手臂
            positionSelectArray[PositionEnum.KNEE.id] = this[1].toInt() ushr 5 and 0x01 == 1 // 膝盖
            positionSelectArray[PositionEnum.LEG.id] = this[1].toInt() ushr 6 and 0x01 == 1 // 小腿
            positionSelectArray[PositionEnum.FOOT.id] = this[1].toInt() ushr 7 and 0x01 == 1 // 足部


            // Only bits 0 to 5 of byte 2 are skills; bit 7 is seat heat, read below.
            skillSelectArray[SkillEnum.KNEAD.id] = this[2].toInt() and 0x01 == 1 // 揉捏
            skillSelectArray[SkillEnum.TAP.id] = this[2].toInt() ushr 1 and 0x01 == 1 // 敲打
            skillSelectArray[SkillEnum.SWEDISH.id] = this[2].toInt() ushr 2 and 0x01 == 1 // 欧式
            skillSelectArray[SkillEnum.CLAP.id] = this[2].toInt() ushr 3 and 0x01 == 1 // 拍打
            skillSelectArray[SkillEnum.SHIATSU.id] = this[2].toInt() ushr 4 and 0x01 == 1 // 指压
            skillSelectArray[SkillEnum.ROLL.id] = this[2].toInt() ushr 5 and 0x01 == 1 // 滚压


            // The top nibble of byte 3 is the light number: 0 off, 1 tide, 2 disco, 3 jellyfish, 4
            // misty, 5 flame, 6 rainbow, 7 sunrise.
            val light = this[3].toInt() ushr 4 and 0x0F
            lightSelectArray[LightEnum.FLAME.id] = light == 5
            lightSelectArray[LightEnum.JELLY_FISH.id] = light == 3
            lightSelectArray[LightEnum.MISTY.id] = light == 4
            lightSelectArray[LightEnum.DISCO.id] = light == 2
            lightSelectArray[LightEnum.RAINBOW.id] = light == 6
            lightSelectArray[LightEnum.SUNRISE.id] = light == 7
            lightSelectArray[LightEnum.TIDE.id] = light == 1
            lightSelectArray[LightEnum.TURN_OFF.id] = light == 0

            // Bits 3 to 2 of byte 3 decode to one of the STRENGTH constants.
            strength = this[3].toInt() ushr 2 and 0x03

            // Back and knee heat come from bits 0 and 1 of byte 3, while seat heat comes from bit
            // 7 of byte 2.
            hotSelectArray[HOT_BACK_INDEX] = this[3].toInt() and 0x01 == 1 // 背腰加热
            hotSelectArray[HOT_SEAT_INDEX] = this[2].toInt() ushr 7 and 0x01 == 1 // 座部加热
            hotSelectArray[HOT_LEG_INDEX] =  this[3].toInt() ushr 1 and 0x01 == 1 // 膝部加热

        }
    }


    // Is -1 until analysisCommand decodes a value. It seeds the strength buttons when the strength
    // step opens; onClick updates customBean.strength but not this field.
    var strength = -1
    // The strength buttons act as a radio group that can also be cleared; the three heat buttons
    // toggle independently.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_strength_low -> {
                // Tapping a lit button turns all three off, yet customBean.strength is still set
                // to that constant; only the button states gate the next step.
                tv_strength_low.isSelected = !tv_strength_low.isSelected
                tv_strength_medium.isSelected = false
                tv_strength_high.isSelected = false

                customBean.strength = STRENGTH_LOW
            }
            R.id.tv_strength_medium -> {
                tv_strength_low.isSelected = false
                tv_strength_medium.isSelected = !tv_strength_medium.isSelected
                tv_strength_high.isSelected = false

                customBean.strength = STRENGTH_MEDIUM
            }
            R.id.tv_strength_high -> {
                tv_strength_low.isSelected = false
                tv_strength_medium.isSelected = false
                tv_strength_high.isSelected = !tv_strength_high.isSelected

                customBean.strength = STRENGTH_HIGH
            }
            R.id.tv_hot_back -> {
                tv_hot_back.isSelected = !tv_hot_back.isSelected
                // Heat flags are copied from the button state, so customBean always matches what
                // is shown.
                customBean.isBackHot = tv_hot_back.isSelected
            }
            R.id.tv_hot_seat -> {
                tv_hot_seat.isSelected = !tv_hot_seat.isSelected
                customBean.isSeatHot = tv_hot_seat.isSelected
            }
            R.id.tv_hot_knee -> {
                tv_hot_knee.isSelected = !tv_hot_knee.isSelected
                customBean.isKneeHot = tv_hot_knee.isSelected
            }
        }
    }

}
