/*
 * Gathers the card wallet, home page, lottery and task-reward requests for one screen and reports
 * results through the CardView it was built with. Each method fires one async request through a
 * shared ApiService proxy and forwards the reply to a matching view callback. Reward calls sign an
 * MD5 of the configured secret plus the points value. Not every failure reaches the view: some
 * paths only show a toast, and the lottery call does nothing without an auth token.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.Md5Utils
import com.obdeno.common.util.ToastUtil
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.CheckAddTicketStatusReturn
import com.jaltavo.nationwideans.model.data.LotteryReturn
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ret.AddTicketReturn
import com.jaltavo.nationwideans.model.data.ret.AnswerCardReturn
import com.jaltavo.nationwideans.model.data.ret.HomeInfoReturn
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService

/**
 * 卡包相关的请求逻辑
 */
class CardPresenter(val view: CardView) {
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    /**
     * 获取卡包信息
     */
    fun loadAnswerCard() {
        api.getTicket(object : RestCallback<AnswerCardReturn>() {
            override fun onSuccess(answerCardReturn: AnswerCardReturn) {
                view.onAnswerCard(answerCardReturn)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * 添加卡片
     */
    fun addTicket(index: Int, ticketType: String) {
        // index and ticketType are echoed back to the view so it can match the reply to the item
        // that asked; a null reply is dropped with no callback.
        api.addTicket(ticketType, object : RestCallback<AddTicketReturn>() {
            override fun onSuccess(atr: AddTicketReturn?) {
                atr?.run {
                    view.onAddTicket(index, ticketType, atr)
                }
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * 获取首页信息
     */
    fun loadHomeInfo() {
        api.getHomeInfo(object : RestCallback<HomeInfoReturn>() {
            // A null reply is ignored, so the view gets neither onHomeInfo nor onError.
            override fun onSuccess(hir: HomeInfoReturn?) {
                hir?.run {
                    view.onHomeInfo(hir)
                }
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * 抽奖
     */
    fun drawLottery() {
        // Without an auth token no request is made and the view is not notified.
        if (AppHelper.hasAuthToken()) {
            api.getDrawInfo(object : RestCallback<LotteryReturn>() {
                override fun onSuccess(lr: LotteryReturn?) {
                    lr?.let {
                        view.onLottery(it)
                    }
                }

                override fun onError(code: String, error: String) {
                    view.onError(code, error)
                }
            })
        }
    }

    /**
     * 完成任务，领取积分
     */
    fun finishTaskWithPoints(index: Int, id: String, point: String) {
        // The sign is md5 of the secret followed by point; id goes to the call, while index only
        // goes back to the view.
        if (api != null) {
            val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + point)
            api.receiveIndexCoin(id,sign,object : RestCallback<Taskdrawpoint>() {
                override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                    view.onTaskDrawPoint(index,taskdrawpoint)
                }
                // Failure calls the base handler and toasts the message instead of telling the
                // view.
                override fun onError(code: String, status: String) {
                    super.onError(code, status)
                    ToastUtil.show(status)
                }
            })
        }
    }

    /**
     * 检查添加卡的条件
     */
    fun checkAddTicketStatus(index: Int, addType: String) {
        api.checkAddTicketStatus(addType, object : RestCallback<CheckAddTicketStatusReturn>() {
            override fun onSuccess(atlr: CheckAddTicketStatusReturn) {
                view.onTicketStatus(index, atlr)
            }

            // Errors only show a toast and the view is not called back; an empty message shows
            // nothing because ToastUtil.show skips empty text.
            override fun onError(code: String, status: String) {
                ToastUtil.show(status)
            }
        })
    }

    /**
     * Same signing as finishTaskWithPoints, but it reports by taskId and sends failures to the
     * general onError.
     */
    fun finishTask(taskId: String,points : String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + points)
        api.taskDrawPoint(taskId,"",points,sign, object : RestCallback<Taskdrawpoint>() {
            override fun onSuccess(taskdrawpoint: Taskdrawpoint) {
                view.onTaskDrawPointById(taskId,taskdrawpoint)
            }

            override fun onError(code: String, status: String) {
                view.onError(code, status)
            }
        })
    }


    /**
     * onTaskDrawPoint keys by list index and onTaskDrawPointById by task id; which one fires
     * depends on the presenter method used.
     */
    interface CardView {
        fun onAnswerCard(acr: AnswerCardReturn)
        fun onAddTicket(index: Int, addType: String, atr: AddTicketReturn)
        fun onHomeInfo(hir: HomeInfoReturn)
        fun onLottery(lr: LotteryReturn)
        fun onTaskDrawPoint(index: Int,point: Taskdrawpoint)
        fun onTicketStatus(index: Int, taicr: CheckAddTicketStatusReturn)
        fun onError(code: String, msg: String)
        fun onTaskDrawPointById(taskId: String,point: Taskdrawpoint)
    }
}
