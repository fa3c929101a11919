/*
 * Groups the app's fixed constant sets as enums, each pairing a constant with the string or
 * integer held in its public field: reward labels, media type codes, page parameter keys, runtime
 * permissions with denial messages, and login type codes.
 */
package com.jaltavo.nationwideans.base.model;

import android.Manifest;

public class AppEnums {

    public enum RewardType {
         /**
          * Labels do not always match constant names, e.g. Rank_ans_today holds "Rank_today".
          */
         POINT("point"),MONEY("money"), Rank_ans_today("Rank_today"), Rank_ans_yesterday("Rank_yesterday"),
        Coin_today("Coin_today"),Coin_yesterday("Coin_yesterday");
        public String label;
        RewardType(String label) {
            this.label = label;
        }
    }

    /**
     * 媒体类型
     */
    public enum MediaType {
        /**
         * Codes run 1 through 7 in declaration order, one per constant.
         */
        TXT(1), IMG(2), URL(3), VIDEO(4), RECORD(5),VOICE(6),AUDIO(7);
        public final int code;
        MediaType(int code) {
            this.code = code;
        }
    }

    //  页面传递的参数键
    public enum  ExtraKey {
        /**
         * TAB_TYPE, for example, holds the key "tab_type".
         */
        KEY("key"),TAB_TYPE("tab_type");
        public  String value;

        ExtraKey(String value) {
            this.value = value;
        }
    }

    /**
     * 动态权限申请的类型
     */
    public  enum PermissionType {
        /**
         * Each constant pairs an Android Manifest permission name with a message telling the user
         * the permission was refused and should be enabled in settings or the security center.
         */
        SYSTEM_ALERT_WINDOW(Manifest.permission.SYSTEM_ALERT_WINDOW,"你已拒绝----弹窗提示，请在设置或安全中心里开启"),
        EXTRA_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE,"你已拒绝存储权限，请在设置或安全中心里开启"),
        RECORD(Manifest.permission.RECORD_AUDIO,"你已拒绝录音权限，请在设置或安全中心里开启"),
        CAMERA(Manifest.permission.CAMERA,"你已拒绝拍照权限，请在设置或安全中心里开启"),
        READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, "你已拒绝读取手机状态的权限，请在设置或安全中心里开启"),
        READ_EXTERNAL_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, "你已拒绝读取手机存储的权限，请在设置或安全中心里开启"),
        PROCESS_OUTGOING_CALLS(Manifest.permission.PROCESS_OUTGOING_CALLS,"你已拒绝了电话呼出监听权限，这影响到您播放故事时接到或打出电话时的体验，请在设置或安全中心里开启"),
        WRITE_SETTINGS(Manifest.permission.WRITE_SETTINGS, "你已拒绝了电话呼出监听权限，这影响到您播放故事时接到或打出电话时的体验，请在设置或安全中心里开启"),
        ACCESS_FINE_LOCATION(Manifest.permission.ACCESS_FINE_LOCATION,"你已拒绝了定位信息权限，这影响到为您提供更好的位置服务体验，请在设置或安全中心里开启"),
        WRITE_CALENDAR(Manifest.permission.WRITE_CALENDAR, "你已拒绝日历写入权限，请在设置或安全中心里开启"),
        READ_CALENDAR(Manifest.permission.READ_CALENDAR, "你已拒绝日历读取权限，请在设置或安全中心里开启");

        public final String permission ;
        public final String rationale;

        PermissionType(String permission, String rationale) {
            this.permission = permission;
            this.rationale = rationale;
        }
    }

    //登录类型
    public enum LoginType {
        /**
         * Codes are not contiguous: 0, 20, 22 and 26.
         */
        PHONE(0), SIAN(20), QQ(22), WEIXIN(26);
        public int code;
        LoginType(int code) {
            this.code = code;
        }
    }


}
