/*
 * Re-exports the status bar color resource id under the same name.
 */
package res;

import com.valretro.tube.R;

public final class Colors {
    public static final int status_bar = R.color.status_bar;
}
