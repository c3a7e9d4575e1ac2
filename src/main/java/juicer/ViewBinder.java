/*
 * Shows the named public field of data in a TextView item view; a null value shows as empty text.
 */
package juicer;

import android.widget.TextView;

public final class ViewBinder {

    public static void bind(ItemView view, Object data) {
        try {
            Object value = data.getClass().getField(view.getConfig().field).get(data);
            ((TextView) view).setText(value == null ? "" : value.toString());
        } catch (ReflectiveOperationException e) {
            // A field that is missing or not public fails here, as IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
    }
}
