/*
 * Covers the program library, the home grid's own program list and custom programs. Tests seed
 * custom programs and collections through the view models and LitePal, open the library or
 * creation screens from grid entries, and check the chair singleton, the backend's held records
 * and the local DbProgramBean table. The Activity helpers wait for a screen's list to fill before
 * switching tabs and tap an entry's image to start it. They also step through the creation wizard,
 * optionally picking a row before each next step.
 */
package com.melrirex.ogawaworld.massage

import android.app.Activity
import android.view.View
import android.widget.ExpandableListView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseViewModel
import com.melrirex.ogawaworld.massage.database.DbProgramBean
import com.melrirex.ogawaworld.massage.enum_.ProgramEnum
import com.melrirex.ogawaworld.massage.ui.activity.*
import com.melrirex.ogawaworld.massage.ui.fragment.Device628Y2AutoMassageFragment
import com.melrirex.ogawaworld.massage.viewmodel.CustomViewModel
import org.junit.Assert.*
import org.junit.Test
import org.litepal.LitePal

class ProgramsTest : ChairSession() {
    private fun homeGrid(): RecyclerView = poweredHome().v(R.id.recyclerView)

    private fun Activity.list() = root.v<RecyclerView>(R.id.recyclerView)

    private fun Activity.tab(position: Int) {
        // The tab is selected only after the list has items, so the switch works on a loaded
        // screen.
        waitFor { list().adapter!!.itemCount > 0 }
        root.v<TabLayout>(R.id.tab_layout).getTabAt(position)!!.select()
        idle()
    }

    private fun Activity.tap(position: Int) {
        // Clicks the entry's image view rather than the row itself.
        list().item(position).v<View>(R.id.imageView).performClick()
        idle(1000)
    }

    private fun Activity.next(choice: Int? = null) {
        choice?.let { list().item(it).performClick() }
        root.click(R.id.tv_next_step)
    }

    /**
     * Commands of the user's custom programs held by the backend, in stored order.
     */
    private fun custom() = backend.held("customPrograms", email).map { it.asJsonObject["command"].asString }

    @Test
    fun libraryTabsStartAProgramAndACustomOneIsDeleted() { // job 28
        // The custom program is created and collected through the view models, and both must reach
        // the backend before a matching local row is saved.
        CustomViewModel().createCustomProgram("自定义2", "02010179", 2)
        Device628Y2BaseViewModel().collect("02010179", "自定义2", 3)
        waitFor { custom().size == 1 && backend.held("collections", email).size() == 1 }
        DbProgramBean(3002, R.string.custom2, R.drawable.selector_custom_program, "02010179", 3, "").save()
        homeGrid().item(4).performClick()
        // Opening the library from grid index 4 loads the collections into chair.collectList.
        waitFor { chair.collectList?.size == 1 }
        val library = open(Device628Y2AutoProgramActivity::class.java)
        library.tab(1)
        library.tap(0)
        assertEquals(application.getString(R.string.lower_back), chair.curProgram.programName)
        startedOnce(Device628Y2MassageActivity::class.java)

        library.tab(4)
        library.root.click(R.id.tv_edit)
        // In edit mode, deleting entry 1 removes the custom program from the backend, from
        // collections and from the local table, and clears chair.custom2Command. One entry stays
        // in the list.
        library.list().item(1).v<View>(R.id.iv_delete_custom).performClick()
        waitFor { custom().isEmpty() && backend.held("collections", email).size() == 0 && library.list().adapter!!.itemCount == 1 }
        assertEquals("", chair.custom2Command)
        assertTrue(LitePal.findAll(DbProgramBean::class.java).isEmpty())
    }

    @Test
    fun programsTickedForTheHomeGridAreSavedAndStartFromIt() { // job 29
        val grid = homeGrid()
        // A powered home starts with 5 grid entries; index 4 opens the add-program screen.
        assertEquals(5, grid.adapter!!.itemCount)
        grid.item(4).performClick()
        val groups = open(Device628Y2AddProgramActivity::class.java).root.v<ExpandableListView>(R.id.listView)
        waitFor { groups.expandableListAdapter != null }
        groups.expandGroup(0)
        idle()
        // After expanding group 0, view 1 is the first row under the group header; ticking it
        // selects joint care.
        groups.getChildAt(1).v<View>(R.id.vParent).performClick()
        // Leaving the screen saves the choice as a DbProgramBean. The grid then grows to 6, with
        // the new program at index 2.
        back()
        assertEquals(listOf(ProgramEnum.JOINT_CARE.programId), LitePal.findAll(DbProgramBean::class.java).map { it.programId })
        waitFor { grid.adapter!!.itemCount == 6 }
        grid.item(2).performClick()
        idle()
        assertEquals(ProgramEnum.JOINT_CARE.programId, chair.curProgram.programId)
    }

    @Test
    fun aCustomProgramIsCreatedRunAndEdited() { // job 30
        homeGrid().item(3).performClick()
        val library = open(Device628Y2AutoProgramActivity::class.java)
        library.tab(4)
        library.tap(0)
        val create = open(Device628Y2CreateCustomActivity::class.java)
        // Each wizard step takes a choice where given. The last step picks row 5 and saves, after
        // which the backend holds exactly one custom command.
        create.next(0)
        create.next(0)
        create.root.click(R.id.tv_strength_high)
        create.root.click(R.id.tv_hot_back)
        create.next()
        create.next(5)
        waitFor { custom() == listOf("01010179") }
        back()
        idle(1000)
        library.tap(1)
        assertEquals(Device628Y2Util.PROGRAM_ID_CUSTOM1, chair.curProgram.programId)

        // Editing from the massage screen reopens the wizard with the earlier choices, so the high
        // strength is still selected.
        open(Device628Y2MassageActivity::class.java).fragment<Device628Y2AutoMassageFragment>().requireView().click(R.id.iv_edit)
        val edit = open(Device628Y2CreateCustomActivity::class.java)
        edit.next()
        edit.next()
        assertTrue(edit.root.selected(R.id.tv_strength_high))
        // Switching to low strength replaces the saved command instead of adding one, in both the
        // backend and chair.custom1Command.
        edit.root.click(R.id.tv_strength_low)
        edit.next()
        edit.next()
        waitFor { custom() == listOf("01010175") }
        assertEquals("01010175", chair.custom1Command)
    }
}
