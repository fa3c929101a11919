/*
 * Lists ad slots, each pairing a platform number with a code id.
 */
package com.jaltavo.nationwideans.model.data

import com.obdeno.common.util.JsonInterface
import com.jaltavo.nationwideans.base.model.data.APIReturn

class ThirdListAdReturn : APIReturn() {
    /**
     * 1=穿山甲 2=优量汇
     */
    var list = ArrayList<ThAdInfo>()

    class ThAdInfo : JsonInterface {
        // Uses the numbering given in the comment on list; 0 means the response left the field
        // out.
        var platform = 0

        var code_id = ""
    }
}
