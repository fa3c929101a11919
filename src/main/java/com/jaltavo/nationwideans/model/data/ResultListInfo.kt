/*
 * Generic response with a total and a mutable list of T. Both are zero or empty by default.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

/**
 * @des 结果是列表
 */
open class ResultListInfo<T> : APIReturn() {
    var total = 0
    var list: MutableList<T> = ArrayList()
}
