package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.util.UUID;

/**
 * Stand-in for Getui's PushManager, not the real SDK. It is a service stand-in: nothing is
 * contacted. Once initialize and registerPushIntentService have both been called it gives the app
 * a client id (made once and kept in SharedPreferences), as Getui would: the registered
 * GTIntentService subclass hears onReceiveServicePid, onReceiveClientId and
 * onReceiveOnlineState(true) on the main thread. Messages that Getui would push are handed to the
 * same service with deliverPayload / deliverNotificationClicked, which tests call.
 */
public class PushManager {
    private static final String TAG = "PushManager";
    private static final PushManager INSTANCE = new PushManager();
    private static final String APP_ID = "getui-stand-in";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context appContext;
    private boolean initialized;
    private Class<? extends GTIntentService> intentServiceClass;
    private int messageCount;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<? extends Service> userServiceClass) {
        appContext = context.getApplicationContext();
        initialized = true;
        announceClientId();
    }

    public void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        appContext = context.getApplicationContext();
        intentServiceClass = serviceClass;
        announceClientId();
    }

    public String getClientid(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
        String cid = prefs.getString("cid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("cid", cid).apply();
        }
        return cid;
    }

    /** Getui receipts for custom message actions; the stand-in accepts and logs them. */
    public boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        Log.d(TAG, "feedback " + taskId + " " + messageId + " " + actionId);
        return true;
    }

    /**
     * Stand-in only: delivers a pass-through message with this payload to the registered
     * GTIntentService, as Getui does when the server pushes one. Runs on the calling thread.
     * Returns false if no service is registered yet.
     */
    public boolean deliverPayload(Context context, byte[] payload) {
        if (intentServiceClass == null) {
            return false;
        }
        int n = ++messageCount;
        GTTransmitMessage msg = new GTTransmitMessage(APP_ID, "task" + n, "msg" + n,
                context.getPackageName(), getClientid(context), payload);
        GTIntentService.create(context, intentServiceClass).onReceiveMessageData(context, msg);
        return true;
    }

    /** Stand-in only: tells the registered GTIntentService that a Getui notification was tapped. */
    public boolean deliverNotificationClicked(Context context, String title, String content) {
        if (intentServiceClass == null) {
            return false;
        }
        int n = ++messageCount;
        GTNotificationMessage msg = new GTNotificationMessage(APP_ID, "task" + n, "msg" + n,
                context.getPackageName(), getClientid(context), title, content);
        GTIntentService service = GTIntentService.create(context, intentServiceClass);
        service.onNotificationMessageArrived(context, msg);
        service.onNotificationMessageClicked(context, msg);
        return true;
    }

    private void announceClientId() {
        if (!initialized || intentServiceClass == null) {
            return;
        }
        final Context context = appContext;
        final Class<? extends GTIntentService> serviceClass = intentServiceClass;
        mainHandler.post(() -> {
            GTIntentService service = GTIntentService.create(context, serviceClass);
            service.onReceiveServicePid(context, Process.myPid());
            service.onReceiveClientId(context, getClientid(context));
            service.onReceiveOnlineState(context, true);
        });
    }
}
