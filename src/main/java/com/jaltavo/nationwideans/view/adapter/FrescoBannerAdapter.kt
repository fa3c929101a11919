/*
 * Supplies banner pages for the Banner library, each page being a Fresco SimpleDraweeView that
 * shows the item's label as its image. onCreateHolder and onBindView only forward to the open
 * createImageHolder and bindImage, so subclasses can change how views are built or bound. The
 * private placeholderRes and aspectRatio fields are read each time a holder is built.
 */
package com.jaltavo.nationwideans.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder
import com.facebook.drawee.generic.RoundingParams
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.data.TypedLabelItem
import com.youth.banner.adapter.BannerAdapter

//fresco 为核心
open class FrescoBannerAdapter(datas: MutableList<TypedLabelItem>) : BannerAdapter<TypedLabelItem, FrescoBannerAdapter.ImageHolder>(datas) {

    private var placeholderRes: Int = 0//占位图


    private var aspectRatio=0f//宽高比

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        return createImageHolder(parent, viewType)
    }

    //构造ImageHolder
    open fun createImageHolder(parent: ViewGroup, viewType: Int): ImageHolder {
        val context = parent.context
        val imageView = SimpleDraweeView(context)

        // A freshly built view has no layout params yet, so default pager params are attached
        // before the holder goes to the RecyclerView.
        if (imageView.getLayoutParams() == null) {
            val params = ViewPager.LayoutParams()
            imageView.setLayoutParams(params)
        }
        val roundingParams = RoundingParams()

        val builder = GenericDraweeHierarchyBuilder(parent.context.resources)
        val hierarchy = builder.build()
        hierarchy.setRoundingParams(roundingParams)
        // The rounding hierarchy is installed only when placeholderRes is positive; otherwise the
        // view keeps its default hierarchy.
        if (placeholderRes > 0) {
            imageView.setHierarchy(hierarchy)
        }
        // With a ratio of 2 and a width of 1080px, the view is 540px tall, and FIT_CENTER shows
        // the whole image inside it without cropping.
        if (aspectRatio!=0f){
            Logger.logDebug("aspectRatio="+aspectRatio)
            imageView.setAspectRatio(aspectRatio)
            imageView.hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
        }
        // These apply to whichever hierarchy the view ends up with, so both branches above get the
        // same placeholder and failure image, stretched by FIT_XY.
        imageView.hierarchy.setPlaceholderImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY)
        imageView.hierarchy.setFailureImage(R.mipmap.default_banner, ScalingUtils.ScaleType.FIT_XY)


        return ImageHolder(imageView)
    }

    override fun onBindView(holder: ImageHolder, data: TypedLabelItem, position: Int, size: Int) {
        bindImage(holder, data, position, size)
    }

    //构建图片
    open fun bindImage(holder: ImageHolder, data: TypedLabelItem, position: Int, size: Int) {
        FrescoHelper.setImage(holder.imageView, data.label)
    }

    inner class ImageHolder(val imageView: SimpleDraweeView) : RecyclerView.ViewHolder(imageView)
}
