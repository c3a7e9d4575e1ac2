/*
 * Adds nothing to WebChromeClient; it is the chrome client type that CommonWebView.setup requires.
 */
package com.valretro.common.webview;

import android.webkit.WebChromeClient;

public class CommonChromeClient extends WebChromeClient {
}
