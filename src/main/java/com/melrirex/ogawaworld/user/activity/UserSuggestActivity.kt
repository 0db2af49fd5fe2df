/*
 * Feedback screen where the user types text and attaches up to four pictures. A grid of
 * GridImageAdapter items holds the picked images plus a trailing placeholder with an empty path.
 * Tapping a slot saves its index, opens the picture selector, and writes the returned path into
 * that slot. Commit checks the text, copies the content, type and Base64 images into the
 * ViewModel's request, and calls userFeedBacks. The state observer then closes the screen on
 * success.
 */
package com.melrirex.ogawaworld.user.activity

import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.melrirex.base.adapter.GridImageAdapter
import com.melrirex.base.adapter.GridImageAdapter.GridImageBean
import com.melrirex.base.base.BaseViewModelActivity
import com.melrirex.base.constants.PathConstants
import com.melrirex.base.network.Constant
import com.melrirex.base.utils.AppUtil
import com.melrirex.base.utils.GlideEngine
import com.melrirex.base.utils.isEmptyStr
import com.melrirex.ogawaworld.user.R
import com.melrirex.ogawaworld.user.viewmodel.LoginSuggestViewModel

@Route(path = PathConstants.USER_SUGGEST_ACTIVITY)
class UserSuggestActivity : BaseViewModelActivity<LoginSuggestViewModel>() {

    /**
     * Holds the tapped slot between the tap and the picker's asynchronous result, which reads it
     * to know which item to fill.
     */
    var curChooseImageIndex = 0
    var mGridImageAdapter = GridImageAdapter()
    override fun getLayoutId(): Int {
        return R.layout.activity_user_suggest
    }
    override fun initView() {
        super.initView()
        setTitle(getString(R.string.user_suggest))

        stateObserver(true)
        // Only Constant.SUCCESS is acted on here: it shows a toast and finishes. Any other state
        // is ignored by this observer.
        viewModel.state.observe(this) { state ->
            if (state == Constant.SUCCESS) {
                ToastUtils.showShort(getString(R.string.submit_success))
                finish()
            }
        }


        findViewById<EditText>(R.id.suggestContentEt).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Display only, for example 37 typed characters shows "37/200". Nothing here stops
                // input beyond 200.
                findViewById<TextView>(R.id.numberCountTv).text = "${s!!.length}/200"
            }
        })
        // MaxNumber 4 limits the grid. The single empty-path item added below is the starting slot
        // for adding a picture.
        mGridImageAdapter = GridImageAdapter(R.layout.gv_filter_image, ArrayList<GridImageBean>())
        mGridImageAdapter.MaxNumber = 4
        mGridImageAdapter.data.add(GridImageBean("",false))
        mGridImageAdapter.setmGridImageAdapterListener(object : GridImageAdapter.GridImageAdapterListener{
            override fun onclickItem(position: Int) {
                curChooseImageIndex = position
                PictureSelector.create(this@UserSuggestActivity)
                    .openGallery(PictureMimeType.ofImage())
                    .imageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.SINGLE)
                    .previewImage(true)// 是否可预览图片
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(true)// 是否裁剪
                    .compress(true)// 是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)
                    .freeStyleCropEnabled(true)
                    .minimumCompressSize(100) // 小于100kb的图片不压缩
                    .forResult(object : OnResultCallbackListener<LocalMedia> {
                        override fun onResult(selectList: MutableList<LocalMedia>?) {
                            try {
                                // 优先使用压缩后的路径，否则按系统版本取原图路径
                                var path = selectList!![0].compressPath
                                if (path.isNullOrEmpty()) {
                                    // SDK_INT above 28 means Android 10 or later, where the
                                    // picker's androidQToPath is used instead of realPath.
                                    if (Build.VERSION.SDK_INT > 28) {
                                        path = selectList[0].androidQToPath
                                    } else {
                                        path = selectList[0].realPath
                                    }
                                }
                                if (path.isNullOrEmpty()) {
                                    ToastUtils.showShort(getString(R.string.fail_read_image))
                                    // This return leaves onResult entirely, so getImageCount below
                                    // does not run on this path.
                                    return
                                }
                                LogUtils.e("当前选择的：$path")
                                val gridImageBean =
                                    mGridImageAdapter.getItem(curChooseImageIndex)
                                gridImageBean!!.path = path
                                gridImageBean.isLocalFile = true
                                // Only filling the last slot, the placeholder, grows the grid. For
                                // example, with 2 items the tap on index 1 fills it, and 2 < 4
                                // appends a new placeholder. Once 4 items exist, filling the last
                                // adds nothing, so there are at most four pictures.
                                if (curChooseImageIndex == mGridImageAdapter.data.size - 1) {
                                    if (mGridImageAdapter.data.size < mGridImageAdapter.MaxNumber) {
                                        mGridImageAdapter.addData(GridImageBean("", false))
                                    }
                                }
                                mGridImageAdapter.notifyItemChanged(curChooseImageIndex)
                            } catch (w: java.lang.Exception) {
                                w.printStackTrace()
                            }
                            getImageCount()
                        }

                        // Cancelling changes no slot but still refreshes the label.
                        override fun onCancel() {
                            getImageCount()
                        }
                    })
            }

            // Refreshes the count label whenever the adapter reports a removal.
            override fun removeItem(position: Int) {
                getImageCount()
            }
        })
        // Four columns match MaxNumber, so a full set of pictures fits on one row.
        val gridLayoutManager = GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.imgSelectRv).layoutManager = gridLayoutManager
        findViewById<RecyclerView>(R.id.imgSelectRv).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.imgSelectRv).adapter = mGridImageAdapter

        findViewById<TextView>(R.id.btn_commit).setOnClickListener {
            val content = findViewById<EditText>(R.id.suggestContentEt).text.toString()
            // Blank text and text under 10 characters both show the same prompt. For example, 9
            // characters is rejected and 10 passes.
            if (isEmptyStr(content)){
                ToastUtils.showShort(getString(R.string.place_input_suggest))
                return@setOnClickListener
            }
            if(content.length<10){
                ToastUtils.showShort(getString(R.string.place_input_suggest))
                return@setOnClickListener
            }
            viewModel.mUserFeedBacksRequest.content = content
            viewModel.mUserFeedBacksRequest.type = "1"

            // Each slot i goes into imageN by index, and each read has its own catch. With two
            // pictures plus a placeholder (3 items), image1 and image2 come from the pictures.
            // image3 is built from the placeholder's empty path. get(3) throws, the catch swallows
            // it, and image4 keeps its earlier value.
            try {
                var bean = mGridImageAdapter.data.get(0)
                if (bean!=null){
                    viewModel.mUserFeedBacksRequest.image1 = AppUtil.imageToBase64(bean.path)
                }
            }catch (e:java.lang.Exception){
            }
            try {
                var bean = mGridImageAdapter.data.get(1)
                if (bean!=null){
                    viewModel.mUserFeedBacksRequest.image2 = AppUtil.imageToBase64(bean.path)
                }
            }catch (e:java.lang.Exception){
            }
            try {
                var bean = mGridImageAdapter.data.get(2)
                if (bean!=null){
                    viewModel.mUserFeedBacksRequest.image3 = AppUtil.imageToBase64(bean.path)
                }
            }catch (e:java.lang.Exception){
            }
            try {
                var bean = mGridImageAdapter.data.get(3)
                if (bean!=null){
                    viewModel.mUserFeedBacksRequest.image4 = AppUtil.imageToBase64(bean.path)
                }
            }catch (e:java.lang.Exception){
            }
            // The result comes back through viewModel.state, which the observer above handles.
            viewModel.userFeedBacks()
        }
    }

    /**
     * Counts only items with a non-empty path, so the placeholder is excluded. For example, three
     * items with two paths shows "(…，2 / 4)". Each item has its own try, so one failure does not
     * stop the count.
     */
    fun getImageCount(){
        var count = 0
        try {
            var images = mGridImageAdapter.data
            images.forEach {
                try {
                    if (!StringUtils.isEmpty(it.path)) {
                        count++;
                    }
                } catch (e: Exception) {
                }
            }
        }catch (e:java.lang.Exception){

        }
        findViewById<TextView>(R.id.imgSelectCountTv).text = "("+getString(R.string.optional_filling) +"，"+count+" / 4)"
    }

    /**
     * Supplies LoginSuggestViewModel as the type behind this activity's viewModel.
     */
    override fun setVMClass(): Class<LoginSuggestViewModel> {
        return LoginSuggestViewModel::class.java
    }
}
