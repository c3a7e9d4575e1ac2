/*
 * Base for tab screens that each host one web view. A subclass supplies the start address, and the
 * view is built and loaded when the fragment creates its view. Later the tab can be sent back to
 * that address or stepped back through its history.
 */
package web;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.renbevo.engine.YtWebView;

public abstract class BaseTabFragment extends Fragment {

    /**
     * Null until onCreateView runs, which is why reset and handleBackPress check it first.
     */
    private YtWebView webView;

    protected abstract String url();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new YtWebView(requireContext(), null);
        webView.loadDefault();
        webView.loadUrl(url());
        return webView;
    }

    public void reset() {
        if (webView != null) webView.loadUrl(url());
    }

    /**
     * Returns false when there is no history to pop, so the caller handles back itself.
     */
    public boolean handleBackPress() {
        if (webView == null || !webView.canGoBack()) return false;
        webView.goBack();
        return true;
    }
}
