/*
 * Shows the available programs as an expandable list grouped by type, and writes the program list
 * back to the database when the screen stops. The list is built only when the view model's load
 * flag turns true. The adapter takes the view model's type list and classified program list, and
 * this activity acts as the adapter's selection callback.
 */
package com.melrirex.ogawaworld.massage.ui.activity

import android.widget.ExpandableListView
import com.melrirex.base.widget.MassageTitleBar
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.adapter.AddProgramListAdapter
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseActivity
import com.melrirex.ogawaworld.massage.bean.ProgramBean
import com.melrirex.ogawaworld.massage.viewmodel.AddProgramViewModel

class Device628Y2AddProgramActivity : Device628Y2BaseActivity<AddProgramViewModel>(), AddProgramListAdapter.ProgramStateCallback {

    private lateinit var adapter: AddProgramListAdapter

    override fun setVMClass(): Class<AddProgramViewModel> {
        return AddProgramViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_device_628y2_add_program
    }

    override fun initView() {
        super.initView()
        findViewById<MassageTitleBar>(R.id.massageTitleBar).setTitle(getString(R.string.main_program_add_programs))

        // Both list values are force-unwrapped here, so the view model must set them before it
        // posts a true flag; a false flag leaves the list empty.
        viewModel.mGetProgramList.observe(this) {
            if (it) {
                adapter = AddProgramListAdapter(
                    viewModel.mTypeList.value!!,
                    viewModel.mClassifyProgramList.value!!,
                    this,
                    this
                )
                findViewById<ExpandableListView>(R.id.listView).apply {
                    setAdapter(this@Device628Y2AddProgramActivity.adapter)
                }
            }
        }

        // The load request comes after the observer is registered, so the result always reaches
        // the observer above.
        viewModel.getProgramList(this)
    }

    override fun onProgramCancelSelect(programBean: ProgramBean) {

    }

    override fun onProgramSelected(programBean: ProgramBean) {

    }

    /**
     * Android also calls onStop when another activity covers this one, so the database write can
     * run several times during one visit.
     */
    override fun onStop() {
        super.onStop()
        // 在activity退出时更新数据库
        viewModel.updateProgramListInDB()
    }
}
