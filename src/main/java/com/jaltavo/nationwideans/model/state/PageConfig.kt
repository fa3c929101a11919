package com.jaltavo.nationwideans.model.state

/**
 * extras is always null, value starts at zero, and getTypeA and getTypeB return 1 and 2.
 */
class PageConfig {
    val extras: Map<String, String>? = null
    var value = 0

    companion object {
        private var typeA = 1
        private var typeB = 2
        fun getTypeA(): Int {
            return typeA
        }

        fun getTypeB(): Int {
            return typeB
        }
    }
}
