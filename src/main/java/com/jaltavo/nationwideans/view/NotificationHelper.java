/*
 * Builds and posts a system notification that opens BlankActivity, with the caller's Bundle as
 * extras, when tapped. showNotification wraps the Bundle in an Intent and passes it to
 * buildAndNotify. buildAndNotify chooses one of three paths by API level: a builder using a
 * notification channel from Android 8.0, Notification.Builder from 4.1, and a bare Notification
 * with a RemoteViews layout below that. The PendingIntent request code and the notification id
 * each come from their own call to randomNotificationId.
 */
package com.jaltavo.nationwideans.view;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.obdeno.common.util.StringUtils;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.view.App;
import com.jaltavo.nationwideans.base.view.BlankActivity;

import java.util.Random;

public class NotificationHelper {



    /**
     * Only buildAndNotify reads this field, and it reassigns it on every call before use.
     */
    private static NotificationManager notificationManager;

    /**
     * 发出一条普通通知，点击后打开BlankActivity
     */
    public static void showNotification(Context context, Bundle mBundle,String title, String content) {
        Intent intent = new Intent(context, BlankActivity.class);
        intent.putExtras(mBundle);
        // Passing icon 0 means the default: on the pre-Lollipop paths any icon <= 0 becomes
        // R.mipmap.logo, and from Lollipop on the icon argument is not used.
        buildAndNotify(context, 0, title, content, intent);
    }


    /**
     * 创建并发出一条通知
     */
    private static void buildAndNotify(Context context, int icon, String title, String tickerText, Intent intent) {
        // The request code is random in 0–99. Two notifications that draw the same code share one
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces the earlier one's extras. Android 12 and
        // later refuse a PendingIntent that does not say whether it is mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, randomNotificationId(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // An empty or null title falls back to the app name.
        if (StringUtils.isEmpty(title)){
            title = context.getResources().getString(R.string.app_name);
        }

        String chName = context.getResources().getString(R.string.app_name) + "通知";

        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //新建通知渠道（Android 8.0起，需要用通知渠道来管理通知）
            NotificationChannel channel = new NotificationChannel("com.jaltavo.nationwideans.msg", chName, NotificationManager.IMPORTANCE_LOW);
            channel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // Creating a channel whose id already exists does not change its importance, so
            // editing IMPORTANCE_LOW here has no effect on installs where the channel was already
            // created.
            notificationManager.createNotificationChannel(channel);

            // This builder uses App.instance, while the older paths use the passed context.
            Notification.Builder builder = new Notification.Builder(App.instance,"com.jaltavo.nationwideans.msg");
            builder.setContentTitle(title)
                    .setContentText(tickerText)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent);
            builder.setSmallIcon(R.mipmap.notify_logo);  //通知栏图标
            builder.setColor(context.getResources().getColor(R.color.common_btn_normal)); //设置通知颜色

            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));  //通知的大图标

            notification = builder.build();

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Notification.Builder builder = new Notification.Builder(context);
            //通知打开后自动消失
            builder.setContentTitle(title)
                    .setContentText(tickerText)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_SOUND)
                    .setContentIntent(pendingIntent);

            // Before Lollipop the small icon is the caller's icon or the full logo; from Lollipop
            // on it is notify_logo, with a tint color and the logo as large icon.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                builder.setSmallIcon(icon <= 0 ? R.mipmap.logo : icon);

            }else{
                builder.setSmallIcon(R.mipmap.notify_logo);  //通知栏图标
                builder.setColor(context.getResources().getColor(R.color.common_btn_normal)); //设置通知颜色

                builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo));  //通知的大图标


            }
            notification = builder.build();
        } else {
            notification = new Notification();
            if (icon > 0)
                notification.icon = icon;
            else
                notification.icon = R.mipmap.logo;

            notification.tickerText = tickerText;

            // On this oldest path the visible content comes only from the upload layout; the title
            // is never set.
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.upload);
            notification.contentView = contentView;

            notification.contentIntent = pendingIntent;
        }

        // This id is drawn separately from the request code. With only 100 values, a new id can
        // match one still on screen, and the new notification then replaces that one.
        notificationManager.notify(randomNotificationId(), notification);
    }

    /**
     * 生成并返回一个随机的通知id
     *
     * @return 0到99之间的id
     */
    private static int randomNotificationId() {
        // nextInt(100) already returns 0 to 99, so "% 101" and "+ 0" leave it unchanged; for
        // example 57 % 101 is 57.
        return new Random().nextInt(100) % (100 - 0 + 1) + 0;
    }

}
