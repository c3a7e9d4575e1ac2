/*
 * A ListView with public fields for item callbacks and the number of row view types. It also
 * defines ListItem, the row record that pairs a layout with its data.
 */
package com.valretro.juicer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class JListView extends ListView {

    /**
     * Defaults to a single row type.
     */
    public int viewTypeCount = 1;

    /**
     * Public, so a subclass can point it at itself, as TaskListView does.
     */
    public ItemListener listener;

    public JListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface ItemListener {
        void onItemClick(View view, Object data, int position);

        void onItemLongClick(View view, Object data, int position);
    }

    public static class ListItem<T> {
        /**
         * TaskListView leaves this at 0.
         */
        public int viewType;
        public int layoutRes;
        public T data;
    }
}
