/*
 * An activity base that exposes itself as context and host activity, plus a typed findViewById.
 */
package core;

import android.content.Context;

import host.HostActivity;

public class BasePage extends HostActivity {

    public Context context() {
        return this;
    }

    public HostActivity activity() {
        return this;
    }

    public <T> T findView(int id, Class<T> type) {
        return type.cast(findViewById(id));
    }
}
