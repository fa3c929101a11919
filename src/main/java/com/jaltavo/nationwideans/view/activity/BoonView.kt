package com.jaltavo.nationwideans.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.model.data.SignInfo
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.BoonReturn

/**
 * Display callbacks of BoonPresenter (the make-money screen): the task list with the boon info,
 * sign-in, the box and video-task rewards, and errors.
 */
interface BoonView{

    /** The reply of task/signIn. */
    fun showSignIn(signInfo: SignInfo)

    /** The reply of task/videopoint (drawTaskPoints). */
    fun showTaskDrawPoints(taskDrawPoint: Taskdrawpoint)

    fun showError(code: String, msg: String)

    /**
     * totalSize travels with the list so the view can tell whether more pages remain.
     */
    fun showTasks(boonList: MutableList<MultiItemEntity>, boonReturn: BoonReturn, totalSize: Int)

    /** The reply of task/drawBoxPoint (drawPoints): the box opened. */
    fun showDrawPoints(taskDrawPoint: Taskdrawpoint)
}
