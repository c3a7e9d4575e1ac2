/*
 * Re-exports two string resource ids from R under the same names.
 */
package res;

import com.valretro.tube.R;

public final class Strings {
    public static final int delete_all = R.string.delete_all;
    public static final int delete_all_with_files = R.string.delete_all_with_files;
}
