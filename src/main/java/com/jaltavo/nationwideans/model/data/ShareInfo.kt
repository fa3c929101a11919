/*
 * Holds share content: a nullable title, description, link and cover, plus a media address that
 * defaults to empty.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class ShareInfo : APIReturn() {
    var title: String? = null
    var description: String? = null
    var url: String? = null
    var cover: String? = null
    var meidaUrl = ""
}
