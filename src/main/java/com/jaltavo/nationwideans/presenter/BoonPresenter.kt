/*
 * Fetches the task list and posts point claims for a BoonView, turning each server reply into a
 * call on that view. Every method sends one request through the shared api proxy and handles the
 * reply in an anonymous RestCallback. loadBoons filters the tasks and tags each kept one with an
 * adapter item type. signIn, drawPoints and drawTaskPoints sign the points value with an MD5 of
 * the configured secret plus points. No state is kept between calls apart from the view and the
 * api, so the methods can be called in any order.
 */
package com.jaltavo.nationwideans.presenter

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.FooterItem
import com.jaltavo.nationwideans.model.data.SignInfo
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.BoonReturn
import com.jaltavo.nationwideans.model.request.ApiService
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.view.activity.BoonView
import com.jaltavo.nationwideans.view.adapter.BoxAdapter
import org.json.JSONObject

class BoonPresenter(
        var view: BoonView) {
    /**
     * One api proxy is built per presenter from the application instance, with ApiRequestParams as
     * the request parameter type, and all four methods send through it.
     */
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    fun loadBoons() {
        api.makeMoney(object : RestCallback<BoonReturn>() {
            override fun onSuccess(boonReturn: BoonReturn) {
                val mutList = ArrayList<MultiItemEntity>()
                // An empty task list skips the loop, so the view still gets a list holding just
                // the ad footer.
                if (StringUtils.hasItems(boonReturn.tasklist!!)) {
                    for (mult in boonReturn.tasklist!!) {
                        // Type 1 tasks are daily tasks, kept only while is_complete is 0 or 2;
                        // every other type is a new task, kept only while down is 0; tasks failing
                        // their test are dropped from the list.
                        if (mult.type == 1) {
                            if (mult.is_complete == 0 || mult.is_complete == 2) {
                                // Only daily tasks whose url contains newwelfare or signTip get
                                // query parameters; with task_id 7 and points 20, "…/signTip"
                                // becomes "…/signTip?type=7&task_id=7&points=20". The url is
                                // changed on the task object itself.
                                if (mult.url.contains("newwelfare") || mult.url.contains("signTip")) {
                                    mult.url += "?type=" + mult.task_id + "&task_id=" + mult.task_id + "&points=" + mult.points
                                }
                                mult.setItemType(BoxAdapter.VIEW_TYPE_DAILY_TASK)
                                mutList.add(mult)
                            }
                        } else {
                            if (mult.down == 0) {
                                // New tasks get the same suffix whatever their url holds.
                                mult.url = mult.url + "?type=" + mult.task_id + "&task_id=" + mult.task_id + "&points=" + mult.points
                                mult.setItemType(BoxAdapter.VIEW_TYPE_NEW_TASK)
                                mutList.add(mult)
                            }
                        }
                    }
                }
                // The ad footer is appended after the loop, so it is always the last item the view
                // receives.
                val footer = FooterItem()
                footer.setItemType(BoxAdapter.VIEW_TYPE_AD)
                mutList.add(footer)
                view.showTasks(mutList, boonReturn, 0)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                view.showError(errorCode, errorMsg)
            }
        })
    }

    fun signIn(points: String) {
        // The request carries points plus a signature, the MD5 of the configured secret followed
        // by the points string; drawPoints and drawTaskPoints compute it the same way.
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
        api.signIn(points, sign, object : RestCallback<String>() {
            override fun onSuccess(sSignInfo: String?) {
                // A null body is ignored and the view gets no callback. The body is parsed as a
                // JSONObject first, then Gson maps its re-serialised text to SignInfo.
                if (sSignInfo != null) {
                    val info = JSONObject(sSignInfo)
                    val signInfo = Gson().fromJson(info.toString(), SignInfo::class.java)
                    view.showSignIn(signInfo)
                }
            }

            override fun onError(errorCode: String, errorMsg: String) {
                view.showError(errorCode, errorMsg)
            }
        })
    }

    fun drawPoints(points: String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
        api.drawBoxPoint(points, sign, object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(signreturn: Taskdrawpoint) {
                view.showDrawPoints(signreturn)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                // Unlike the other methods here, a failed draw only shows a toast and never
                // reaches the view.
                ToastUtil.show(errorMsg)
            }
        })
    }

    fun drawTaskPoints(task_sonid: String, points: String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
        // task_sonid is sent alongside points, but only points go into the signature.
        api.videoPoint(task_sonid, points, sign, object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(signreturn: Taskdrawpoint) {
                view.showTaskDrawPoints(signreturn)
            }

            override fun onError(errorCode: String, errorMsg: String) {
                view.showError(errorCode, errorMsg)
            }
        })
    }
}
