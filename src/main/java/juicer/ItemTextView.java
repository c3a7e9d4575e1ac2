package juicer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows the field named by its android:tag; android:clickable and android:longClickable make it report
 * clicks to the list.
 */
public class ItemTextView extends TextView implements ItemView {

    private final Config config = new Config();

    public ItemTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        config.field = (String) getTag();
        config.clickable = isClickable();
        config.longClickable = isLongClickable();
    }

    @Override
    public Config getConfig() {
        return config;
    }
}
