package com.jaltavo.nationwideans.view.activity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.jaltavo.nationwideans.model.data.SignInfo
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.BoonReturn

/**
 * Display callbacks for the boon screen: sign-in info, task draw points, the paged boon list and
 * errors.
 */
interface BoonView{

    fun showSignInfo(signInfo: SignInfo)

    fun showTaskDrawPoint(taskDrawPoint: Taskdrawpoint)

    fun showMessage(code: String, msg: String)

    /**
     * totalSize travels with the list so the view can tell whether more pages remain.
     */
    fun showBoonList(boonList: MutableList<MultiItemEntity>, boonReturn: BoonReturn, totalSize: Int)

    fun showTaskDrawDone(taskDrawPoint: Taskdrawpoint)
}
