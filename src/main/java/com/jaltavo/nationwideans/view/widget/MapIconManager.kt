/*
 * Resolves icon resource ids and a tint colour for a numeric map type. Each lookup method picks a
 * string array of resource names by type and turns every name into a mipmap id in the app's own
 * package with getIdentifier. It then either sets those ids on views or returns them. The shared
 * instance comes from getInstance through a nested holder, and the methods keep no state between
 * calls. Most methods take types 1 to 13, but getMapIconIds takes 0 to 12 for the same maps.
 */
package com.jaltavo.nationwideans.view.widget

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import com.jaltavo.nationwideans.R

/**
 * 管理地图的图标与颜色
 */
class MapIconManager {
    private val tag = MapIconManager::class.java.simpleName

    private class SingletonHolder {
        /**
         * Built on first access to the holder's companion, which happens when the outer companion
         * object initializes.
         */
        companion object {
            val INSTANCE = SingletonHolder()
        }

        /**
         * The single MapIconManager that both getInstance methods hand out.
         */
        private val instance = MapIconManager()
        fun getInstance(): MapIconManager {
            return instance
        }
    }

    companion object {
        private val instance: MapIconManager = SingletonHolder.INSTANCE.getInstance()

        fun getInstance(): MapIconManager {
            return instance
        }
    }

    /**
     * 为地图图片设置对应的图标
     */
    fun applyIconsToImages(activity: Activity, mapImage: ArrayList<ImageView>, mapType: Int) {
        var strIcons: Array<String>? = null

        // Types 1 to 13 each select one array. Any other type leaves strIcons null, and the method
        // returns without touching any view.
        when (mapType) {
            1 -> strIcons = activity.resources.getStringArray(R.array.desert_expedition)
            2 -> strIcons = activity.resources.getStringArray(R.array.sweet_town)
            3 -> strIcons = activity.resources.getStringArray(R.array.island_surfing)
            4 -> strIcons = activity.resources.getStringArray(R.array.thorough_valley)
            5 -> strIcons = activity.resources.getStringArray(R.array.hallowmas_revel)
            6 -> strIcons = activity.resources.getStringArray(R.array.ice_world)
            7 -> strIcons = activity.resources.getStringArray(R.array.north_light)
            8 -> strIcons = activity.resources.getStringArray(R.array.countryside_scenery)
            9 -> strIcons = activity.resources.getStringArray(R.array.circus_start)
            10 -> strIcons = activity.resources.getStringArray(R.array.start_forest)
            11 -> strIcons = activity.resources.getStringArray(R.array.mushroom_war)
            12 -> strIcons = activity.resources.getStringArray(R.array.mechanical_factory)
            13 -> strIcons = activity.resources.getStringArray(R.array.colorful_seashore)
        }

        if (strIcons.isNullOrEmpty()) {
            return
        }

        val icons = ArrayList<Int>()
        // The i-th name goes to the i-th view, so mapImage must hold at least as many views as the
        // array has names, or mapImage[i] throws IndexOutOfBoundsException. Views past the array's
        // length keep their current images.
        for (i in strIcons.indices) {
            // getIdentifier returns 0 when no mipmap with that name exists, and that 0 is used as
            // the resource id.
            val iconId =
                activity.resources.getIdentifier(strIcons[i], "mipmap", activity.packageName)
            icons.add(iconId)
            mapImage[i].setImageResource(icons[i])
        }
    }

    /**
     * 获得地图对应的图标
     */
    fun getMapIconIds(context: Context, type: Int): ArrayList<Int>? {
        var strIcons: Array<String>? = null
        // Zero-based: type 0 picks the desert expedition array, whereas the other methods use 1
        // for that map. A type below 0 or above 12 yields null.
        when (type) {
            0 -> strIcons = context.resources.getStringArray(R.array.map_desert_expedition)
            1 -> strIcons = context.resources.getStringArray(R.array.map_sweet_town)
            2 -> strIcons = context.resources.getStringArray(R.array.map_island_surfing)
            3 -> strIcons = context.resources.getStringArray(R.array.map_thorough_valley)
            4 -> strIcons = context.resources.getStringArray(R.array.map_hallowmas_revel)
            5 -> strIcons = context.resources.getStringArray(R.array.map_ice_world)
            6 -> strIcons = context.resources.getStringArray(R.array.map_north_light)
            7 -> strIcons = context.resources.getStringArray(R.array.map_countryside_scenery)
            8 -> strIcons = context.resources.getStringArray(R.array.map_circus_start)
            9 -> strIcons = context.resources.getStringArray(R.array.map_start_forest)
            10 -> strIcons = context.resources.getStringArray(R.array.map_mushroom_war)
            11 -> strIcons = context.resources.getStringArray(R.array.map_mechanical_factory)
            12 -> strIcons = context.resources.getStringArray(R.array.map_colorful_seashore)
        }

        if (strIcons.isNullOrEmpty()) {
            return null
        }

        val icons = ArrayList<Int>()
        // The result keeps the array's order and length. A name without a matching mipmap adds 0
        // rather than being skipped.
        for (i in strIcons.indices) {
            val iconId = context.resources
                .getIdentifier(strIcons[i], "mipmap", context.packageName)
            icons.add(iconId)
        }

        if (icons.size > 0) {
            return icons
        }
        return null
    }

    /**
     * 获得地图自定义图标中指定位置的图标
     */
    fun getCustomIconId(activity: Activity, type: Int, index: Int): Int {
        var strCustom: Array<String>? = null
        // Types 1 to 13 select an array. Any other type, or an empty array, returns -1.
        when (type) {
            1 -> strCustom = activity.resources.getStringArray(R.array.custom_desert_expedition)
            2 -> strCustom = activity.resources.getStringArray(R.array.custom_sweet_town)
            3 -> strCustom = activity.resources.getStringArray(R.array.custom_island_surfing)
            4 -> strCustom = activity.resources.getStringArray(R.array.custom_thorough_valley)
            5 -> strCustom = activity.resources.getStringArray(R.array.custom_hallowmas_revel)
            6 -> strCustom = activity.resources.getStringArray(R.array.custom_ice_world)
            7 -> strCustom = activity.resources.getStringArray(R.array.custom_north_light)
            8 -> strCustom = activity.resources.getStringArray(R.array.custom_countryside_scenery)
            9 -> strCustom = activity.resources.getStringArray(R.array.custom_circus_start)
            10 -> strCustom = activity.resources.getStringArray(R.array.custom_start_forest)
            11 -> strCustom = activity.resources.getStringArray(R.array.custom_mushroom_war)
            12 -> strCustom = activity.resources.getStringArray(R.array.custom_mechanical_factory)
            13 -> strCustom = activity.resources.getStringArray(R.array.custom_colorful_seashore)
        }

        if (strCustom.isNullOrEmpty()) {
            return -1
        }

        val icons = ArrayList<Int>()
        for (i in strCustom.indices) {
            val iconId =
                activity.resources.getIdentifier(strCustom[i], "mipmap", activity.packageName)
            icons.add(iconId)
        }

        // Past the empty check the list has at least one entry, so only arrays of one or two names
        // reach the lookup. For example, a two-name array with index 1 gives the second id, while
        // a three-name array returns -1 whatever the index. index must be below the list size or
        // icons[index] throws.
        if (icons.size in 0..2) {
            return icons[index]
        }
        return -1
    }

    /**
     * 获得地图宝箱的图标
     */
    fun getCustomIconIds(context: Context, type: Int): ArrayList<Int>? {
        var strCustom: Array<String>? = null
        // Selects the chest icon array for types 1 to 13. Other types or an empty array return
        // null, and unresolved names come back as 0.
        when (type) {
            1 -> strCustom = context.resources.getStringArray(R.array.custom_desert_box)
            2 -> strCustom = context.resources.getStringArray(R.array.custom_sweet_box)
            3 -> strCustom = context.resources.getStringArray(R.array.custom_island_box)
            4 -> strCustom = context.resources.getStringArray(R.array.custom_thorough_box)
            5 -> strCustom = context.resources.getStringArray(R.array.custom_hallowmas_box)
            6 -> strCustom = context.resources.getStringArray(R.array.custom_ice_box)
            7 -> strCustom = context.resources.getStringArray(R.array.custom_north_box)
            8 -> strCustom = context.resources.getStringArray(R.array.custom_countryside_box)
            9 -> strCustom = context.resources.getStringArray(R.array.custom_circus_box)
            10 -> strCustom = context.resources.getStringArray(R.array.custom_start_box)
            11 -> strCustom = context.resources.getStringArray(R.array.custom_mushroom_war_box)
            12 -> strCustom = context.resources.getStringArray(R.array.custom_mechanical_factory_box)
            13 -> strCustom = context.resources.getStringArray(R.array.custom_colorful_seashore_box)
        }

        if (strCustom.isNullOrEmpty()) {
            return null
        }

        val icons = ArrayList<Int>()
        for (i in strCustom.indices) {
            val iconId = context.resources
                .getIdentifier(strCustom[i], "mipmap", context.packageName)
            icons.add(iconId)
        }

        if (icons.size > 0) {
            return icons
        }
        return null
    }

    fun getColorForMap(type: Int): String {
        // This default covers every type outside 1 to 13, and types 2, 9, 10 and 13 set the same
        // value. The result is a "#RRGGBB" string, not a parsed colour int.
        var color = "#9B8A91"
        when (type) {
            1 -> color = "#8E87BC"
            2 -> color = "#9B8A91"
            3 -> color = "#8C87BB"
            4 -> color = "#8E87BC"
            5 -> color = "#8E87BC"
            6 -> color = "#8A86BC"
            7 -> color = "#8E87BC"
            8 -> color = "#8E87BC"
            9 -> color = "#9B8A91"
            10 -> color = "#9B8A91"
            11 -> color = "#8C87B2"
            12 -> color = "#A379BD"
            13 -> color = "#9B8A91"
            else -> color = "#9B8A91"
        }
        return color
    }
}
