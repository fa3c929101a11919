/*
 * API response pairing a text value with a layoutID that stays -1 unless set.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class CircleBeanReturn : APIReturn() {
    var text: String = ""
    var layoutID = -1
}
