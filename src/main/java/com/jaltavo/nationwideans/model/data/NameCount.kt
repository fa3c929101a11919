/*
 * A serializable pair of a read-only name and a count, defaulting to empty and 0.
 */
package com.jaltavo.nationwideans.model.data

import java.io.Serializable

class NameCount : Serializable {
    val name: String = ""
    val count: Int = 0
}
