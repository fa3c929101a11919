/*
 * Callbacks for a cash configuration request: the loaded result, or an error code and message.
 */
package com.jaltavo.nationwideans.view.activity

import com.jaltavo.nationwideans.model.data.ret.CashConfigureRetrun

interface CashConfigView {
    fun onCashConfigLoaded(result: CashConfigureRetrun)

    fun onCashConfigError(code: String, msg: String)
}
