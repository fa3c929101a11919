/*
 * Holds four nullable strings for sharing a mini program: a web address, an app id, a page path
 * and an image.
 */
package com.jaltavo.nationwideans.model.data

import com.obdeno.common.util.JsonInterface

class MiniAppShare : JsonInterface {
    var webUrl: String? = null
    var appId: String? = null
    var pageUrl: String? = null
    var imgUrl: String? = null

    /**
     * A field that is null prints as null inside the quotes.
     */
    override fun toString(): String {
        return "MiniAppShare{" +
                "WebUrl='" + webUrl + '\'' +
                ", AppId='" + appId + '\'' +
                ", PageUrl='" + pageUrl + '\'' +
                ", ImgUrl='" + imgUrl + '\'' +
                '}'
    }
}
