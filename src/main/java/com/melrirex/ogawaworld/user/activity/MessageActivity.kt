/*
 * Lists device-share messages with accept and refuse buttons on each row. A pull-to-refresh, or
 * the autoRefresh at the end of initView, calls getDeviceShare. The list observer then replaces
 * the adapter data, sets the empty view and ends the refresh. A button tap sends putDeviceShare,
 * and its response observer reloads the list, so the row state comes from the server.
 */
package com.melrirex.ogawaworld.user.activity

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.adapter.MessageListAdapter
import com.melrirex.ogawaworld.user.bean.request.PutDeviceShareRequest
import com.melrirex.ogawaworld.user.bean.response.GetDeviceShareResponse
import com.melrirex.ogawaworld.user.viewmodel.MessageViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

@Route(path = PathConstants.USER_MESSAGE_ACTIVITY)
class MessageActivity : BaseViewModelActivity<MessageViewModel>() {
    var adapter = MessageListAdapter(ArrayList())
    override fun getLayoutId(): Int {
        return R.layout.activity_message
    }

    override fun initView() {
        super.initView()
        setTitle(getString(R.string.message_center))
        stateObserver(true)
        findViewById<RecyclerView>(R.id.messageRv).layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        adapter.addChildClickViewIds(R.id.acceptBt, R.id.refuseBt)
        // The request uses the tapped row's id. Status "1" is sent for the accept button and "2"
        // for the refuse button.
        adapter.setOnItemChildClickListener { _, view, position ->
            val item = adapter.data[position]
            val request = PutDeviceShareRequest()
            request.id = item.id.toString()
            when (view.id) {
                R.id.acceptBt -> {
                    request.status = "1"
                }

                R.id.refuseBt -> {
                    request.status = "2"
                }
            }
            viewModel.putDeviceShare(request)
            // The toast appears as soon as the call is made. It does not wait for
            // mPutDeviceShareResponse.
            ToastUtils.showShort(getString(R.string.operation_successful))
        }
        findViewById<RecyclerView>(R.id.messageRv).adapter = adapter
        setEmptyView()

        findViewById<SmartRefreshLayout>(R.id.messageSrf).setOnRefreshListener {
            viewModel.getDeviceShare()
        }
        // Observers are registered before autoRefresh starts the first load.
        initObserve()
        findViewById<SmartRefreshLayout>(R.id.messageSrf).autoRefresh()
    }

    private fun initObserve() {
        viewModel.mGetDeviceShareResponseList.observe(this) {
            // A null list keeps the old rows, but the empty-view check and finishRefresh still
            // run, so the spinner always stops.
            if (it != null) {
                adapter.setNewInstance(it as MutableList<GetDeviceShareResponse>)
            }
            setEmptyView()
            findViewById<SmartRefreshLayout>(R.id.messageSrf).finishRefresh()
        }

        viewModel.mPutDeviceShareResponse.observe(this) {
            viewModel.getDeviceShare()
        }
    }

    private fun setEmptyView() {
        // Only sets the empty view when there are no rows; a non-empty list leaves it untouched.
        if (adapter.data.isEmpty()) {
            LogUtils.e("empty data")
            adapter.setEmptyView(R.layout.layout_empty_view)
        }
    }

    override fun setVMClass(): Class<MessageViewModel> {
        return MessageViewModel::class.java
    }
}
