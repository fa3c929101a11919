/*
 * Wraps one nullable size string, which is fixed at construction.
 */
package com.jaltavo.nationwideans.model.state

class SizeHolder(val size: String?) {

}
