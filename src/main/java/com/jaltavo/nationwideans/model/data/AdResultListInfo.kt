/*
 * Adds an adshowway number to the generic result list; it is 1 unless the response sets it.
 */
package com.jaltavo.nationwideans.model.data

class AdResultListInfo<T>:ResultListInfo<T>(){
    var adshowway: Int = 1
}
