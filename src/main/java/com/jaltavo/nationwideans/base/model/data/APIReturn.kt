/*
 * Base type for API responses; its toString renders the object as JSON using Gson.
 */
package com.jaltavo.nationwideans.base.model.data

import com.google.gson.Gson
import com.obdeno.common.util.JsonInterface
import com.obdeno.common.util.NoProguard
import java.io.Serializable

open class APIReturn : JsonInterface, NoProguard, Serializable {

    override fun toString(): String = Gson().toJson(this)
}
