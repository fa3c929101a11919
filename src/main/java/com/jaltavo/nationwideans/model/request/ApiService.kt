/*
 * Declares the server endpoints as annotated methods. Each method names its path with @GET or
 * @POST and maps its arguments to query parameters with @Query, form fields with @Field, or an
 * upload part with @FileField under @Multipart. Each method takes a RestCallback typed with the
 * result it expects and returns ApiRequestParams. ApiClient builds the instance through
 * RestProxyFactory. Most point-granting calls pair a value with a sign field, named points_md5 in
 * the task calls and look in the game calls.
 */
package com.jaltavo.nationwideans.model.request

import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.restlib.annotation.Field
import com.obdeno.common.restlib.annotation.FileField
import com.obdeno.common.restlib.annotation.GET
import com.obdeno.common.restlib.annotation.Multipart
import com.obdeno.common.restlib.annotation.POST
import com.obdeno.common.restlib.annotation.Query
import com.jaltavo.nationwideans.base.model.data.CheckVersionReturn
import com.jaltavo.nationwideans.model.data.ActivityInfoReturn
import com.jaltavo.nationwideans.model.data.AdResultListInfo
import com.jaltavo.nationwideans.model.data.CheckAddTicketStatusReturn
import com.jaltavo.nationwideans.model.data.CommonInitStartReturn
import com.jaltavo.nationwideans.model.data.FirstAlertReturn
import com.jaltavo.nationwideans.model.data.LotteryReturn
import com.jaltavo.nationwideans.model.data.LuckInfo
import com.jaltavo.nationwideans.model.data.MapListReturn
import com.jaltavo.nationwideans.model.data.QuesData
import com.jaltavo.nationwideans.model.data.ResultListInfo
import com.jaltavo.nationwideans.model.data.Taskdrawpoint
import com.jaltavo.nationwideans.model.data.ThirdListAdReturn
import com.jaltavo.nationwideans.model.data.TouchConfigReturn
import com.jaltavo.nationwideans.model.data.UploadAvatarReturn
import com.jaltavo.nationwideans.model.data.UserInfoReturn
import com.jaltavo.nationwideans.model.data.ret.AdListReturn
import com.jaltavo.nationwideans.model.data.ret.AddTicketReturn
import com.jaltavo.nationwideans.model.data.ret.AnswerCardReturn
import com.jaltavo.nationwideans.model.data.ret.AnswerChallengeInfoReturn
import com.jaltavo.nationwideans.model.data.ret.AnswerInfoReturn
import com.jaltavo.nationwideans.model.data.ret.BoonReturn
import com.jaltavo.nationwideans.model.data.ret.CashConfigureRetrun
import com.jaltavo.nationwideans.model.data.ret.HomeInfoReturn
import com.jaltavo.nationwideans.model.data.ret.MyIncomeRet
import com.jaltavo.nationwideans.model.data.ret.PushAnswerReturn
import com.jaltavo.nationwideans.model.data.ret.WithdrawRecordRet

/**
 * 接口调用
 */
interface ApiService {
    /**
     * 初始化
     *
     * @param width     宽
     * @param height    高
     * @param cid       渠道Id
     */
    @GET("init")
    fun getInitConfig(
            @Query("width") width: Int, @Query("height") height: Int,
            @Query("cid") cid: String, callback: RestCallback<CommonInitStartReturn>
    ): ApiRequestParams

    /**
     * 检查版本信息
     */
    @GET("checkVersion")
    fun checkVersion(callback: RestCallback<CheckVersionReturn>): ApiRequestParams

    /**
     * 获取第三方广告列表
     *
     * @param cid 渠道Id
     */
    @GET("adver/third_list")
    fun getThirdPartyAds(
            @Query("cid") cid: String,
            callback: RestCallback<ResultListInfo<ThirdListAdReturn.ThAdInfo>>
    ): ApiRequestParams

    /**
     * 签到
     */
    @POST("task/signIn")
    fun signIn(
            @Field("points") points: String,
            @Field("points_md5") sign: String,
            callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * 获取资产变更历史
     */
    @GET("cash/assetRecord")
    fun getAssetRecords(
            @Query("offset") offset: String,
            @Query("limit") limit: String,
            @Query("type") type: String,
            callback: RestCallback<MyIncomeRet>
    ): ApiRequestParams

    /**
     * 微信登陆
     *
     * @param code        微信返回的code
     * @param inviteCode  邀请码
     * @param cid         渠道Id
     */
    @POST("login/weixin")
    fun loginWeixin(
            @Field("code") code: String, @Field("invite_code") inviteCode: String,
            @Field("from_type") fromType: String, @Field("cid") cid: String,
            callback: RestCallback<UserInfoReturn>
    ): ApiRequestParams

    /**
     * 手机号登陆
     *
     * @param phone       手机号
     * @param smsCode     短信验证码
     * @param inviteCode  邀请码
     * @param cid         渠道Id
     */
    @POST("login/phone_auth")
    fun loginByPhone(
            @Field("number") phone: String, @Field("code") smsCode: String,
            @Field("invite_code") inviteCode: String, @Field("from_type") fromType: String,
            @Field("cid") cid: String, callback: RestCallback<UserInfoReturn>
    ): ApiRequestParams

    /**
     * 获取TouchConfig配置
     */
    @GET("act/getTouchConfig")
    fun getTouchConfig(callback: RestCallback<TouchConfigReturn>): ApiRequestParams

    /**
     * 请求短信验证码
     *
     * @param number 手机号
     */
    @POST("login/phone_accesss")
    fun requestPhoneAccess(
            @Field("number") number: String,
            callback: RestCallback<Void>
    ): ApiRequestParams

    /**
     * 我的页面问题解决/不能解决接口
     *
     * @param solvestatus 解决结果
     * @param problemid 问题id
     */
    @POST("user/problemDo")
    fun solveProblem(
            @Field("solvestatus") solvestatus: String, @Field("problemid") problemid: String,
            callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * 绑定手机号
     *
     * @param number     手机号
     * @param code       验证码
     * @param inviteCode 邀请码
     */
    @POST("bind_phone/auth")
    fun bindPhone(
            @Field("number") number: String, @Field("code") code: String,
            @Field("invite_code") inviteCode: String, callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * 分享，任务监视
     *
     * @param taskId    taskId
     * @param taskSonid taskSonid
     * @param points    points
     * @param signCode  signCode
     */
    @POST("task/taskdrawpoint")
    fun taskDrawPoint(
            @Field("task_id") taskId: String,
            @Field("task_sonid") taskSonid: String,
            @Field("points") points: String,
            @Field("points_md5") signCode: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * 获取用户信息
     */
    @GET("get_user_info")
    fun getUserInfo(callback: RestCallback<UserInfoReturn>): ApiRequestParams

    /**
     * 请求短信验证码
     *
     * @param phone 手机号
     */
    @POST("bind_phone/get_sms")
    fun requestSmsCode(@Field("number") phone: String, callback: RestCallback<Void>): ApiRequestParams

    /**
     * 提现
     *
     * @param money    money
     * @param smsCode  code
     */
    @POST("cash/takeout")
    fun takeOutCash(
            @Field("money") money: String,
            @Field("code") smsCode: String,
            callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * Posts points, task_sonid and the sign under points_md5, the same field set as videoPoint.
     * Like the other task point calls, the result is a Taskdrawpoint.
     */
    @POST("task/matchPoint")
    fun matchPoint(
            @Field("points") points: String,
            @Field("task_sonid") task_sonid: String,
            @Field("points_md5") signCode: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * All four values go out as strings. The sign travels in the look field, as in gameOver, not
     * in points_md5.
     */
    @POST("game/offline_reward")
    fun reportOfflineReward(
            @Field("times") times: String,
            @Field("time_len") time_len: String,
            @Field("reward") reward: String,
            @Field("look") sign: String,
            callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * Takes no parameters. The result is a list of QuesData, the same type that getProblem returns
     * for a single entry.
     */
    @GET("other/help")
    fun getHelp(
            callback: RestCallback<ResultListInfo<QuesData>>
    ): ApiRequestParams

    /**
     * problemid goes in the query string. The same id is posted back by solveProblem together with
     * a solve status.
     */
    @GET("user/problem")
    fun getProblem(
            @Query("problemid") problemid: String,
            callback: RestCallback<QuesData>
    ): ApiRequestParams

    /**
     * Pages with string offset and limit, like getAssetRecords, but sends no type filter. The
     * result is a list of WithdrawRecordRet.
     */
    @GET("cash/takeoutRecord")
    fun getTakeOutRecords(
            @Query("offset") offset: String,
            @Query("limit") limit: String,
            callback: RestCallback<ResultListInfo<WithdrawRecordRet>>
    ): ApiRequestParams

    /**
     * The sign goes out as points_md5, as in taskDrawPoint.
     */
    @POST("task/videopoint")
    fun videoPoint(
            @Field("task_sonid") taskSonid: String,
            @Field("points") points: String,
            @Field("points_md5") sign: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * 获取金币兑换规则
     */
    @GET("cash/getRule")
    fun getCashRule(callback: RestCallback<CashConfigureRetrun>): ApiRequestParams

    /**
     * 提交挑战答案
     *
     * @param requestKey 请求串
     */
    @GET("pushChallengeAnswer")
    fun pushChallengeAnswer(
            @Query("request_key") requestKey: String,
            callback: RestCallback<PushAnswerReturn>
    ): ApiRequestParams

    /**
     * Sends only points and its sign, with no task_id or task_sonid, unlike taskDrawPoint and
     * matchPoint.
     */
    @POST("task/drawBoxPoint")
    fun drawBoxPoint(
            @Field("points") points: String,
            @Field("points_md5") signCode: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * Sends uid, aid and coin with no sign field, unlike the task point calls that post
     * points_md5.
     */
    @POST("act/scratchPoint")
    fun scratchPoint(
            @Field("uid") uid: String,
            @Field("aid") aid: String,
            @Field("coin") coin: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * Takes no parameters. The answer to the fetched question is sent back through pushAnswer as a
     * request_key query value.
     */
    @GET("getQuestion")
    fun getQuestion(callback: RestCallback<AnswerInfoReturn>): ApiRequestParams

    /**
     * 提交答案
     *
     * @param requestKey 请求串
     */
    @GET("pushAnswer")
    fun pushAnswer(
            @Query("request_key") requestKey: String,
            callback: RestCallback<PushAnswerReturn>
    ): ApiRequestParams

    /**
     * Posts the time with its sign in the look field and returns a Taskdrawpoint, whereas
     * reportOfflineReward returns a plain String.
     */
    @POST("game/game_over")
    fun gameOver(
            @Field("time") time: String,
            @Field("look") sign: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams

    /**
     * Returns AnswerChallengeInfoReturn, the same type as getChallengeChance and
     * addChallengeChance.
     */
    @GET("getChallengeQuestion")
    fun getChallengeQuestion(callback: RestCallback<AnswerChallengeInfoReturn>): ApiRequestParams

    /**
     * type is posted as a form field here, while checkAddTicketStatus sends the same name as a
     * query parameter.
     */
    @POST("addTicket")
    fun addTicket(@Field("type") type: String, callback: RestCallback<AddTicketReturn>): ApiRequestParams

    /**
     * The amount goes in the coin field, but its sign still uses the points_md5 field name.
     */
    @POST("task/receiveIndexCoin")
    fun receiveIndexCoin(@Field("coin") coin: String, @Field("points_md5") signCode: String, callback: RestCallback<Taskdrawpoint>): ApiRequestParams

    /**
     * A parameterless GET whose result is read as BoonReturn.
     */
    @GET("task/makeMoney")
    fun makeMoney(callback: RestCallback<BoonReturn>): ApiRequestParams

    /**
     * Returns the full UserInfoReturn, the same type as getUserInfo and the login calls, not just
     * the new name.
     */
    @POST("user/setName")
    fun setName(@Field("name") name: String, callback: RestCallback<UserInfoReturn>): ApiRequestParams

    /**
     * Posts the same uid and aid pair as scratchPoint, but without a coin value.
     */
    @POST("act/addDrawItem")
    fun addDrawItem(@Field("uid") uid: String, @Field("aid") aid: String, callback: RestCallback<Taskdrawpoint>): ApiRequestParams

    /**
     * 金币兑换现金
     */
    @GET("cash/goldChangeMoney")
    fun getGoldChangeMoney(callback: RestCallback<String>): ApiRequestParams

    /**
     * 上传头像的方法
     *
     * @param files    文件
     */
    @Multipart
    @POST("baby/updatebabyphoto")
    fun uploadBabyPhoto(
            @FileField("avatar") files: String,
            callback: RestCallback<UploadAvatarReturn>
    ): ApiRequestParams

    /**
     * 幸运大转盘主页面
     */
    @GET("Point/PointDraw/index")
    fun getLuckDrawIndex(callback: RestCallback<LuckInfo>): ApiRequestParams

    /**
     * Posts only the code, while loginWeixin posts the code with invite_code, from_type and cid.
     */
    @POST("bind_weixin")
    fun bindWeixin(
            @Field("code") code: String,
            callback: RestCallback<String>
    ): ApiRequestParams

    /**
     * Shares the Point/PointDraw prefix with getLuckDrawIndex, but the callback receives the
     * result as a raw String rather than LuckInfo.
     */
    @GET("Point/PointDraw/luckDraw")
    fun drawLuck(callback: RestCallback<String>): ApiRequestParams


    /**
     * The form field is named invitecode without an underscore, unlike invite_code in loginWeixin,
     * loginByPhone and bindPhone.
     */
    @POST("task/fillinvitecode")
    fun fillInviteCode(
            @Field("invitecode") invitecode: String,
            callback: RestCallback<Taskdrawpoint>
    ): ApiRequestParams


    /**
     * A parameterless GET whose result is read as FirstAlertReturn.
     */
    @GET("task/firstalert")
    fun getFirstAlert(
            callback: RestCallback<FirstAlertReturn>
    ): ApiRequestParams

    /**
     * Posts type as a form field and returns the same AnswerChallengeInfoReturn as
     * getChallengeChance.
     */
    @POST("addChallengeChance")
    fun addChallengeChance(@Field("type") type: String, callback: RestCallback<AnswerChallengeInfoReturn>): ApiRequestParams

    /**
     * A parameterless GET whose result is read as MapListReturn.
     */
    @GET("mapList")
    fun getMapList(callback: RestCallback<MapListReturn>): ApiRequestParams

    /**
     * Sends type in the query string, the same name that addTicket posts as a form field.
     */
    @GET("checkAddTicketStatus")
    fun checkAddTicketStatus(@Query("type") type: String, callback: RestCallback<CheckAddTicketStatusReturn>): ApiRequestParams

    /**
     * Reads the same AnswerChallengeInfoReturn type that addChallengeChance returns after a POST.
     */
    @GET("getChallengeChance")
    fun getChallengeChance(callback: RestCallback<AnswerChallengeInfoReturn>): ApiRequestParams

    /**
     * Only task_sonid is posted.
     */
    @POST("task/unlockRed")
    fun unlockRed(@Field("task_sonid") taskSonid: String, callback: RestCallback<String>): ApiRequestParams

    /**
     * A POST with no form fields, so the request carries only what the proxy adds. addHint has the
     * same shape.
     */
    @POST("useHint")
    fun useHint(callback: RestCallback<Taskdrawpoint>): ApiRequestParams

    /**
     * getActivityList calls the same adver/adlist path with the same type query. The two methods
     * differ only in the result type named in the callback.
     */
    @GET("adver/adlist")
    fun getAdList(@Query("type") type: String, callback: RestCallback<AdResultListInfo<AdListReturn>>): ApiRequestParams

    /**
     * Like useHint, this posts no fields and expects a Taskdrawpoint.
     */
    @POST("addHint")
    fun addHint(callback: RestCallback<Taskdrawpoint>): ApiRequestParams

    /**
     * Same request as getAdList, with the callback typed as ActivityInfoReturn instead of an
     * AdResultListInfo of AdListReturn.
     */
    @GET("adver/adlist")
    fun getActivityList(@Query("type") type: String, callback: RestCallback<ActivityInfoReturn>): ApiRequestParams

    /**
     * A POST with no fields whose result is read as Taskdrawpoint.
     */
    @POST("task/seemsgdrawpoint")
    fun seeMsgDrawPoint(callback: RestCallback<Taskdrawpoint>): ApiRequestParams

    /**
     * The result is read as AnswerCardReturn.
     */
    @GET("getTicket")
    fun getTicket(callback: RestCallback<AnswerCardReturn>): ApiRequestParams

    /**
     * A parameterless GET under the home path.
     */
    @GET("home/homeinfo")
    fun getHomeInfo(callback: RestCallback<HomeInfoReturn>): ApiRequestParams

    /**
     * getRaffleTime, getDrawInfo and addDrawChance all expect a LotteryReturn. Only addDrawChance
     * is a POST.
     */
    @GET("getRaffleTime")
    fun getRaffleTime(callback: RestCallback<LotteryReturn>): ApiRequestParams

    /**
     * Same result type as getRaffleTime, on a different path.
     */
    @GET("getDrawInfo")
    fun getDrawInfo(callback: RestCallback<LotteryReturn>): ApiRequestParams

    /**
     * Posts no fields and expects a LotteryReturn.
     */
    @POST("addDrawChance")
    fun addDrawChance(callback: RestCallback<LotteryReturn>): ApiRequestParams

    /**
     * Sits under the act path and expects a Taskdrawpoint, not the LotteryReturn of addDrawChance.
     */
    @POST("act/addDrawChanceByView")
    fun addDrawChanceByView(callback: RestCallback<Taskdrawpoint>): ApiRequestParams
}
