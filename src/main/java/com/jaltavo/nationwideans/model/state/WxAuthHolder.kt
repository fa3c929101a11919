/*
 * Holds an optional SendAuth response, which is null until assigned.
 */
package com.jaltavo.nationwideans.model.state

import com.tencent.mm.opensdk.modelmsg.SendAuth

class WxAuthHolder {
    var auth: SendAuth.Resp? = null

}
