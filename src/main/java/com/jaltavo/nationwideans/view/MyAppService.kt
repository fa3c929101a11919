/*
 * Runs a started, unbound service that builds a REST proxy for ApiService and keeps itself in the
 * foreground with a low-importance notification. Foreground setup runs in onCreate and again on
 * each onStart, and onDestroy removes the notification before shutdown.
 */
package com.jaltavo.nationwideans.view

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.obdeno.common.restlib.RestProxyFactory
import com.obdeno.common.util.Logger
import com.jaltavo.nationwideans.R
import com.jaltavo.nationwideans.model.request.ApiRequestParams
import com.jaltavo.nationwideans.model.request.ApiService

class MyAppService:Service(){

    private var apiService: ApiService? = null

    companion object {
        private var instance: MyAppService? = null
        private var serviceName = "com.jaltavo.nationwideans.view.MyAppService"
        fun getServiceName(): String {
            return serviceName
        }
    }

    /**
     * Returning null means clients cannot bind, so the service is only driven by start requests.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        // The proxy pairs the request-parameter type with the ApiService interface and is built
        // before the notification is posted.
        apiService = RestProxyFactory<ApiRequestParams, ApiService>().create(this, ApiRequestParams::class.java, ApiService::class.java)
        startForegroundNotification()
    }

    override fun onStart(intent: Intent?, startId: Int) {
        super.onStart(intent, startId)
        Logger.logDebug("MyAppService-onStart")
        startForegroundNotification()
    }

    @SuppressLint("ServiceCast")
    fun startForegroundNotification() {
        // Notification channels and this Builder constructor need API 26 or later, so on older
        // releases the service is never moved to the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            var NOTIFICATION_CHANNEL_ID:String = "com.jaltavo.nationwideans"
            var channel:NotificationChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID,"王者答题", NotificationManager.IMPORTANCE_LOW)
            var manager:NotificationManager = getSystemService(Service.NOTIFICATION_SERVICE) as NotificationManager
            // Creating a channel with an ID that already exists does not add a second one, so the
            // repeat from onStart only updates it.
            manager.createNotificationChannel(channel)
            var notification:Notification = Notification.Builder(getApplicationContext(),NOTIFICATION_CHANNEL_ID).setSmallIcon(R.mipmap.notify_logo).build()
            // ID 1 is reused on every call, so each repeat replaces the same notification.
            startForeground(1, notification)
        }
    }

    override fun onDestroy() {
        Logger.logDebug("MyAppService-onDestroy")
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true)
        super.onDestroy()
    }

}
