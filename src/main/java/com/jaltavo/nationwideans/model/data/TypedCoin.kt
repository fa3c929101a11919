/*
 * An immutable coin value with a type code; the type defaults to -1.
 */
package com.jaltavo.nationwideans.model.data

class TypedCoin(
    val type: Int = -1,
    val coin: String = ""
)
