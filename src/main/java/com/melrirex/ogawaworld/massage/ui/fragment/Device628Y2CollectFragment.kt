/*
 * Shows the user's saved massage programs in a list, lets them start one on the device or delete
 * it, and opens the massage screen once a started program is running. The list is filled from
 * three places: the view model's collect-list response, a sticky bus event, and the device's
 * cached collectList on resume. Each of these then switches between the empty-state group and the
 * RecyclerView. Tapping an entry sends a start command and sets clickToStartProgram; the next
 * device state change that reports a current program clears that flag and, after a one-second
 * loading dialog, opens the massage activity. The edit button toggles the adapter's delete mode,
 * and while it is on, taps do not start programs.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.ToastUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.basecommon.bean.CollectResponse
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.adapter.CollectListAdapter
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MassageActivity
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * 收藏
 */
class Device628Y2CollectFragment : Device628Y2BaseFragment<Device628Y2BaseViewModel>(),
    CollectListAdapter.DeleteListener {

    /**
     * One adapter instance lives as long as the fragment; every refresh path below replaces or
     * edits its data and then notifies it.
     */
    private val adapter: CollectListAdapter = CollectListAdapter()

    override fun setVMClass(): Class<Device628Y2BaseViewModel> = Device628Y2BaseViewModel::class.java

    override fun getLayoutId(): Int = R.layout.fragment_device_628y2_collect

    /**
     * Set when the list-change event arrives while the fragment is not active, and cleared in
     * onResume when the cached list is shown.
     */
    private var getNewCollectList = false

    override fun initView() {
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.main_tab_collect))
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setEditVisibility(true)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setOnBackClickListener {
            requireActivity().onBackPressed()
        }
        // The title's right text follows the new delete mode: Cancel while delete buttons are
        // shown, Edit otherwise.
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar).setOnEditClickListener {
            adapter.showDelete(!adapter.isShowDelete())
            if (adapter.isShowDelete()) {
                requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)
                    .setRightText(getString(R.string.cancel))
            } else {
                requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)
                    .setRightText(getString(R.string.edit))
            }
        }
        adapter.data.clear()
        // A tap shows a toast and does nothing else while the device is powered off, and is
        // ignored silently while delete mode is on.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (!device628Y2.isPowerState) {
                ToastUtils.showShort(getString(R.string.main_please_turn_on_first))
                return@setOnItemClickListener
            }
            if (this.adapter.isShowDelete()) return@setOnItemClickListener
            Log.e("测试点击", "device628Y3.curProgram.command--" + device628Y2.curProgram.command)
            Log.e("测试点击", "this.adapter.data[position].program--" + this.adapter.data[position].program)
            // Program codes are compared ignoring case; a tap on the program that is already
            // running just opens the massage screen without sending anything.
            if (!device628Y2.curProgram.command.equals(this.adapter.data[position].program, true)) {
                Log.e("测试点击", "this.adapter.data[position].type--" + this.adapter.data[position].type)

                // The command prefix depends on the entry type, with types 1 and 4 sharing one;
                // any other type sends nothing and leaves clickToStartProgram false, so the tap
                // has no effect.
                when (this.adapter.data[position].type) {
                    1 -> {
                        bleHelper.sendCommand("7BA003", this.adapter.data[position].program)
                        clickToStartProgram = true
                    }
                    2 -> {
                        bleHelper.sendCommand("7BAF07", this.adapter.data[position].program)
                        clickToStartProgram = true
                    }
                    3 -> {
                        bleHelper.sendCommand("7BA404", this.adapter.data[position].program)
                        clickToStartProgram = true
                    }
                    4 -> {
                        bleHelper.sendCommand("7BA003", this.adapter.data[position].program)
                        clickToStartProgram = true
                    }
                }
            } else {
                startActivity(Intent(requireContext(), Device628Y2MassageActivity::class.java))
            }
        }


        adapter.setDeleteListener(this)
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // The list is rebuilt from scratch on every response, so entries never pile up across
        // refreshes; the pull-to-refresh spinner is stopped first.
        viewModel.mCollectListResponse.observe(this) {
            requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout)?.finishRefresh()
            adapter.data.clear()

            for (i in 0 until it.list.size) {
                val collect = it.list[i]

                // custom programs are only listed while they match one of the device's custom slots
                if (collect.type == 3 && collect.program.isNotEmpty()) {
                    // Example: with the three custom slots holding A, B and C, a type 3 entry for
                    // B is kept and one for D is dropped; a type 3 entry with an empty program
                    // goes to the else branch and is always kept.
                    if (collect.program == device628Y2.custom1Command || collect.program == device628Y2.custom2Command || collect.program == device628Y2.custom3Command) {
                        adapter.data.add(collect)
                    }
                } else {
                    adapter.data.add(collect)
                }

            }

            adapter.notifyDataSetChanged()
            // An empty result shows the empty-state group and hides the list; the bus observer and
            // onResume repeat this same toggle.
            if (adapter.data.size == 0) {
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }

        // Starts the fetch whose result arrives through the mCollectListResponse observer above.
        viewModel.getCollectList()
        // observeSticky also delivers the last event posted before registration. The device's
        // collectList is shown as is, without the custom-slot filter applied to the view model
        // response, and only while the fragment is active; otherwise the change is only flagged,
        // and onResume shows the list later.
        LiveEventBus.get("COLLECT_PROGRAM_LIST_CHANGE", Int::class.java).observeSticky(this, Observer {
            Log.e("收藏列表","刷新")
            if(isActive){
                adapter.data = device628Y2.collectList
                adapter.notifyDataSetChanged()
                if (adapter.data.size == 0) {
                    requireView().findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                } else {
                    requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
                    requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                }
            }else{
                getNewCollectList = true
            }

        })
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the device's cached list replaces whatever the view model
        // response left in the adapter; a null list leaves the current data in place.
        if (device628Y2.collectList != null){
            getNewCollectList = false
            adapter.data = device628Y2.collectList
            adapter.notifyDataSetChanged()
            if (adapter.data.size == 0) {
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.VISIBLE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            } else {
                requireView().findViewById<Group>(R.id.group_empty).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
            }
        }

        // Returning to the screen always leaves delete mode and resets the title to Edit, matching
        // the toggle in initView.
        adapter.showDelete(false)
        requireView().findViewById<MassageTitleBar>(R.id.massageTitleBar)
            .setRightText(getString(R.string.edit))
    }

    /**
     * Set by an item tap that sent a start command, and consumed by device628Y2StateChange once
     * the device reports a current program.
     */
    private var clickToStartProgram:Boolean = false

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // Called on each device state update so the adapter can mark the running program.
        adapter.refreshCurProgram()
        if(clickToStartProgram&&!device628Y2.curProgram.command.isNullOrEmpty()){
            //delay
            clickToStartProgram = false
            showLoadingDialog()
            val collectFragment = this@Device628Y2CollectFragment
            // The one-second wait runs on a plain background thread so the UI thread stays free
            // while the loading dialog is shown; dismissing the dialog and starting the activity
            // happen back on the UI thread.
            object : Thread() {
                override fun run() {
                    sleep(1000)
                    ThreadUtils.runOnUiThread {
                        // Nothing is opened once the user has left within that second.
                        if (!collectFragment.isAdded) return@runOnUiThread
                        collectFragment.dismissLoadingDialog()
                        collectFragment.startActivity(
                            Intent(
                                collectFragment.requireContext(),
                                Device628Y2MassageActivity::class.java
                            )
                        )
                    }
                }
            }.start()
        }
    }

    /**
     * The removal is requested through the view model with the entry's program and type, while the
     * row is removed from the adapter at once, without waiting for the result.
     */
    override fun onDeleteClick(item: CollectResponse, position: Int) {
        viewModel.cancelCollect(item.program, item.type)
        adapter.data.removeAt(position)
        adapter.notifyItemRemoved(position)
    }
}
