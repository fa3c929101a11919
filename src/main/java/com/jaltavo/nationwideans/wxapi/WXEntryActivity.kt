package com.jaltavo.nationwideans.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.obdeno.common.emoji.ShareHelper
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.model.state.DismissLoadingEvent
import com.jaltavo.nationwideans.model.state.WxAuthCancelEvent
import com.jaltavo.nationwideans.model.state.WxAuthHolder
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import de.greenrobot.event.EventBus

/**
 * WeChat hands its reply to <package>.wxapi.WXEntryActivity. A granted login or bind
 * (SendAuth.Resp, ERR_OK) goes on as WxAuthHolder; a cancelled or denied one also as
 * WxAuthCancelEvent; anything else (and a share's reply) as DismissLoadingEvent, so a waiting
 * screen drops its progress. Then this closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handle(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        handle(intent)
    }

    private fun handle(intent: Intent) {
        // handleIntent returns false when the intent carries no WeChat reply; nothing waits then.
        if (!ShareHelper.getWxApi(this).handleIntent(intent, this)) {
            finish()
        }
    }

    override fun onReq(req: BaseReq) {
        finish()
    }

    override fun onResp(resp: BaseResp) {
        Logger.logDebug("WXEntryActivity onResp type=" + resp.type + " errCode=" + resp.errCode)
        if (resp is SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            val holder = WxAuthHolder()
            holder.auth = resp
            EventBus.getDefault().post(holder)
        } else {
            if (resp is SendAuth.Resp) EventBus.getDefault().post(WxAuthCancelEvent())
            EventBus.getDefault().post(DismissLoadingEvent())
        }
        finish()
    }
}
