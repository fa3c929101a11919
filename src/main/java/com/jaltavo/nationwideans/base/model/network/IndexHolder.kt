/*
 * Wraps one integer index in an object so it can be passed around.
 */
package com.jaltavo.nationwideans.base.model.network

class IndexHolder(val index: Int)
