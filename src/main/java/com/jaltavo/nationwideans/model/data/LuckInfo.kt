/*
 * Holds a response that Gson fills through the SerializedName keys: a point total, a text, a
 * limit, the user's points and two lists. Entries in both lists implement MultiItemEntity, so a
 * multi-type list adapter can pick a layout from getItemType.
 */
package com.jaltavo.nationwideans.model.data

import android.graphics.Bitmap

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import com.jaltavo.nationwideans.base.model.data.APIReturn

class LuckInfo : APIReturn() {

    //先关数据
    @SerializedName("Point")
    var point: String = "100"
    @SerializedName("Text")
    var text: String = ""
    @SerializedName("Limit")
    var limit: Int = 0
    @SerializedName("UserPoint")
    var userPoint: String = ""
    @SerializedName("List")
    var list: List<ListItem> = ArrayList()
    @SerializedName("User")
    var user: List<UserItem> = ArrayList()

    /**
     * 玩法数据
     */
    inner class ListItem : MultiItemEntity {
        var id: Int = 0
        var title: String = ""
        var subtitle: String = ""
        var type = 0
        // Transient makes Gson skip this bitmap when reading or writing JSON, so it stays null
        // until other code sets it.
        @Transient var icon: Bitmap? = null

        override fun getItemType(): Int {
            return type
        }
    }

    /**
     * 用户数据
     */
    inner class UserItem : MultiItemEntity {
        var label: String = ""
        var value: String = ""
        var extra: String = ""

        override fun getItemType(): Int {
            return 0
        }
    }
}
