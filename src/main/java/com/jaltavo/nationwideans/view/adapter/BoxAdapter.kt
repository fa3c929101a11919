/*
 * Lists tasks and an ad footer on a rewards screen, with a layout for each of the three view types
 * registered in init. New-task and daily-task rows show the title, reward, description and image,
 * and style their button by is_complete. The ad row hosts a View carried by a FooterItem. Tapping
 * an unfinished task opens its url if the user has an auth token and the login screen if not. For
 * finished daily tasks with certain ids, a tap claims points from the server, then posts
 * REFRESH_MAKEMONEY and shows an award dialog if the hosting activity is still alive.
 */
package com.jaltavo.nationwideans.view.adapter

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.facebook.drawee.view.SimpleDraweeView
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Logger
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.model.WebSchemeRedirect
import com.jaltavo.nationwideans.model.data.FooterItem
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.BoonReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.model.state.RefreshEvent
import com.jaltavo.nationwideans.view.activity.login.LoginActivity
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.setDebouncedClickListener

class BoxAdapter(data: MutableList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    init {
        addItemType(VIEW_TYPE_NEW_TASK, R.layout.vh_boon_new_task)
        addItemType(VIEW_TYPE_DAILY_TASK, R.layout.vh_boon_daily_task)
        addItemType(VIEW_TYPE_AD, R.layout.vh_make_money_ad)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        bindItem(helper, item)
    }

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatch uses the holder's view type and casts the item to match, so an item whose type
        // and class disagree throws ClassCastException.
        when (helper.itemViewType) {
            VIEW_TYPE_NEW_TASK -> bindNewTask(helper, item as BoonReturn.TaskInfoMult)
            VIEW_TYPE_DAILY_TASK -> bindDailyTask(helper, item as BoonReturn.TaskInfoMult)
            VIEW_TYPE_AD -> {
                val footer = item as FooterItem
                val container = helper.getView<FrameLayout>(R.id.container)
                // Content that is missing or is not a View clears the container, so a recycled
                // holder does not keep showing an earlier ad view.
                if (footer.content == null || footer.content !is View) {
                    container.removeAllViews()
                } else {
                    val content = footer.content as View
                    // detach from a previous container before attaching here
                    if (content.parent != null) {
                        val parent = content.parent
                        (parent as ViewGroup).removeView(content)
                    }
                    container?.addView(content)
                    container?.visibility = View.VISIBLE
                }
            }
        }
    }

    private fun bindNewTask(holder: BaseViewHolder, task: BoonReturn.TaskInfoMult?) {
        if (task == null) return
        holder.setText(R.id.tv_new_task_title, task.title)
        holder.setText(R.id.tv_new_task_qb, "+${task.show}")
        holder.setText(R.id.tv_new_task_desc, task.content)
        holder.getView<SimpleDraweeView>(R.id.sdv_onrush_award).setImageURI(task.image)
        val btn = holder.getView<TextView>(R.id.tv_status)
        // is_complete == 1 marks a finished task: the button turns grey and taps do nothing.
        if (task.is_complete == 1) {
            btn.setBackgroundResource(R.mipmap.ic_get_task_gray)
        } else {
            btn.setBackgroundResource(R.mipmap.ic_to_get_task_point)
        }
        btn.text=task.button_text
        btn.setDebouncedClickListener {
            if (task.is_complete != 1) {
                if (AppHelper.hasAuthToken()) {
                    WebSchemeRedirect.handleWebClick(mContext, task.url)
                } else {
                    LoginActivity.startLogin(mContext)
                }
            }
        }
    }


    private fun bindDailyTask(holder: BaseViewHolder, task: BoonReturn.TaskInfoMult) {
        // For these task ids the title also shows progress as completed_count/completed_nenner,
        // e.g. "Title(2/5)".
        if (task.task_id == 4 || task.task_id == 8 || task.task_id == 16 || task.task_id == 17 || task.task_id == 19) {
            holder.setText(R.id.tv_task_title, "${task.title}(${task.completed_count}/${task.completed_nenner})")
        } else {
            holder.setText(R.id.tv_task_title, task.title)
        }
        holder.setText(R.id.tv_task_qb, "+${task.show}")
        holder.setText(R.id.tv_task_desc, task.content)
        val btn = holder.getView<TextView>(R.id.tv_get_task)
        holder.getView<SimpleDraweeView>(R.id.sdv_onrush_award).setImageURI(task.image)
        // Three button states: 1 gets the grey background, 2 gets the "can" background, and any
        // other value gets the default one.
        if (task.is_complete == 1) {
            btn.setTextColor(Color.parseColor("#ffffff"))
            btn.setBackgroundResource(R.mipmap.ic_get_task_gray)
        } else if (task.is_complete == 2) {
            btn.setTextColor(Color.parseColor("#FFFFFF"))
            btn.setBackgroundResource(R.mipmap.ic_make_to_get_can)
        } else {
            btn.setTextColor(Color.parseColor("#FFFFFF"))
            btn.setBackgroundResource(R.mipmap.ic_make_to_get)
        }
        btn.text=task.button_text
        btn.setDebouncedClickListener {
            // Only state 0 opens the task or the login screen; every other state falls through to
            // the claim branch, which acts only for the listed ids.
            if (task.is_complete == 0) {
                if (AppHelper.hasAuthToken()) {
                    WebSchemeRedirect.handleWebClick(mContext, task.url)
                } else {
                    LoginActivity.startLogin(mContext)
                }
            } else {
                if (task.task_id == 31 || task.task_id == 16 || task.task_id == 17 || task.task_id == 19) {
                    // With no points value there is nothing to claim or sign, so the tap is
                    // ignored.
                    if (TextUtils.isEmpty(task.points)) {
                        return@setDebouncedClickListener
                    }
                    val service = ApiClient.getService()
                    // If no service is available the claim is skipped without a message. The
                    // request sends the task id as text, an empty string, the points, and the MD5
                    // of the configured secret followed by the points text.
                    if (service != null) {
                        // the points claim is signed with the app key
                        service.taskDrawPoint(task.task_id.toString(), "", task.points!!, Md5Utils.md5(AppConfig.ApiConfig.secret + task.points),
                                object : RestCallback<Taskdrawpoint>() {
                                    override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                                        Logger.logDebug("mContext====" + mContext)
                                        // The response can arrive after the screen has closed, so
                                        // the event and dialog happen only while mContext is an
                                        // Activity that is neither finishing nor destroyed.
                                        if (mContext is Activity && !(mContext as Activity).isFinishing && !(mContext as Activity).isDestroyed) {
                                            de.greenrobot.event.EventBus.getDefault().post(RefreshEvent.REFRESH_MAKEMONEY)
                                            DialogFactory.createAwardDialogWithTitle(mContext, taskdrawpoint.title, taskdrawpoint.point.toString()).show()
                                        }

                                    }

                                    override fun onError(code: String, error: String) {
                                        // The base handler runs first, then the server's error
                                        // text is shown as a toast.
                                        super.onError(code, error)
                                        ToastUtil.instance.show(error)
                                    }
                                })
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Items must return these values as their item type for bindItem to choose a branch and
         * for init to have matched them to a layout.
         */
        var VIEW_TYPE_NEW_TASK = 49
        var VIEW_TYPE_DAILY_TASK = 65
        var VIEW_TYPE_AD = 67
    }
}
