/*
 * Turns outgoing-call, alarm and call-state broadcasts into string states pushed through one
 * static Observable. A ringing phone or an alarm alert sends "1", and an idle call state or a
 * finished alarm sends "0". A new outgoing call sends the action name itself. Every receiver
 * instance notifies the same CallStateObservable.
 */
package com.jaltavo.nationwideans.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.obdeno.common.util.Logger;

import java.util.Observable;

/**
 * 电话与闹钟状态监听
 *
 */
public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Being static lets every receiver instance reach the same observers.
     */
    private static CallStateObservable observer = new CallStateObservable();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        String action = intent.getAction();
        Logger.logError("onReceive - > " + action);
        if (action == null)
            return;

        switch (action) {
            case Intent.ACTION_NEW_OUTGOING_CALL:
                Logger.logError("ACTION_NEW_OUTGOING_CALL");
                if (observer != null)
                    observer.notifyState(Intent.ACTION_NEW_OUTGOING_CALL);
                break;
            case "com.android.deskclock.ALARM_ALERT":
                Logger.logError("com.android.deskclock.ALARM_ALERT");
                if (observer != null)
                    observer.notifyState("1");
                break;
            case "com.android.deskclock.ALARM_DONE":
                Logger.logError("com.android.deskclock.ALARM_DONE");
                if (observer != null)
                    observer.notifyState("0");
                break;
            // Any other action makes the receiver read the current call state from
            // TelephonyManager instead of the intent. OFFHOOK posts nothing, so observers get "1"
            // on ringing and "0" again only when the state returns to idle.
            default:
                TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (manager.getCallState()) {
                    case TelephonyManager.CALL_STATE_IDLE://没有任何状态
                        Logger.logError("CALL_STATE_IDLE");
                        if (observer != null)
                            observer.notifyState("0");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                        Logger.logError("CALL_STATE_OFFHOOK");
                        break;
                    case TelephonyManager.CALL_STATE_RINGING://来电
                        Logger.logError("CALL_STATE_RINGING");
                        if (observer != null)
                            observer.notifyState("1");
                        break;
                }
                break;
        }

    }

    public static class CallStateObservable extends Observable {

        public void notifyState(String state) {
            // Observable.notifyObservers does nothing unless setChanged was called first, and it
            // clears the flag after notifying, so each state needs this pair of calls.
            setChanged();
            notifyObservers(state);
        }
    }
}
