/*
 * Lets the user browse device types. A category list in a RecyclerView drives a NoScrollViewPager
 * that holds one TypeListDetailFragment per category. The observer builds the fragments in the
 * same order as the adapter's list, so a tapped row's position selects the matching page. The
 * search entry opens SearchDeviceActivity, and any "get_user_device" event on LiveEventBus closes
 * this screen.
 */
package com.melrirex.ogawaworld.main.activity

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jeremyliao.liveeventbus.LiveEventBus
import com.melrirex.base.adapter.FragmentAdapter
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.ogawaworld.basecommon.widget.NoScrollViewPager
import com.melrirex.ogawaworld.main.R
import com.melrirex.ogawaworld.main.RvItemDecoration
import com.melrirex.ogawaworld.main.adapter.CategoryAdapter
import com.melrirex.ogawaworld.main.bean.DeviceCategoryBean
import com.melrirex.ogawaworld.main.fragment.TypeListDetailFragment
import com.melrirex.ogawaworld.main.viewmodel.CategoryViewModel

class DeviceTypeActivity : BaseViewModelActivity<CategoryViewModel>() {
    private lateinit var adapter: CategoryAdapter
    override fun getLayoutId(): Int = R.layout.activity_device_type
    override fun onCreate(savedInstanceState: Bundle?) {
        // Passing null instead of savedInstanceState keeps the fragment manager from restoring old
        // fragments. After the activity is recreated, the pager's pages come only from the new
        // category load.
        super.onCreate(null)
    }

    override fun initView() {
        super.initView()
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        // 加载状态
        stateObserver(true)
        findViewById<RecyclerView>(R.id.rlv_type).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rlv_type).addItemDecoration(RvItemDecoration(48f))
        adapter = CategoryAdapter()
        findViewById<RecyclerView>(R.id.rlv_type).adapter = adapter
        adapter.addChildClickViewIds(R.id.tv_device_category)
        // Tapping row 2, for example, jumps the pager to page 2 without a smooth scroll and marks
        // row 2 as current in the adapter.
        adapter.setOnItemChildClickListener { _, _, position ->
            findViewById<NoScrollViewPager>(R.id.vp_device).setCurrentItem(position, false)
            adapter.setCurrentItem(position)
        }
        viewModel.category.observe(this) {// fragment列表
            val tabFragmentList = arrayListOf<TypeListDetailFragment>()
            // Each fragment gets its category's id and name, and it keeps the same index as its
            // category in the list given to adapter.setList.
            it.forEach { category: DeviceCategoryBean -> tabFragmentList.add(
                TypeListDetailFragment(category.id, category.name)
            ) }
            adapter.setList(it)
            // A new FragmentAdapter is installed on every emission, so each time the categories
            // arrive again all pages are rebuilt.
            findViewById<NoScrollViewPager>(R.id.vp_device).adapter =
                FragmentAdapter(supportFragmentManager, tabFragmentList)
        }
        viewModel.getCategory()
        findViewById<TextView>(R.id.tv_search).setOnClickListener {
            startActivity(Intent(this, SearchDeviceActivity::class.java))
        }
        // The payload is ignored, and any post on this channel finishes the activity while it is
        // observing.
        LiveEventBus.get("get_user_device", String::class.java).observe(this){
            finish()
        }

    }

    override fun setVMClass(): Class<CategoryViewModel> {
        return CategoryViewModel::class.java
    }
}
