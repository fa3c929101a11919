/*
 * Gathers device identifiers: an OAID delivered asynchronously through OaidHelper, the Android ID,
 * an IMEI-style id chosen by API level, and the Wi-Fi MAC address read in a way that also depends
 * on API level. On Q and later, getOaid and getImei return an empty string until initOaid has run
 * and OaidHelper's callback has filled the shared oaid field. getImei and getMacAddress branch on
 * Build.VERSION.SDK_INT and hand off to private readers. When nothing is found, both fall back to
 * an empty string rather than null.
 */
package com.jaltavo.nationwideans.model.device

import android.Manifest
import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import androidx.core.app.ActivityCompat
import com.obdeno.common.util.Logger
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.net.NetworkInterface
import java.util.Collections
import java.util.HashMap
import java.util.Locale

object DeviceInfoUtil {
    /**
     * Written only from OaidHelper's callback, possibly well after initOaid returns. It stays
     * empty below Q, where initOaid does nothing.
     */
    private var oaid = ""

    fun initOaid(context: Context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger.logInfo("hhh---,DeviceInfoUtil init")
            // Nothing here waits for the callback, so a getOaid call made right after init can
            // still see the empty value. Each later callback overwrites oaid.
            val oaidHelper = OaidHelper(OaidHelper.OaidCallback { ids ->
                oaid = ids
                Logger.logInfo("hhh---,DeviceInfoUtil oaid:" + oaid)
            })
            oaidHelper.init(context)
            Logger.logInfo("hhh---,DeviceInfoUtil init 222")
        }
    }

    fun getOaid(): String {
        return oaid
    }

    //获取到安卓的ANDROID ID
    @SuppressLint("HardwareIds")
    fun getAndroidId(context: Context): String {
        return Settings.System.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID
        )
    }

    //获取到IMEI
    fun getImei(context: Context): String {
        var deviceId = ""
        // Q and above reuse the OAID instead of a hardware id. API 27 and 28 (above O) use
        // TelephonyManager.getImei, and O and earlier use the reflection-based reader.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = oaid
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            val map = queryImeiMap(context)
            // Slot 0 wins when it is non-empty, otherwise slot 1 is used. For example, {imei1: "",
            // imei2: "x"} yields "x", and an empty map yields "".
            deviceId = if (!TextUtils.isEmpty(map["imei1"])) {
                map["imei1"] ?: ""
            } else {
                map["imei2"] ?: ""
            }
        } else {
            val map = queryImeiMapLegacy(context)
            deviceId = if (!TextUtils.isEmpty(map["imei1"])) {
                map["imei1"] ?: ""
            } else {
                map["imei2"] ?: ""
            }
        }
        return deviceId
    }

    /**
     * 安卓8.1至9.0获取imei和meid
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun queryImeiMap(context: Context): Map<String, String> {
        // The map stays empty when READ_PHONE_STATE is missing, so getImei falls through to an
        // empty id.
        val map: MutableMap<String, String> = HashMap()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // requestPermissions only shows the prompt and does not wait for the answer. The prompt is
        // skipped when context is not an Activity. Without the permission getImei throws, so no
        // id is read and getImei returns "".
        if (ActivityCompat.checkSelfPermission(
                context,
                Manifest.permission.READ_PHONE_STATE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            if (context is Activity) ActivityCompat.requestPermissions(
                context,
                arrayOf(Manifest.permission.READ_PHONE_STATE), 1
            )
            return map
        }
        val imei1 = tm.getImei(0)
        val imei2 = tm.getImei(1)
        // The MEID is stored only when both slots are empty. It goes under imei1 so that getImei's
        // usual lookup finds it, and imei2 is left absent.
        if (TextUtils.isEmpty(imei1) && TextUtils.isEmpty(imei2)) {
            val meid = tm.meid
            map["imei1"] = meid
        } else {
            map["imei1"] = imei1 ?: ""
            map["imei2"] = imei2 ?: ""
        }
        return map
    }

    /**
     * 安卓8.0及以下获取imei和meid
     */
    @TargetApi(Build.VERSION_CODES.M)
    private fun queryImeiMapLegacy(context: Context): Map<String, String> {
        // Reads ril.gsm.imei and ril.cdma.meid through reflection on SystemProperties.get(key,
        // default), passing an empty default for unset keys.
        val map: MutableMap<String, String> = HashMap()
        val tm = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        try {
            val c = Class.forName("android.os.SystemProperties")
            val get = c.getMethod("get", String::class.java, String::class.java)
            val imei = get.invoke(null, "ril.gsm.imei", "") as String
            val meid = get.invoke(null, "ril.cdma.meid", "") as String
            // Stored under its own key, which getImei never reads.
            map["meid"] = meid
            if (!TextUtils.isEmpty(imei)) {
                // The property can hold both slots separated by a comma. "a,b" gives imei1=a and
                // imei2=b, while "a" alone gives imei1=a and takes imei2 from getDeviceId(1).
                val split = imei.split(",").toTypedArray()
                if (split.size > 0) {
                    map["imei1"] = split[0]
                    if (split.size > 1) {
                        map["imei2"] = split[1]
                    } else {
                        if (ActivityCompat.checkSelfPermission(
                                context,
                                Manifest.permission.READ_PHONE_STATE
                            ) != PackageManager.PERMISSION_GRANTED
                        ) {
                            ActivityCompat.requestPermissions(
                                context as Activity,
                                arrayOf(Manifest.permission.READ_PHONE_STATE), 1
                            )
                        }
                        // requestPermissions does not wait for the user's answer. If the
                        // permission is still missing, getDeviceId can throw, which lands in the
                        // catch with imei1 and meid already stored.
                        val deviceId = tm.getDeviceId(1)
                        map["imei2"] = deviceId ?: ""
                    }
                } else {
                    val deviceId = tm.getDeviceId(0)
                    map["imei1"] = deviceId ?: ""
                    val deviceId1 = tm.getDeviceId(1)
                    map["imei2"] = deviceId1 ?: ""
                }
            } else {
                // With no property value, both slots come directly from
                // TelephonyManager.getDeviceId.
                val deviceId = tm.getDeviceId(0)
                map["imei1"] = deviceId ?: ""
                val deviceId1 = tm.getDeviceId(1)
                map["imei2"] = deviceId1 ?: ""
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return map
    }

    /**
     * Reads the address through WifiInfo below M, through the wlan0 sysfs file on M, and through
     * NetworkInterface from N onwards. Colons are removed before the case-insensitive comparison,
     * so "AA:BB:CC:DD:EE:FF" comes back as "AABBCCDDEEFF". A null result from a reader becomes "".
     */
    fun getMacAddress(context: Context): String {
        var macAddress = ""
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(context) ?: ""
            macAddress = macAddress.replace(":".toRegex(), "")
            if (!macAddress.equals("020000000000", ignoreCase = true)) {
                return macAddress
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            macAddress = readWlanMacAddress() ?: ""
            macAddress = macAddress.replace(":".toRegex(), "")
            if (!macAddress.equals("020000000000", ignoreCase = true)) {
                return macAddress
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            macAddress = readInterfaceMacAddress() ?: ""
            macAddress = macAddress.replace(":".toRegex(), "")
            if (!macAddress.equals("020000000000", ignoreCase = true)) {
                return macAddress
            }
        }
        return macAddress
    }

    //适用6.0之前
    private fun getWifiMacAddress(context: Context?): String? {
        // A null context short-circuits to null before any system service is touched.
        if (context == null) {
            return null
        }
        val wifi = context.applicationContext
            .getSystemService(Context.WIFI_SERVICE) as WifiManager
        var info: WifiInfo? = null
        // A failure in connectionInfo is swallowed and then treated like a missing WifiInfo, which
        // gives null.
        try {
            info = wifi.connectionInfo
        } catch (e: Exception) {
        }
        if (info == null) {
            return null
        }
        var macAddress = info.macAddress
        // Uses a fixed locale so that the hex letters are not altered by locale-specific case
        // rules.
        if (!TextUtils.isEmpty(macAddress)) {
            macAddress = macAddress.uppercase(Locale.ENGLISH)
        }
        return macAddress
    }

    //适用6.0
    private fun readWlanMacAddress(): String? {
        var macAddress: String? = null
        // Only the file's first line is taken. An IOException, such as a missing file, yields
        // null.
        try {
            val reader = BufferedReader(
                FileReader(File("/sys/class/net/wlan0/address"))
            )
            macAddress = reader.readLine()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return macAddress
    }

    //适用7.0及以上
    @SuppressLint("NewApi")
    private fun readInterfaceMacAddress(): String? {
        try {
            // Returns on the first interface named wlan0, ignoring case. If no interface matches,
            // the loop ends and null is returned.
            val all = Collections.list(NetworkInterface.getNetworkInterfaces())
            Log.d("Utils", "all:" + all.size)
            for (item in all) {
                //只读取wlan0的mac地址
                if (!item.name.equals("wlan0", ignoreCase = true)) {
                    continue
                }
                // A wlan0 entry without a hardware address ends the search with null; later
                // interfaces are not tried.
                val macBytes = item.hardwareAddress ?: return null
                Log.d("Utils", "macBytes:" + macBytes.size + "," + item.name)
                val result = StringBuilder();
                for (b in macBytes) {
                    // Each byte becomes two uppercase hex digits and a colon. Bytes 0x0A and 0xFF
                    // give "0A:FF:", and the trailing colon is then dropped to leave "0A:FF".
                    result.append(String.format("%02X:", b))
                }
                // Guards deleteCharAt against an empty address array.
                if (result.length > 0) {
                    result.deleteCharAt(result.length - 1)
                }
                return result.toString()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
