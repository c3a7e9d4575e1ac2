/*
 * Chrome client that adds nothing to ChromeClient and only passes the fullscreen container
 * through.
 */
package web;

import android.view.View;

public class YtChromeClient extends ChromeClient {

    public YtChromeClient(View fullscreenContainer) {
        super(fullscreenContainer);
    }
}
