/*
 * Runs a nine-cell prize wheel screen. loadLuckData fetches the prizes, point balance, cost per
 * spin, daily limit and marquee entries, puts the prizes into grid order with mapLuckIndex, and
 * fills the wheel and counters. When the wheel calls canStartSpin, the cost and one daily draw are
 * taken off locally and drawLuck is sent; its reply picks the cell passed to setMyLuckNum, and a
 * failure puts the counters back. onLuckPanEnd clears hasSpun and shows a toast chosen by
 * winState, and while hasSpun is set onResume does not reload.
 */
package com.jaltavo.nationwideans.view.activity

import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.jaeger.library.StatusBarUtil
import com.obdeno.common.util.Logger
import com.obdeno.common.util.StringUtils
import com.obdeno.common.util.ToastUtil
import com.obdeno.common.restlib.RestCallback
import com.obdeno.common.widget.marquee.MarQueeBean
import com.obdeno.common.widget.marquee.MarqueeView
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.base.view.refresh.BaseActivity
import com.jaltavo.nationwideans.model.data.LuckInfo
import com.jaltavo.nationwideans.model.device.AppHelper
import com.jaltavo.nationwideans.model.request.ApiClient
import com.jaltavo.nationwideans.view.widget.DialogFactory
import com.jaltavo.nationwideans.view.widget.NineLuckPan
import com.jaltavo.nationwideans.view.widget.layout.QbtLuckMarquee
import org.json.JSONObject

class LuckPanNineActivity : BaseActivity() {
    /**
     * Point balance shown in tv_qb_num: set from userPoint on load, lowered by qbExpend when a
     * spin starts, and replaced by the reply's Point field after a draw.
     */
    var qbNum=0
    /**
     * Set when a spin starts and cleared in onLuckPanEnd; while it is set, onResume skips
     * loadLuckData so server values do not overwrite the locally deducted counters.
     */
    var hasSpun=false

    var luckInfo: LuckInfo?=null
    private var tag = "NineLuckPanActivity"
    /**
     * Prizes in grid order, so an index here is a wheel cell; onSuccess searches it by prize id to
     * find which cell to stop on.
     */
    var luckItems: MutableList<LuckInfo.ListItem> = ArrayList<LuckInfo.ListItem>()
    /**
     * Points needed per spin; 100 until loadLuckData replaces it with info.point, which is also
     * handed to the wheel.
     */
    var qbExpend = 100
    var ruleText:String = ""
    var marqueeItems = ArrayList<MarQueeBean?>()
    //中奖类型，默认1按未中奖处理，2为中奖
    var winState=1
    var again=2
    companion object{

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideActionBar()
        setContentView(R.layout.activity_luckpan)
        bindBackButton(findViewById(R.id.iv_back))
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById<Toolbar>(R.id.toolbar_luck_pan))
        StatusBarUtil.setLightMode(this)


        findViewById<TextView>(R.id.tv_my_luck).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {


            }
        })
        // The ImageView's drawable must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        val frameAnimation: AnimationDrawable = findViewById<ImageView>(R.id.iv_luck_bg).drawable as AnimationDrawable
        frameAnimation.start()
        findViewById<TextView>(R.id.tv_luck_rule).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                DialogFactory.showLuckPanTipsDialog(this@LuckPanNineActivity,ruleText).show()
            }
        })
        findViewById<LinearLayout>(R.id.ll_pan_qb).setOnClickListener(View.OnClickListener {

        })
        findViewById<NineLuckPan>(R.id.luckpan).onLuckPanAnimEndListener = object :
            NineLuckPan.LuckPanEndListener {

            override fun canStartSpin(): Boolean {
                // A spin needs both enough points and loaded data; for example qbNum 250 with
                // qbExpend 100 passes and leaves 150, while 80 falls to the recharge toast.
                if (qbNum >= qbExpend && luckInfo != null) {
                    if (luckInfo!!.limit <= 0) {
                        ToastUtil.instance.show("今日参与次数用完了，明天再来抽吧")
                        return false
                    }
                    // Points and the daily limit are deducted locally before the request returns,
                    // so the counters update at once. onError puts both back.
                    qbNum = qbNum - qbExpend
                    findViewById<TextView>(R.id.tv_qb_num).text = qbNum.toString()
                    luckInfo!!.limit = luckInfo!!.limit - 1

                    var contenttotalday = "今日剩余" + (luckInfo!!.limit) + "抽奖"
                    var spanned: Spanned?= Html.fromHtml(
                        luckInfo!!.limit.toString()
                            .let { AppHelper.highlightKeyword("#FFF8E71C", contenttotalday, it) }
                    )
                    findViewById<TextView>(R.id.tv_qb_luck_num).setText(spanned)
                    hasSpun = true
                    // The request is asynchronous and true is returned at once, so the wheel
                    // starts turning before the result is known and is only told its target later
                    // through setMyLuckNum.
                    ApiClient.getService()!!.drawLuck(object: RestCallback<String>() {
                        override fun onResult(result: String?) {
                            onSuccess(result)
                        }

                        override fun onError(errorCode: String?, message: String?) {
                            // Sets the wheel's mLuckNum to -1 and reverses the local deduction of
                            // points and of one daily draw, so both counters show their pre-spin
                            // values again.
                            findViewById<NineLuckPan>(R.id.luckpan).mLuckNum = -1
                            qbNum = qbNum + qbExpend
                            findViewById<TextView>(R.id.tv_qb_num).text = qbNum.toString()
                            luckInfo!!.limit = luckInfo!!.limit + 1
                            var contenttotalday = "今日剩余" + (luckInfo!!.limit) + "抽奖"
                            var spanned: Spanned? = luckInfo!!.limit.toString()
                                .let { AppHelper.highlightKeyword("#FFF8E71C", contenttotalday, it) }
                                .let {
                                    Html.fromHtml(it)
                                }
                            if (spanned != null) {
                                findViewById<TextView>(R.id.tv_qb_luck_num).text = spanned
                            }
                        }

                        override fun onSuccess(pResponseString: String?) {
                            // Fields are read only when Id, Type and Again are all present; Point
                            // has no such check, so getInt throws JSONException if it is missing.
                            // Each JSONObject call parses the string again.
                            if (JSONObject(pResponseString).has("Id") && JSONObject(pResponseString).has(
                                    "Type"
                                ) && JSONObject(pResponseString).has("Again")
                            ) {
                                val pos = JSONObject(pResponseString).getInt("Id")
                                winState = JSONObject(pResponseString).getInt("Type")
                                again = JSONObject(pResponseString).getInt("Again")
                                qbNum = JSONObject(pResponseString).getInt("Point")
                                // Finds the grid cell whose prize id equals the returned Id; if
                                // none matches, setMyLuckNum is never called.
                                for (i in luckItems.indices) {
                                    if (luckItems[i].id == pos) {
                                        findViewById<NineLuckPan>(R.id.luckpan).setMyLuckNum(i)
                                        break
                                    }
                                }
                            }
                        }


                    })
                    return true
                } else {
                    ToastUtil.instance.show("亲币不够了，快去充值吧！")
                    return false
                }
            }

            override fun onLuckPanEnd(position: Int, msg: String) {
                hasSpun = false

                if (winState == 2) {

                    // Only a win refreshes the balance text, using the Point value stored by
                    // onSuccess.
                    findViewById<TextView>(R.id.tv_qb_num).text = qbNum.toString()
                    ToastUtil.instance.show("中奖")
                } else {
                    ToastUtil.instance.show("未中奖")
                }

            }
        }

        findViewById<NineLuckPan>(R.id.luckpan).setOnClickListener(View.OnClickListener {
            Logger.logDebug("luckpan=")
        })
        findViewById<QbtLuckMarquee>(R.id.qbt_luck_marquee).setOnItemClickListener(object : MarqueeView.OnItemClickListener{
            override fun onItemClick(position: Int, vo: View?) {
                Logger.logDebug("position="+position)
            }
        })
    }
    override fun onResume() {
        super.onResume()
        if (!hasSpun)
        loadLuckData()
    }
    fun loadLuckData(){
        ApiClient.getService()!!.getLuckDrawIndex(object :RestCallback<LuckInfo>(){
            override fun onResult(result: LuckInfo?) {
                onSuccess(result)
            }
            override fun onSuccess(info: LuckInfo?) {

                luckInfo = info
                // The first loop only fills the new list to the right size, and the second
                // overwrites each slot i with info.list[mapLuckIndex(i)]; for example slot 3 gets
                // info.list[4] and slot 7 gets info.list[3].
                luckItems= ArrayList()
                for (i in 0..info!!.list.size-1){
                    luckItems.add(info.list[i])
                }

                for (i in 0..info!!.list.size-1){
                    luckItems.set(i,info.list[mapLuckIndex(i)])
                }
                findViewById<NineLuckPan>(R.id.luckpan).setLuckPanListData(luckItems)
                //根据luckInfo配置各个字段
                ruleText = StringUtils.nullToEmpty(info.text)
                qbNum = StringUtils.toInt(info.userPoint)
                qbExpend = StringUtils.toInt(info.point)
                findViewById<TextView>(R.id.tv_qb_num).text = qbNum.toString()

                // Built the same way as in canStartSpin and onError, so the remaining-draw text
                // looks the same after a load, a spin or a failed request.
                val contenttotalday = "今日剩余" + info.limit + "抽奖"

                val spanned: Spanned = Html.fromHtml(
                    AppHelper.highlightKeyword("#FFF8E71C",contenttotalday,info.limit.toString())
                )
                findViewById<TextView>(R.id.tv_qb_luck_num).text = spanned

                // Cleared first so that each reload from onResume replaces the marquee entries
                // instead of adding to them.
                marqueeItems.clear()
                for (mUser in info.user) {
                    val marQueeBean = MarQueeBean()
                    marQueeBean.Title = mUser.label
                    marQueeBean.Cover = mUser.value
                    marQueeBean.Prize = mUser.extra
                    marqueeItems.add(marQueeBean)
                }
                findViewById<QbtLuckMarquee>(R.id.qbt_luck_marquee).setMarqueeData(marqueeItems)
                findViewById<NineLuckPan>(R.id.luckpan).qbExpend = qbExpend
            }

        })
    }
    //把奖品下标换算成九宫格上的摆放位置
    fun mapLuckIndex(i: Int):Int {
        // Indices 0 to 2 stay the same, 3→4, 4→7, 5→6, 6→5 and 7→3; any other value, such as 8,
        // gives 0.
        if (i <= 2) return i
        when (i) {
             4 -> return 7
             5 -> return 6
             6 -> return 5
             7 -> return 3
            3 -> return 4

        }
        return 0
    }
}
