/*
 * Listens for connectivity broadcasts and sorts the active network into no network, wifi, 2G, 3G,
 * 4G or unknown mobile. Each change is posted as a NetworkHolder on the default EventBus and
 * remembered in the static currentNetwork. After every broadcast, whether or not anything was
 * posted, it rebuilds the user agent through UserSettings.buildUserAgent.
 */
package com.jaltavo.nationwideans.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import de.greenrobot.event.EventBus;

import com.obdeno.common.util.Logger;
import com.jaltavo.nationwideans.base.model.UserSettings;
import com.jaltavo.nationwideans.base.model.network.NetworkHolder;

/**
 * Maps connectivity broadcasts to a NetworkType. EventBus.getDefault().post is called only when the type differs
 * from the last one seen, so repeated broadcasts for the same network emit nothing.
 */
public class NetworkBroadCast extends BroadcastReceiver {

    /**
     * Shared by all receiver instances and readable from other classes. It starts as unnetwork, so
     * a first broadcast with no connection posts nothing, while a first broadcast with a
     * connection posts its type.
     */
    public static NetworkHolder.NetworkType currentNetwork = NetworkHolder.NetworkType.unnetwork;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前活动网络
        NetworkInfo mobNetInfo = connectivityManager.getActiveNetworkInfo();
        //mobNetInfo需要非空判断,无可用网络时为null
        if (mobNetInfo != null && mobNetInfo.isConnected()) {

            // A network has a single type, so at most one of these two ifs runs. A connected
            // network of any other type matches neither, posts nothing and leaves currentNetwork
            // unchanged.
            if (mobNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                Logger.logInfo("wifi网络已连接");
                if (!currentNetwork.equals(NetworkHolder.NetworkType.wifi)){
                    EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType.wifi));
                    currentNetwork = NetworkHolder.NetworkType.wifi;
                }

            }
            if (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                Logger.logInfo("手机网络已连接");
                int subType = mobNetInfo.getSubtype();

                // The subtype picks the class from the constants listed below; any subtype not
                // listed falls into unknown. For example, HSPAP maps to _3g and LTE to _4g.
                switch (subType) {
                    //2G
                    case TelephonyManager.NETWORK_TYPE_CDMA://电信的2G
                    case TelephonyManager.NETWORK_TYPE_IDEN://iDen制式：集群移动通信系统
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        // Wifi followed by an EDGE broadcast posts one _2g event; a later GPRS
                        // broadcast posts nothing, because it is also _2g.
                        if (!currentNetwork.equals(NetworkHolder.NetworkType._2g)){
                            EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType._2g));
                            currentNetwork = NetworkHolder.NetworkType._2g;
                        }

                        break;

                    //3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_0://电信的3G
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        if (!currentNetwork.equals(NetworkHolder.NetworkType._3g)){
                            EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType._3g));
                            currentNetwork = NetworkHolder.NetworkType._3g;
                        }
                        break;

                    //4G----NETWORK_TYPE_LTE（3GPP的Long Term Evolution(LTE)长期演进）
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if (!currentNetwork.equals(NetworkHolder.NetworkType._4g)){
                            EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType._4g));
                            currentNetwork = NetworkHolder.NetworkType._4g;
                        }
                        break;
                    default: {
                        if (!currentNetwork.equals(NetworkHolder.NetworkType.unknown)){
                            EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType.unknown));
                            currentNetwork = NetworkHolder.NetworkType.unknown;
                        }
                    }
                }
            }
        } else {
            Logger.logError("网络不可以用");
            // Losing the connection posts unnetwork once, and further broadcasts without a
            // connection stay silent until a network comes back.
            if (!currentNetwork.equals(NetworkHolder.NetworkType.unnetwork)){
                EventBus.getDefault().post(new NetworkHolder(NetworkHolder.NetworkType.unnetwork));
                currentNetwork = NetworkHolder.NetworkType.unnetwork;
            }
        }
        // Runs after currentNetwork has been updated, on every broadcast, including ones that
        // posted nothing.
        UserSettings.buildUserAgent();
    }
}
