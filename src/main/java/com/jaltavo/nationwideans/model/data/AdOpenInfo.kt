/*
 * API response carrying one text value and a list of strings, both empty by default.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class AdOpenInfo:APIReturn(){
    var Text = ""
    var List:MutableList<String> = ArrayList()
}
