/*
 * Passes WebView file-chooser requests to the FileChooserCallback given at construction.
 * onShowFileChooser forwards its arguments and returns the callback's answer. Every
 * openFileChooser variant, including the three-argument one, ends in onOpenFileChooser.
 */
package com.jaltavo.nationwideans.view.callback

import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

open class FileChooserClient(  private val mOpenFileChooserCallBack: FileChooserCallback) : WebChromeClient() {
    interface FileChooserCallback{
        fun onOpenFileChooser(valueCallback: ValueCallback<Uri>, acceptType: String)
        fun onShowFileChooser(webView: WebView,
                                filePathCallback: ValueCallback<Array<Uri>>,
                                fileChooserParams: WebChromeClient.FileChooserParams): Boolean
    }


     @JvmOverloads
     fun openFileChooser(
            uploadMsg: ValueCallback<Uri>,
            acceptType: String="") {
        mOpenFileChooserCallBack.onOpenFileChooser(uploadMsg, acceptType)
    }

     /**
      * This variant drops capture. Being final, it cannot be overridden, so subclasses can't stop
      * it from forwarding.
      */
     final override fun openFileChooser(
            uploadMsg: ValueCallback<Uri>, acceptType: String, capture: String) {
        openFileChooser(uploadMsg, acceptType)
    }

     override fun onShowFileChooser(
            webView: WebView,
             filePathCallback: ValueCallback<Array<Uri>>,
             fileChooserParams: WebChromeClient.FileChooserParams): Boolean {
        return mOpenFileChooserCallBack.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }
}
