/*
 * Carries a total count and a list of map entries, each with an id, an image, a name and a gold
 * value, all as strings.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class MapListReturn : APIReturn() {
    var total = 0

    var list = ArrayList<MapList>()

    class MapList : APIReturn() {
        var id = ""
        var map_image = ""
        var name = ""
        var show_gold = ""
    }
}
