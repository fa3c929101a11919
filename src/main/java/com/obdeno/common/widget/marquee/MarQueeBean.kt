/*
 * Holds one marquee item's display data as mutable properties with defaults, and is Serializable
 * so instances can be passed in serialized form.
 */
package com.obdeno.common.widget.marquee

import com.obdeno.common.util.JsonInterface
import com.obdeno.common.util.NoProguard
import java.io.Serializable

class MarQueeBean : JsonInterface, NoProguard, Serializable {
    var Cover: String = ""
    var Title: String = ""
    var Price: String = ""
    var OriginalPrice: String = ""
    var ActivityName: String = ""
    var ActivityPrice: String = ""
    var ExpireTime: Long = 0L
    var Prize: String = ""
    var AlbumId: Int = 0
    var Id: Int = 0

}
