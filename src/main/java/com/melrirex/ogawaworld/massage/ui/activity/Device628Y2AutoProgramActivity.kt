/*
 * Lists automatic massage programs in five tabs, starts the tapped program on the chair through
 * the Bluetooth helper, and deletes custom programs. mAutoProgramList holds one list per tab,
 * indexed by tab position, and index 4 is the custom group. A full load shows index 0, while a
 * deletion or a REFRESH_CUSTOM_PROGRAM event reloads and shows index 4. A tap sends a start
 * command and sets clickToStartProgram, so the next device state change that reports a named
 * current program opens the massage screen.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.google.android.material.tabs.TabLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.basecommon.bean.chair.Device628Y2
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.adapter.MoreProgramListAdapter
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import com.melrirex.ogawaworld.massage.database.DbProgramBean
import com.melrirex.ogawaworld.massage.viewmodel.AutoProgramViewModel
import org.litepal.LitePal

class Device628Y2AutoProgramActivity : Device628Y2BaseActivity<AutoProgramViewModel>(), MoreProgramListAdapter.OnProgramClick {

    private lateinit var adapter: MoreProgramListAdapter

    override fun setVMClass(): Class<AutoProgramViewModel> {
        return AutoProgramViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_auto_program
    }

    override fun initView() {
        super.initView()
        stateObserver(true, true)

        // The adapter is created before the listeners and observers below because they all use it,
        // and reading the lateinit field earlier would throw.
        adapter = MoreProgramListAdapter(this)

        findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.main_program_auto_programs))

        findViewById<MassageTitleBar>(R.id.massageTitleBar).setOnEditClickListener {
            // Delete mode is flipped first, then the right-hand title text is chosen from the new
            // state: "cancel" while the delete buttons show, "edit" otherwise.
            adapter.showDelete(!adapter.isShowDelete())

            if (adapter.isShowDelete()) {
                findViewById<MassageTitleBar>(R.id.massageTitleBar).setRightText(getString(R.string.cancel))
            } else {
                findViewById<MassageTitleBar>(R.id.massageTitleBar).setRightText(getString(R.string.edit))
            }
        }

        // The tabs are added in this order so that positions 0 to 4 match the indexes of
        // mAutoProgramList; position 4, the custom tab, is hard-coded in several places below.
        findViewById<TabLayout>(R.id.tab_layout).apply {
            addTab(
                newTab().setIcon(R.drawable.selector_program_type_full).setText(getString(R.string.full))
            )
            addTab(
                newTab().setIcon(R.drawable.selector_program_type_partial).setText(getString(R.string.partial))
            )
            addTab(
                newTab().setIcon(R.drawable.selector_program_type_global).setText(getString(R.string.global))
            )
            addTab(
                newTab().setIcon(R.drawable.selector_program_type_special).setText(getString(R.string.special))
            )
            addTab(
                newTab().setIcon(R.drawable.selector_program_type_custom).setText(getString(R.string.custom))
            )

            addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // This force-unwraps the loaded list, so switching tabs before
                    // getAutoProgramList has published a value would throw.
                    val list = viewModel.mAutoProgramList.value!![tab!!.position]
                    adapter.setData(list)
                    adapter.notifyDataSetChanged()

                    // The edit button appears only on the custom tab, since only custom programs
                    // can be deleted.
                    this@Device628Y2AutoProgramActivity.findViewById<MassageTitleBar>(R.id.massageTitleBar)
                        .setEditVisibility(tab.position == 4)
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {

                }

                override fun onTabReselected(tab: TabLayout.Tab?) {

                }

            })
        }

        findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = this@Device628Y2AutoProgramActivity.adapter
        }

        viewModel.mAutoProgramList.observe(this) {
            // Each time the whole list is published, the adapter shows group 0, the full programs.
            adapter.setData(it!![0])
            adapter.notifyDataSetChanged()
        }

        viewModel.mDeleteSuccess.observe(this) {
            if (it) {
                // After a successful deletion the custom group is fetched again, and the
                // mGetCustomListSuccess observer then redraws index 4.
                viewModel.getCustomProgramList()
            }
        }

        viewModel.mGetCustomListSuccess.observe(this) {
            if (it) {
                val list = viewModel.mAutoProgramList.value!![4]
                adapter.setData(list)
                adapter.notifyDataSetChanged()
            }
        }

        viewModel.getAutoProgramList()

        // Other screens post this event to make this page reload its custom programs.
        LiveEventBus.get("REFRESH_CUSTOM_PROGRAM", Int::class.java).observe(this) {
            viewModel.getCustomProgramList()
        }

    }


    /**
     * Returns the lowest custom slot from 1 to 3 that no listed program uses; index 0 is skipped.
     * For example, sorts {1, 3} give 2, a list of size 1 gives 1, and all three slots taken also
     * gives 1.
     */
    fun getSort(): Int {
        val list = viewModel.mAutoProgramList.value!![4]
        if (list.size == 1) {
            return 1
        } else {
            var containSort1 = false
            var containSort2 = false
            var containSort3 = false

            for (i in 1 until list.size) {
                if (list[i].sort == 1) {
                    containSort1 = true
                }

                if (list[i].sort == 2) {
                    containSort2 = true
                }

                if (list[i].sort == 3) {
                    containSort3 = true
                }
            }

            return if (!containSort1) {
                1
            } else if (!containSort2) {
                2
            } else if (!containSort3) {
                3
            } else {
                1
            }
        }
    }

    /**
     * Set only when a start command is sent, so that a later state change opens the massage screen
     * just once.
     */
    private var clickToStartProgram = false

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        adapter.refreshCurProgram()
        // The flag is cleared before navigating, so repeated state updates for the same program do
        // not open the screen again.
        if (device628Y2.curProgram != null && !device628Y2.curProgram.programName.isNullOrEmpty() && clickToStartProgram) {
            clickToStartProgram = false
            startActivity(Intent(this, Device628Y2MassageActivity::class.java))
        }
    }

    override fun onItemClick(position: Int) {
        val tabPosition = findViewById<TabLayout>(R.id.tab_layout).selectedTabPosition
        if (tabPosition == 4) {
            // On the custom tab, the create-new entry opens the creation page with a free slot
            // number instead of starting a program.
            if (adapter.data[position].programId == Device628Y2.PROGRAM_ID_CREATE_NEW_CUSTOM) {
                val intent = Intent(this, Device628Y2CreateCustomActivity::class.java)
                intent.putExtra("type", Device628Y2CreateCustomActivity.PAGE_TYPE_CREATE)
                intent.putExtra("sort", getSort())
                startActivity(intent)
                return
            }
        }

        // If the tapped program is already the current one, the massage screen opens at once.
        // Otherwise the command prefix is chosen by type: types 1 and 4 share a prefix, and any
        // other type sends nothing.
        if (device628Y2.curProgram.programId != adapter.data[position].programId) {
            when (adapter.data[position].type) {
                1 -> {
                    bleHelper.sendCommand("7BA003", adapter.data[position].command)
                    clickToStartProgram = true
                }
                2 -> {
                    bleHelper.sendCommand("7BAF07", adapter.data[position].command)
                    clickToStartProgram = true
                }
                3 -> {
                    bleHelper.sendCommand("7BA404", adapter.data[position].command)
                    clickToStartProgram = true
                }
                4 -> {
                    bleHelper.sendCommand("7BA003", adapter.data[position].command)
                    clickToStartProgram = true
                }
            }
        } else {
            startActivity(Intent(this, Device628Y2MassageActivity::class.java))
        }
    }

    override fun onDeleteClick(position: Int) {

        // A program whose command matches the running one, ignoring case, cannot be deleted.
        if (adapter.data[position].command.equals(device628Y2.curProgram.command, ignoreCase = true)) {
            ToastUtils.showShort(getString(R.string.program_is_running))
            return
        }

        viewModel.deleteCustomProgram(adapter.data[position].name)

        // Only the first favourite entry whose program equals this command is cancelled.
        for (i in 0 until device628Y2.collectList.size) {
            if (adapter.data[position].command == device628Y2.collectList[i].program) {
                viewModel.cancelCollect(
                    device628Y2.collectList[i].program,
                    device628Y2.collectList[i].type
                )
                break
            }
        }

        // Clears the device's stored command for the slot the deleted program used; a sort outside
        // 1 to 3 leaves every slot as it is.
        when (adapter.data[position].sort) {
            1 -> {
                device628Y2.custom1Command = ""
            }
            2 -> {
                device628Y2.custom2Command = ""
            }
            3 -> {
                device628Y2.custom3Command = ""
            }
            else -> {

            }
        }

        // Removes every local row with this command. The event below then tells the main program
        // list to refresh.
        LitePal.deleteAll(
            DbProgramBean::class.java,
            "command = ?",
            adapter.data[position].command
        )

        LiveEventBus.get("REFRESH_MAIN_PROGRAM_LIST", Int::class.java).post(1)
    }
}
