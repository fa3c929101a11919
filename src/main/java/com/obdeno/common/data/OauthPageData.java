/*
 * Holds the settings of a third-party authorization page (page address, client id, redirect link,
 * scope, type, state, token, expiry and extra text) and can be written to and restored from an
 * Android Parcel. writeToParcel flattens the ten fields in a fixed order, and CREATOR rebuilds an
 * object by reading them back in that same order.
 */
package com.obdeno.common.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 第三方登录授权页面
 *
 */
public class OauthPageData implements Parcelable {
    private String title;
    /**
     * 页面授权地址
     */
    private String url;

    /**
     * 授权标识
     */
    private String clientId;

    /**
     * 重定向链接
     */
    private String redirectUri;

    private String scope;

    private int type;

    private String state;

    private String token;

    /**
     * 过期时间
     */
    private int expiresIn;

    /**
     * 额外内容
     */
    private String extra;

    /**
     * Left empty so that createFromParcel can build a blank object and then fill its fields
     * directly.
     */
    public OauthPageData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This write order is the contract with createFromParcel: reordering, adding or removing a
        // field on one side only shifts every later read onto the wrong value.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(clientId);
        dest.writeString(redirectUri);
        dest.writeString(scope);
        dest.writeInt(type);
        dest.writeString(state);
        dest.writeString(token);
        dest.writeInt(expiresIn);
        dest.writeString(extra);
    }

    @Nullable
    public static final Creator<OauthPageData> CREATOR = new Creator<OauthPageData>() {
        @NonNull
        @Override
        public OauthPageData createFromParcel(@NonNull Parcel source) {
            // Reads strings and ints in exactly the order writeToParcel wrote them; a null string
            // written by writeString comes back as null.
            OauthPageData oauthPageData = new OauthPageData();
            oauthPageData.title = source.readString();
            oauthPageData.url = source.readString();
            oauthPageData.clientId = source.readString();
            oauthPageData.redirectUri = source.readString();
            oauthPageData.scope = source.readString();
            oauthPageData.type = source.readInt();
            oauthPageData.state = source.readString();
            oauthPageData.token = source.readString();
            oauthPageData.expiresIn = source.readInt();
            oauthPageData.extra = source.readString();
            return oauthPageData;
        }

        @Nullable
        @Override
        public OauthPageData[] newArray(int size) {
            return null;
        }
    };
}
