package com.obdeno.common.util.receiver;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

/**
 * Class Notes 广播接收器相关处理工具类
 */
public class ReceiverUtils {

    /**
     * 是否已注册广播接收器
     *
     * @param context 上下文
     * @param intent  意图
     * @return boolean
     */
    public static boolean hasReceivers(Context context, Intent intent) {
        // Flags 0 means no filtering. Only receivers declared in manifests are found, not ones
        // registered at runtime.
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent, 0);
        return resolveInfos != null && resolveInfos.size() > 0;
    }
}
