/*
 * Returns the uploaded avatar value and a task result that may be null.
 */
package com.jaltavo.nationwideans.model.data

import com.jaltavo.nationwideans.base.model.data.APIReturn

class UploadAvatarReturn :APIReturn(){
    var avatar=""
    var task:NameCount?=null
}
