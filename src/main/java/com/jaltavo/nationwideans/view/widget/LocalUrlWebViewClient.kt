/*
 * Keeps link navigation inside the app. For string URLs, each URL is loaded into the referenced
 * web view, and true is returned so the system does not handle it. Request-based calls fall back
 * to the default behaviour.
 */
package com.jaltavo.nationwideans.view.widget

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.jaltavo.nationwideans.view.widget.webview.LollipopFixedWebView
import kotlin.jvm.internal.Ref

class LocalUrlWebViewClient(
    private val webViewRef: Ref.ObjectRef<LollipopFixedWebView?>
) : WebViewClient() {
    override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
    ): Boolean {
        return super.shouldOverrideUrlLoading(view, request)
    }

    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // If the box is still empty, nothing loads, yet the link is still consumed.
        webViewRef.element?.loadUrl(url)
        return true
    }
}
