/*
 * Hosts one child screen at a time in fl_content and picks it from the launch argument or from
 * chair state. initView reads the "page" argument and shows that page. Each later
 * device628Y2StateChange call either forces the shoulder-detection page during body detection or,
 * once setFragmentAccordingBle has cleared the intent page, maps the running program to a page.
 * lastPage and curPageFromBle are shared by both paths, so setFragment can skip a page equal to
 * the previous BLE page. Most targets also set the activity title.
 */
package com.melrirex.ogawaworld.massage.ui.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.melrirex.base.viewmodel.BaseViewModel
import com.melrirex.ogawaworld.device628y3.R
import com.melrirex.ogawaworld.massage.Device628Y2Util
import com.melrirex.ogawaworld.massage.base.Device628Y2BaseFragment
import com.melrirex.ogawaworld.massage.ui.activity.Device628Y2MassageActivity
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckFragment
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckPrepareFragment
import com.melrirex.ogawaworld.massage.ui.fragment.paincheck.Device628Y2PainCheckResultFragment

class Device628Y2ThirdFragment : Device628Y2BaseFragment<BaseViewModel>() {

    /**
     * Page codes accepted by setFragment. The value 0 means no page and is ignored.
     */
    companion object {
        private const val TAG = "thirdFragment"
        const val PAGE_SHOULDER_DETECTING = 1
        const val PAGE_AUTO_MASSAGE_DETAIL = 2
        const val PAGE_SPOT_MASSAGE_DETAIL = 3
        const val PAGE_CHAIR_DOCTOR = 4
        const val PAGE_CHAIR_DOCTOR_PREPARE = 5
        const val PAGE_CHAIR_DOCTOR_RESULT = 6
    }

    /**
     * A nonzero value keeps program-driven page choice off. Only setFragmentAccordingBle sets it
     * back to 0.
     */
    private var curPageFromIntent: Int = 0
    /**
     * Holds the previous value of curPageFromBle, copied just before that field changes.
     * setFragment compares against it.
     */
    private var lastPage = 0
    private var curPageFromBle: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.fragment_device_628y2_third
    }

    override fun initView() {
        // requireArguments throws when there is no arguments bundle. A missing "page" key gives 0,
        // which setFragment ignores, leaving the container empty until state picks a page.
        curPageFromIntent = requireArguments().getInt("page", 0)
        setFragment(curPageFromIntent)
    }

    override fun setVMClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun device628Y2StateChange() {
        super.device628Y2StateChange()
        // While body detection is not completed and the chair is detecting or allows shoulder
        // adjustment, the shoulder page takes priority over both the intent page and the program
        // mapping, and the method returns.
        if (!getDevice628Y2().isBodyDetectionCompleted &&
            (getDevice628Y2().isBodyDetecting ||
                    getDevice628Y2().isAllowShoulderAdjust ||
                    getDevice628Y2().isBodyDetectionCompleted)
        ) {
            if (getDevice628Y2().isBodyDetecting || getDevice628Y2().isAllowShoulderAdjust) {
                lastPage = curPageFromBle
                curPageFromBle = PAGE_SHOULDER_DETECTING
                setFragment(PAGE_SHOULDER_DETECTING)
            }
            return
        }
        // Example: with a previous BLE page of 2 and spot massage running, lastPage becomes 2 and
        // the new page 3 differs, so it is shown. On the next update lastPage is 3, so
        // setFragment(3) does nothing.
        if (curPageFromIntent == 0) {
            lastPage = curPageFromBle
            // Program 2001 is spot massage, 2002 is the pain check
            curPageFromBle = when (getDevice628Y2().curProgram.programId) {
                Device628Y2Util.PROGRAM_ID_SPOT_MASSAGE -> PAGE_SPOT_MASSAGE_DETAIL
                // The result page appears only when the pain, oxygen and upload flags are all
                // true. Otherwise the pain check page is shown.
                Device628Y2Util.PROGRAM_ID_PAIN_CHECK -> {
                    if (getDevice628Y2().isPainCheckComplete
                        && getDevice628Y2().isOxygenCheckComplete
                        && getDevice628Y2().isPutPainCheckDataSuccess
                    ) PAGE_CHAIR_DOCTOR_RESULT else PAGE_CHAIR_DOCTOR
                }

                else -> PAGE_AUTO_MASSAGE_DETAIL
            }
            setFragment(curPageFromBle)
        }


    }

    /**
     * The activity is cast to Device628Y2MassageActivity for titles, so hosting this fragment
     * elsewhere throws ClassCastException. An unknown nonzero code falls through to the auto
     * massage page.
     */
    fun setFragment(page: Int, bundle: Bundle? = null) {
        if (page == 0 || lastPage == page) return
        val targetFragment: Fragment = when (page) {
            PAGE_SHOULDER_DETECTING -> {
                Device628Y2ShoulderAdjustFragment()
            }
            PAGE_AUTO_MASSAGE_DETAIL -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getDevice628Y2().curProgram.programName)
                Device628Y2AutoMassageFragment()
            }
            PAGE_CHAIR_DOCTOR -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getString(R.string.main_program_chair_doctor))
                Device628Y2PainCheckFragment()
            }

            PAGE_CHAIR_DOCTOR_PREPARE -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getString(R.string.main_program_chair_doctor))
                Device628Y2PainCheckPrepareFragment()
            }
            PAGE_CHAIR_DOCTOR_RESULT -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getString(R.string.main_program_chair_doctor))
                Device628Y2PainCheckResultFragment()
            }

            PAGE_SPOT_MASSAGE_DETAIL -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getString(R.string.main_program_spot_massage))
                Device628Y2SpotMassageFragment()
            }
            else -> {
                (requireActivity() as Device628Y2MassageActivity).setMassageTitle(getDevice628Y2().curProgram.programName)
                Device628Y2AutoMassageFragment()
            }
        }
        // Each switch replaces the child and adds it to the back stack under its class name. The
        // bundle is set before commit, so the child sees it. commitAllowingStateLoss does not
        // throw after state is saved, but this change may then be lost.
        childFragmentManager.beginTransaction().apply {
            replace(R.id.fl_content, targetFragment)
            addToBackStack(targetFragment.javaClass.name)
            if (bundle != null) {
                targetFragment.arguments = bundle
            }
        }.commitAllowingStateLoss()
    }

    /**
     * Clears the intent page, so the next state change picks the page from the running program.
     */
    fun setFragmentAccordingBle() {
        curPageFromIntent = 0
    }
}
