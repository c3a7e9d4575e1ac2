/*
 * Base for video pages that shrink into picture-in-picture when the user leaves them, at the
 * aspect ratio the subclass gives. Subclasses fill the web view and session store fields.
 */
package web;

import android.app.PictureInPictureParams;
import android.util.Rational;

import com.renbevo.engine.YtWebView;

import core.BaseActivity;
import core.SessionStore;

public abstract class BaseVideoActivity extends BaseActivity {

    protected YtWebView webView;

    protected SessionStore tracker;

    public abstract Rational getPipAspectRatio();

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Runs when the user leaves by their own action, such as pressing Home, so playback
        // continues in a small window.
        enterPictureInPictureMode(new PictureInPictureParams.Builder().setAspectRatio(getPipAspectRatio()).build());
    }
}
