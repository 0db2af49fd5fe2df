/*
 * Main control screen for the device628Y2 device: it shows power and pause state, the running
 * program with its timer, a collect toggle, and a tappable program list. initView wires the click
 * listeners, builds the list adapter, subscribes to view-model LiveData and LiveEventBus events,
 * and requests the program lists. device628Y2StateChange redraws the buttons from the shared
 * device628Y2 state and calls refreshProgram, which redraws the program area only when the program
 * name changes. List taps send hex commands through bleHelper or open other activities. A tap that
 * starts a program sets clickToStartProgram, and refreshProgram consumes that flag to open the
 * massage activity once the device reports the new program.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.tools.DoubleUtils
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.adapter.ProgramListAdapter
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.database.DbProgramBean
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2AddProgramActivity
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2AutoProgramActivity
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MassageActivity
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2SettingActivity
import com.melrirex.ogawaworld.massage.viewmodel.Device628Y2MainViewModel
import com.melrirex.ogawaworld.massage.widget.dialog.DetectionResultDialog

class Device628Y2MainFragment : Device628Y2BaseFragment<Device628Y2MainViewModel>(), View.OnClickListener {

    /**
     * Created in initView and shown by the attention button, filled with the device's current
     * error codes.
     */
    private lateinit var detectionResultDialog: DetectionResultDialog
    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_main
    }

    /**
     * Assigned in initView; device628Y2StateChange calls adapter.refreshCurProgram, so state
     * updates must not arrive before initView has run.
     */
    private lateinit var adapter: ProgramListAdapter

    override fun initView() {
        requireView().findViewById<ImageView>(R.id.iv_off).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_pause).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_massage).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_collect).setOnClickListener(this)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!.setBackGround(R.color.bg_color)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!.setTitle("OG8801")
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!.setSettingVisibility(true)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!.setAttentionVisibility(true)

        // onClick expects the title bar's back, setting and attention views to carry the ids
        // iv_back, iv_setting and iv_attention.
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!
            .setOnBackClickListener(this)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!
            .setOnSettingClickListener(this)

        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!
            .setOnAttentionClickListener(this)

        detectionResultDialog = DetectionResultDialog(requireContext())
        adapter = ProgramListAdapter()
        // The list mixes fixed entries with DbProgramBean rows, and the position decides the
        // branch. Position 1 is checked first. After it come the last entry (add program), the
        // second-to-last (auto program) and the third-to-last (massage page 3). Any other position
        // is cast to DbProgramBean. For example, with 8 entries, position 7 adds, 6 opens auto, 5
        // opens page 3, and 0, 2, 3 and 4 are program rows. Every branch except add program first
        // needs the device to be powered on.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (position == 1) {
                if (device628Y2.isPowerState) {
                    if (device628Y2.curProgram.programId == Device628Y2Util.PROGRAM_ID_PAIN_CHECK) {
                        startActivity(
                            Intent(requireContext(), Device628Y2MassageActivity::class.java)
                        )
                    } else {
                        val intent =
                            Intent(requireContext(), Device628Y2MassageActivity::class.java)
                        intent.putExtra("page", 5)
                        startActivity(intent)
                    }
                } else {
                    ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                }
            } else {
                if (position == adapter.data.size - 1) {
                    isGotoAddProgram = true
                    startActivity(Intent(requireContext(), Device628Y2AddProgramActivity::class.java))
                } else if (position == adapter.data.size - 2) {
                    if (device628Y2.isPowerState) {
                        startActivity(Intent(requireContext(), Device628Y2AutoProgramActivity::class.java))
                    } else {
                        ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                    }
                } else if (position == adapter.data.size - 3) {
                    if (device628Y2.isPowerState) {
                        val intent = Intent(requireContext(), Device628Y2MassageActivity::class.java)
                        intent.putExtra("page", 3)
                        startActivity(intent)
                    } else {
                        ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                    }
                } else {
                    if (device628Y2.isPowerState) {
                        // A tap on a program that is already running just opens the massage
                        // activity instead of resending its start command.
                        if (device628Y2.curProgram.programId != (adapter.data[position] as DbProgramBean).programId) {
                            // The program type picks the command prefix, and types 1 and 4 share
                            // "7BA003". Any other type sends nothing and leaves
                            // clickToStartProgram unset.
                            when ((adapter.data[position] as DbProgramBean).type) {
                                1 -> {
                                    bleHelper.sendCommand("7BA003",(adapter.data[position] as DbProgramBean).command)
                                    // The activity is not opened here. refreshProgram opens it
                                    // once the device reports a program with a different name.
                                    clickToStartProgram = true
                                }
                                2 -> {
                                    bleHelper.sendCommand("7BAF07",(adapter.data[position] as DbProgramBean).command)
                                    clickToStartProgram = true
                                }
                                3 -> {
                                    bleHelper.sendCommand("7BA404",(adapter.data[position] as DbProgramBean).command)
                                    clickToStartProgram = true
                                }
                                4 -> {
                                    bleHelper.sendCommand("7BA003",(adapter.data[position] as DbProgramBean).command)
                                    clickToStartProgram = true
                                }
                            }
                        } else {
                            startActivity(
                                Intent(requireContext(), Device628Y2MassageActivity::class.java)
                            )
                        }
                    } else {
                        ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                    }
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Replaces the adapter's whole data set with each emitted list, so the fixed trailing
        // entries must be part of that list for the position checks above to hold.
        viewModel.mMainProgramList.observe(this, {
            adapter.setNewInstance(it)
            adapter.notifyDataSetChanged()
        })
        viewModel.mCancelSuccess.observe(this, {
            if (it) {
                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
            }
        })
        viewModel.mCancelSuccess.observe(this, {
            if (it) {
                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
            }
        })
        // Loads both lists at start. A REFRESH_MAIN_PROGRAM_LIST event reloads only the main
        // program list.
        viewModel.getProgramList()
        viewModel.getCustomProgramList()
        LiveEventBus.get("REFRESH_MAIN_PROGRAM_LIST", Int::class.java)
            .observe(this, {
                viewModel.getProgramList()
            })
        // Being sticky, this also runs on registration with the last posted value. It applies only
        // while the collect button is visible. It marks the button selected if any collected
        // entry's program equals the current command, ignoring case. Otherwise the last loop pass
        // clears it: with 3 entries and no match, i == 2 sets it false. A null or empty list
        // clears it too.
        LiveEventBus.get("COLLECT_PROGRAM_LIST_CHANGE", Int::class.java).observeSticky(this, {
            if (requireView().findViewById<ImageView>(R.id.iv_collect).isVisible) {
                val collectList = device628Y2.collectList
                if (collectList != null && collectList.size > 0) {
                    for (i in 0 until collectList.size) {
                        if (collectList[i].program.equals(device628Y2.curProgram.command, true)) {
                            requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = true
                            break
                        } else {
                            if (i == collectList.size - 1) {
                                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
                            }
                        }
                    }
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
                }
            }
        })
    }

    /**
     * Name of the program last drawn. An empty value means none is drawn, so the next named
     * program forces a full redraw.
     */
    private var lastProgramName = ""
    private var isGotoAddProgram = false

    private var clickToStartProgram = false

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        requireView().findViewById<ImageView>(R.id.iv_off).isSelected =
            device628Y2.isPowerState

        // The pause button shows as selected both when the device is off and when it is paused.
        requireView().findViewById<ImageView>(R.id.iv_pause).isSelected =
            !device628Y2.isPowerState || device628Y2.isPauseState
        adapter.refreshCurProgram()
        // Only a program with a non-empty name counts as running. Otherwise the program group is
        // hidden, the logo is shown, and lastProgramName is cleared so the same program is redrawn
        // when it returns.
        if (device628Y2.curProgram != null && !device628Y2.curProgram.programName.isNullOrEmpty()) {
            // timingMinute and timingSecond are joined as text, so "12" and "05" give "12:05".
            requireView().findViewById<TextView>(R.id.tv_time).text =
                device628Y2.timingMinute + ":" + device628Y2.timingSecond
            refreshProgram()
        } else {
            lastProgramName = ""

            requireView().findViewById<Group>(R.id.group_current_program).visibility = View.INVISIBLE
            requireView().findViewById<ImageView>(R.id.iv_logo).isVisible = true

        }
        // The attention icon shows only while the device reports at least one error code.
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)!!
            .setAttentionVisibility(device628Y2.errorCode.size > 0)
    }

    private fun refreshProgram() {
        // State updates repeat for timer ticks, so the program area is rebuilt only when the name
        // differs from the last one drawn.
        if (lastProgramName != device628Y2.curProgram.programName) {
            lastProgramName = device628Y2.curProgram.programName
            requireView().findViewById<Group>(R.id.group_current_program).isVisible = true
            // Spot massage cannot be collected. INVISIBLE hides the button but keeps its layout
            // space.
            if (device628Y2.curProgram.programId == Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE) {
                requireView().findViewById<ImageView>(R.id.iv_collect).visibility = View.INVISIBLE
            } else {
                requireView().findViewById<ImageView>(R.id.iv_collect).isVisible = true
                val collectList = device628Y2.collectList
                if (collectList != null && collectList.size > 0) {
                    for (i in 0 until collectList.size) {
                        if (collectList[i].program.equals(device628Y2.curProgram.command, true)) {
                            requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = true
                            break
                        } else {
                            if (i == collectList.size - 1) {
                                requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
                            }
                        }
                    }
                }
            }

            requireView().findViewById<ImageView>(R.id.iv_logo).visibility = View.INVISIBLE
            requireView().findViewById<TextView>(R.id.tv_skill).text =
                device628Y2.curProgram.programName
            requireView().findViewById<ImageView>(R.id.iv_massage).setImageDrawable(
                device628Y2.curProgram.icon
            )
            requireView().findViewById<ImageView>(R.id.iv_massage).isSelected = true
            // The flag is cleared before the activity starts, so a tap-started program opens the
            // massage screen only once.
            if (clickToStartProgram) {
                clickToStartProgram = false
                startActivity(
                    Intent(
                        requireContext(),
                        Device628Y2MassageActivity::class.java
                    )
                )
            }
        }
    }

    override fun setVMClass(): Class<Device628Y2MainViewModel> = Device628Y2MainViewModel::class.java

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                requireActivity().finish()
            }
            R.id.iv_setting -> {
                if (device628Y2.isPowerState) {
                    startActivity(Intent(requireContext(), Device628Y2SettingActivity::class.java))
                } else {
                    ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                }
            }
            R.id.iv_off -> {
                // Fast repeated taps are ignored. The command depends on the current power state:
                // "04" when on, "01" when off.
                if (!DoubleUtils.isFastDoubleClick()) {
                    if (device628Y2.isPowerState) {
                        bleHelper.sendCommand("04")
                    } else {
                        bleHelper.sendCommand("01")
                    }
                }
            }
            R.id.iv_collect -> {
                // The selected state stands for "current program is collected". The icon flips at
                // once, without waiting for the view model's result.
                if (requireView().findViewById<ImageView>(R.id.iv_collect)!!.isSelected) {
                    viewModel.cancelCollect(
                        device628Y2.curProgram.command,
                        device628Y2.curProgram.type
                    )
                    requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = false
                } else {
                    // A type-3 program can be collected only if its command is non-empty and
                    // equals one of the three stored custom commands. Otherwise a toast is shown
                    // and nothing is collected.
                    if (device628Y2.curProgram.type == 3) {
                        //自定义程序
                        if (device628Y2.curProgram.command.isEmpty() ||
                            (device628Y2.curProgram.command != device628Y2.custom1Command &&
                                    device628Y2.curProgram.command != device628Y2.custom2Command &&
                                    device628Y2.curProgram.command != device628Y2.custom3Command)
                        ) {
                            ToastUtils.showShort(getString(R.string.custom_program_no_exits))
                            return
                        }
                    }
                    // The stored name is converted with Device628Y2Util.getProgramChineseName
                    // before saving.
                    viewModel.collect(
                        device628Y2.curProgram.command,
                        Device628Y2Util.getProgramChineseName(device628Y2.curProgram.programName),
                        device628Y2.curProgram.type
                    )
                    requireView().findViewById<ImageView>(R.id.iv_collect).isSelected = true
                }

            }
            R.id.iv_pause -> {
                if (!DoubleUtils.isFastDoubleClick()) {
                    // The same "02" is sent whether the device is running or paused.
                    bleHelper.sendCommand("02")
                }
            }
            R.id.iv_attention -> {
                detectionResultDialog.setErrorCode(device628Y2.errorCode)
                detectionResultDialog.show()
            }
            R.id.iv_massage -> {
                val intent = Intent(requireContext(), Device628Y2MassageActivity::class.java)
                // Spot massage opens the massage activity on page 3; every other program opens it
                // on page 0.
                intent.putExtra("page", if (device628Y2.curProgram.programId == Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE) 3 else 0)
                startActivity(intent)
            }
        }
    }
}
