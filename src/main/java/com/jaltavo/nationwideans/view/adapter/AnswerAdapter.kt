/*
 * Base adapter that binds ad entries into image rows. The protected constructor starts it with
 * null data, so a subclass supplies the items and registers the view types. Each row loads the ad
 * image at a size chosen by its view type, and a tap opens the ad's link.
 */
package com.jaltavo.nationwideans.view.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.image.FrescoHelper
import com.obdeno.common.util.DensityUtils
import com.obdeno.common.util.Logger
import com.obdeno.common.util.ScreenUtils
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.model.data.ret.AdListReturn

open class AnswerAdapter protected constructor() : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(null) {

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity) {
        bindAd(holder, item)
    }

    protected open fun bindAd(holder: BaseViewHolder, item: MultiItemEntity) {
        // Every item is cast to AdListReturn, so any other MultiItemEntity in the list throws
        // here.
        val adItem = item as AdListReturn
        val img = holder.getView<SimpleDraweeView>(R.id.sdv_shop_cover)
        Logger.logDebug("ITEM_TYPE_INVITITE---" + adItem.image)
        if (VIEW_TYPE_BANNER == holder.itemViewType) {
            // Banner width is the screen width minus 30dp; on a 1080px screen at 3x density that
            // is 1080 - 90 = 990px.
            val adWidth = ScreenUtils.getDisplayMetrics(mContext).widthPixels - DensityUtils.dipToPx(mContext, 30f)
            FrescoHelper.setImageWidth(img, adItem.image, adWidth)
        } else {
            // Non-banner rows take half of the screen width minus 31dp, so two fit side by side:
            // (1080 - 93) / 2 = 493px at 3x density, with a fixed height of 85dp.
            val w = (ScreenUtils.getDisplayMetrics(mContext).widthPixels - DensityUtils.dipToPx(mContext, 31f)) / 2
            val h = DensityUtils.dipToPx(mContext, 85f)
            FrescoHelper.setImageSized(img, adItem.image, w, h)
        }
        holder.itemView.setOnClickListener {
            HashMap<String, String>().put("position", holder.adapterPosition.toString())
            WebSchemeRedirect.handleWebClick(mContext!!, adItem.link)
        }
    }

    companion object {
        var VIEW_TYPE_BANNER = 66
        private val VIEW_TYPE_OTHER = 67
    }
}
