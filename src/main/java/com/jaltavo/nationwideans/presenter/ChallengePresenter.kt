/*
 * Runs the challenge-round requests for one screen: loading questions, submitting answers and
 * adding an extra chance. Every call is async through one ApiService proxy made per presenter and
 * reports through ChallengeView. Answer submission signs the MD5 of the secret plus the request
 * string. It also has its own error callback, so the view can treat a failed submit apart from a
 * failed load.
 */
package com.jaltavo.nationwideans.presenter

import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.Md5Utils
import com.jaltavo.nationwideans.base.model.AppConfig
import com.jaltavo.nationwideans.base.view.App
import com.jaltavo.nationwideans.model.data.ret.AnswerChallengeInfoReturn
import com.jaltavo.nationwideans.model.data.ret.PushAnswerReturn
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService

class ChallengePresenter(val view: ChallengeView) {
    /**
     * One proxy per presenter, created with the app instance when the presenter is constructed.
     */
    private val api: ApiService = RestProxyFactory<ApiRequestParams, ApiService>().create(App.instance, ApiRequestParams::class.java, ApiService::class.java)

    /**
     * 获取挑战答题信息
     */
    fun loadChallengeInfo() {
        api.getChallengeQuestion(object : RestCallback<AnswerChallengeInfoReturn>() {
            override fun onSuccess(info: AnswerChallengeInfoReturn) {
                view.onChallengeInfo(info)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * Failures here go to onPushError rather than onError, keeping submit errors apart from load
     * and chance errors.
     */
    fun pushChallengeAnswer(requestString: String) {
        val sign = Md5Utils.md5(AppConfig.ApiConfig.secret + requestString)
        api.pushChallengeAnswer(sign, object : RestCallback<PushAnswerReturn>() {
            override fun onSuccess(ret: PushAnswerReturn) {
                view.onPushAnswer(ret)
            }

            override fun onError(code: String, error: String) {
                view.onPushError(code, error)
            }
        })
    }

    /**
     * A chance more (after a video). The reply carries the chances and no questions, and goes to
     * onChallengeInfo like a round does.
     */
    fun addChallengeChance(type: String) {
        api.addChallengeChance(type, object : RestCallback<AnswerChallengeInfoReturn>() {
            override fun onSuccess(info: AnswerChallengeInfoReturn) {
                view.onChallengeInfo(info)
            }

            override fun onError(code: String, error: String) {
                view.onError(code, error)
            }
        })
    }

    /**
     * onError serves loading and chance requests; onPushError serves only answer submission.
     */
    interface ChallengeView {
        fun onChallengeInfo(answerChallengeInfoReturn: AnswerChallengeInfoReturn)
        fun onPushAnswer(ret: PushAnswerReturn)
        fun onError(code: String, error: String)
        fun onPushError(code: String, error: String)
    }
}
