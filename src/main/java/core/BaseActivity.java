/*
 * An activity base with findViewById shortcuts.
 */
package core;

import android.content.Context;
import android.view.View;

import host.HostActivity;

public class BaseActivity extends HostActivity {

    protected final Context context = this;

    public View find(int id) {
        return findViewById(id);
    }

    /**
     * type.cast throws ClassCastException on a mismatch; a missing view comes back null.
     */
    public <T> T find(int id, Class<T> type) {
        return type.cast(findViewById(id));
    }
}
