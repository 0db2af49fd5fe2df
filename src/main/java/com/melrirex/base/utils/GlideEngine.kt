/*
 * Loads images with Glide for the app's own screens and for the picture selector, through one
 * shared instance. Each load first checks canLoad and skips the request for a finishing or
 * destroyed activity. The two preview overloads both go to loadPreview, which loads a bitmap and
 * then decides from its size whether the zoomable long-image view or the plain view shows it. It
 * tells the optional callback when loading starts and ends.
 */
package com.melrirex.base.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.listener.OnImageCompleteCallback
import com.luck.picture.lib.tools.MediaUtils
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView

/**
 * Glide-backed image loading for the app and for PictureSelector's [ImageEngine].
 */
class GlideEngine private constructor() : ImageEngine {

    override fun loadImage(context: Context, url: String?, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).load(url).into(imageView)
    }

    fun loadCircleImage(context: Context, url: String?, imageView: ImageView, placeholderRes: Int) {
        if (!canLoad(context)) return
        // The same resource stands in while loading, on error and when url is null, and the result
        // is cropped to a circle.
        Glide.with(context)
            .load(url)
            .circleCrop()
            .placeholder(placeholderRes)
            .error(placeholderRes)
            .fallback(placeholderRes)
            .into(imageView)
    }

    override fun loadImage(
        context: Context,
        url: String,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        loadPreview(context, url, imageView, longImageView, callback)
    }

    override fun loadImage(context: Context, url: String, imageView: ImageView, longImageView: SubsamplingScaleImageView?) {
        // Same as the overload above, but with no loading callback.
        loadPreview(context, url, imageView, longImageView, null)
    }

    override fun loadFolderImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        // sizeMultiplier halves the 180 by 180 override, so folder covers decode at 90 by 90
        // before the center crop.
        Glide.with(context).asBitmap().load(url).override(180, 180).centerCrop().sizeMultiplier(0.5f).into(imageView)
    }

    override fun loadAsGifImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        Glide.with(context).asGif().load(url).into(imageView)
    }

    override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
        if (!canLoad(context)) return
        // Grid cells load at a fixed 200 by 200, center-cropped, whatever the size of the view.
        Glide.with(context).load(url).override(200, 200).centerCrop().into(imageView)
    }

    /** Shows a long picture in the zoomable [longImageView] and any other picture in [imageView]. */
    private fun loadPreview(
        context: Context,
        url: String?,
        imageView: ImageView,
        longImageView: SubsamplingScaleImageView?,
        callback: OnImageCompleteCallback?
    ) {
        if (!canLoad(context)) return
        Glide.with(context).asBitmap().load(url).into(object : ImageViewTarget<Bitmap>(imageView) {
            override fun onLoadStarted(placeholder: Drawable?) {
                super.onLoadStarted(placeholder)
                // Each load shows the loading state here and hides it in onLoadFailed or
                // setResource.
                callback?.onShowLoading()
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                callback?.onHideLoading()
            }

            override fun setResource(resource: Bitmap?) {
                callback?.onHideLoading()
                // A null bitmap leaves both views as they were, after hiding the loading state.
                if (resource == null) return
                // A long image is treated specially only when the caller passed a long-image view;
                // otherwise it goes to imageView.
                val isLong = longImageView != null && MediaUtils.isLongImg(resource.width, resource.height)
                // Only the view that holds this picture stays visible.
                longImageView?.visibility = if (isLong) View.VISIBLE else View.GONE
                imageView.visibility = if (isLong) View.GONE else View.VISIBLE
                if (isLong && longImageView != null) {
                    longImageView.isQuickScaleEnabled = true
                    longImageView.isZoomEnabled = true
                    longImageView.setDoubleTapZoomDuration(100)
                    longImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    longImageView.setDoubleTapZoomDpi(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER)
                    // The cached bitmap starts with scale 0, its center at the origin and no
                    // rotation.
                    longImageView.setImage(ImageSource.cachedBitmap(resource), ImageViewState(0f, PointF(0f, 0f), 0))
                } else {
                    imageView.setImageBitmap(resource)
                }
            }
        })
    }

    /** Glide refuses to start a load for a destroyed activity. */
    private fun canLoad(context: Context): Boolean =
        !(context is Activity && (context.isFinishing || context.isDestroyed))

    companion object {
        // Created on first use; the private constructor makes this the only instance.
        private val instance by lazy { GlideEngine() }

        // Lets Java call GlideEngine.createGlideEngine() without going through Companion.
        @JvmStatic
        fun createGlideEngine(): GlideEngine = instance
    }
}
