/*
 * Requests device identifiers from the Mdid SDK and passes the OAID on to a callback supplied by
 * the caller. init starts the SDK with this object as its listener. The SDK later calls OnSupport,
 * which reads the ids, shuts the supplier down and forwards the OAID.
 */
package com.jaltavo.nationwideans.model.device;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.IIdentifierListener;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.supplier.IdSupplier;

/**
 * OAID接收的 工具类
 *
 */

public class OaidHelper implements IIdentifierListener {

    private OaidCallback callback;

    public OaidHelper(OaidCallback callback) {
        this.callback = callback;
    }

    /**
     * 初始化OAID接口
     *
     * @param context
     */
    public void init(Context context) {
        long timeCost = System.currentTimeMillis();
        int errCode = initSdk(context);
        timeCost = System.currentTimeMillis() - timeCost;
        Log.d(getClass().getSimpleName(), "return value: " + String.valueOf(errCode));
    }

    private int initSdk(Context context) {
        // init only logs this return code; the ids arrive later through OnSupport, not from this
        // call.
        int errCode = MdidSdkHelper.InitSdk(context, true, this);
        return errCode;
    }


    // 收到id的回调
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        // A null supplier ends the call without invoking the callback, so a caller waiting on
        // onOaidReceived hears nothing.
        if (_supplier == null) {
            return;
        }
        String oaid = _supplier.getOAID();
        String vaid = _supplier.getVAID();
        String aaid = _supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupport ? "true" : "false").append("\n").append("OAID: ").append(oaid).append("\n").append("VAID: ").append(vaid).append("\n").append("AAID: ").append(aaid).append("\n");
        String idLog = builder.toString();
        // shutDown runs only after all three ids have been read from the supplier.
        _supplier.shutDown();
        // With a null callback the ids are read and then dropped.
        if (callback != null) {
            callback.onOaidReceived(oaid);
        }
    }

    public interface OaidCallback {
        /**
         * 收到OAID
         *
         * @param oaid
         */
        void onOaidReceived(@NonNull String oaid);
    }
}
