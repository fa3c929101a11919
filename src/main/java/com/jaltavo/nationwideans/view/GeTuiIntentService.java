/*
 * Receives push SDK events. A pass-through message is acknowledged and its client id is saved
 * under "gtcid". Its JSON payload is then turned into a Bundle and shown through
 * NotificationHelper.showNotification. onReceiveClientId writes the same "gtcid" key, so the
 * stored id comes from whichever of the two callbacks ran last. The other callbacks only log.
 */
package com.jaltavo.nationwideans.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.obdeno.common.emoji.PrefsHelper;
import com.obdeno.common.util.JsonUtils;
import com.obdeno.common.util.Logger;
import com.obdeno.common.util.StringUtils;
import com.jaltavo.nationwideans.base.view.App;

public class GeTuiIntentService extends GTIntentService {


    @Override
    public void onReceiveServicePid(Context context, int pid) {
        Log.d("GeTuiIntentService", "onReceiveServicePid -> " + pid);
    }

    /**
     * 收到透传消息，解析PAYLOAD中的内容并发出通知
     * @param context
     * @param gtTransmitMessage
     */
    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {
        String appid = gtTransmitMessage.getAppid();
        String taskid = gtTransmitMessage.getTaskId();
        String messageid = gtTransmitMessage.getMessageId();

        String pkg = gtTransmitMessage.getPkgName();
        String cid = gtTransmitMessage.getClientId();
        // Feedback is sent for every message before the payload is examined, so it is reported
        // even when the payload is missing or does not parse.
        boolean isSuccess = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
        Log.d("GeTuiIntentService", "call sendFeedbackMessage = "+ (isSuccess ? "success" : "failed"));
        Log.d("GeTuiIntentService", "onReceiveMessageData -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg
                + "\ncid = " + cid);
        // A missing client id is stored as an empty string rather than skipped, overwriting any id
        // saved earlier.
        PrefsHelper.getInstance().putString("gtcid", StringUtils.nullToEmpty(cid));
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null) {
            // The bytes are decoded with the platform default charset.
            String data = new String(payload);
            Logger.logInfo("push --- " + data);
            JsonObject jsonObject = JsonUtils.parseObject(data);
            // When parsing gives null, the method returns at once, so no notification is shown and
            // the closing separator line is not logged.
            if (jsonObject == null)
                return;
            // type stays 1 when the JSON has no "Type" key.
            int type = 1;

            if (jsonObject.has("Type")) {
                if (!jsonObject.get("Type").equals(1))
                    type = jsonObject.get("Type").getAsInt();
            }

            // 获取通知标题
            String title = StringUtils.nullToEmpty(jsonObject.get("Title") != null ? jsonObject.get("Title").getAsString() : "");
            // 通知内容
            String Msg = StringUtils.nullToEmpty(jsonObject.get("Msg") != null ? jsonObject.get("Msg").getAsString() : "");
            // 通知数据
            String Data = StringUtils.nullToEmpty(jsonObject.get("Data") != null ? jsonObject.get("Data").getAsString() : "");
            // 通知内容(payload 信息)
            String payloadStr = StringUtils.nullToEmpty(jsonObject.get("payload") != null ? jsonObject.get("payload").getAsString() : "");
            // When the top-level Data is empty, Msg and Data are taken from the JSON string nested
            // under "payload", and the title still comes from the top level. If that nested string
            // does not parse, nothing is shown. For example,
            // {"Title":"t","payload":"{\"Msg\":\"m\",\"Data\":\"d\"}"} gives title t, msg m and
            // Data d.
            if (TextUtils.isEmpty(Data)) {
                JsonObject payloadJson = JsonUtils.parseObject(payloadStr);
                if (payloadJson == null)
                    return;
                Msg = StringUtils.nullToEmpty(payloadJson.get("Msg") != null ? payloadJson.get("Msg").getAsString() : "");
                Data = StringUtils.nullToEmpty(payloadJson.get("Data") != null ? payloadJson.get("Data").getAsString() : "");
            }

            // These keys ("type", "msg", "DATA") become intent extras for BlankActivity through
            // showNotification, so any reader must use exactly this spelling and case.
            Bundle mBundle = new Bundle();
            mBundle.putInt("type",type);
            mBundle.putString("msg", Msg);
            mBundle.putString("DATA", Data);

            Log.d("GeTuiIntentService", "onReceiveMessageData -> payloadStr = " + payloadStr);
            Log.d("GeTuiIntentService", "onReceiveMessageData ->   title = " + title + "  Msg = " + Msg + "  Data = " + Data);
            // The notification is built with App.instance rather than the service's context.
            NotificationHelper.showNotification(App.instance, mBundle, title, Msg);
        }
        Log.d("GeTuiIntentService", "----------------------------------------------------------------------------------------------");
    }

    /**
     * 获取CID
     * @param context
     * @param clientid
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
        Log.e("GeTuiIntentService", "onReceiveClientId -> " + "cid = " + clientid);
        // Same key as onReceiveMessageData, and a null id is again stored as an empty string.
        PrefsHelper.getInstance().putString("gtcid", StringUtils.nullToEmpty(clientid));
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
        Log.d("GeTuiIntentService", "onReceiveOnlineState -> " + (online ? "online" : "offline"));
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {
        Log.d("GeTuiIntentService", "onReceiveCommandResult -> " + gtCmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage gtNotificationMessage) {
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String cid = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        Log.d("GeTuiIntentService","onNotificationMessageArrived -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }

    /**
     * 通知被点击
     * @param context
     * @param gtNotificationMessage
     */
    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage gtNotificationMessage) {
        String appid = gtNotificationMessage.getAppid();
        String taskid = gtNotificationMessage.getTaskId();
        String messageid = gtNotificationMessage.getMessageId();
        String pkg = gtNotificationMessage.getPkgName();
        String cid = gtNotificationMessage.getClientId();
        String title = gtNotificationMessage.getTitle();
        String content = gtNotificationMessage.getContent();
        Log.d("GeTuiIntentService","onNotificationMessageClicked -> " + "appid = " + appid + "\ntaskid = " + taskid + "\nmessageid = " + messageid + "\npkg = " + pkg + "\ncid = " + cid + "\ntitle = " + title + "\ncontent = " + content);
    }
}
