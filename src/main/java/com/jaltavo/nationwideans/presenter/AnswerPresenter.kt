/*
 * Wraps the answering REST calls for one screen and hands every result back through the AnswerView
 * it was built with. Each method starts one async request through an ApiService proxy created once
 * per presenter. Its callback forwards either the parsed reply or the error code and message to
 * the view. Calls that change server state send an MD5 sign made from the configured secret
 * followed by a caller-supplied string. No state is kept between calls, so they can be made in any
 * order.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.Md5Utils
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.AnswerInfoReturn
import com.jaltavo.nationwideans.model.data.ret.PushAnswerReturn
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService

class AnswerPresenter(val view: AnswerView) {
    /**
     * Built once per presenter from the app instance; every method below goes through this proxy.
     */
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    /**
     * 获取答题信息
     */
    fun loadAnswerInfo() {
        api.getQuestion(object : RestCallback<AnswerInfoReturn>() {
            override fun onSuccess(answerInfoReturn: AnswerInfoReturn) {
                view.onAnswerInfo(answerInfoReturn)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * The sign is md5 of the secret with requestKey appended, so the same key always yields the
     * same sign.
     */
    fun pushAnswer(requestKey: String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + requestKey)
        api.pushAnswer(sign, object : RestCallback<PushAnswerReturn>() {
            override fun onSuccess(pushAnswerReturn: PushAnswerReturn) {
                view.onPushAnswer(pushAnswerReturn)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }


    /**
     * The sign covers only points, not taskId, and the second argument is sent as an empty string.
     * Errors go to onTaskError with the taskId so the view can tell which task failed.
     */
    fun finishTask(taskId: String,points : String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
        api.taskDrawPoint(taskId,"",points, sign, object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                view.onTaskDrawPointById(taskId,taskdrawpoint)
            }

            override fun onError(code: String, status: String) {
                view.onTaskError(taskId,code, status)
            }
        })
    }

    fun addHint() {
        api.addHint(object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                view.onHintAdded(taskdrawpoint)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    fun useHint() {
        api.useHint(object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                view.onHintUsed(taskdrawpoint)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * Callbacks the screen must implement; onTaskError is the only error path that carries a task
     * id.
     */
    interface AnswerView {
        fun onAnswerInfo(answerInfoReturn: AnswerInfoReturn)
        fun onPushAnswer(pushAnswerReturn: PushAnswerReturn)
        fun onTaskDrawPointById(taskId: String,taskdrawpoint: Taskdrawpoint)
        fun onHintAdded(taskdrawpoint: Taskdrawpoint)
        fun onHintUsed(taskdrawpoint: Taskdrawpoint)
        fun onError(code: String, msg: String)
        fun onTaskError(taskId: String,code: String, msg: String)
    }
}
