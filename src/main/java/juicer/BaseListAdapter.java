/*
 * Base adapter that keeps its own copy of the rows; subclasses inflate row views with inflater.
 */
package juicer;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected final LayoutInflater inflater;

    private final List<T> items = new ArrayList<>();

    public BaseListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setItems(List<? extends T> newItems) {
        // Copies into the adapter's own list, so later changes to newItems go unseen until
        // setItems runs again, then notifies the view.
        items.clear();
        items.addAll(newItems);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across setItems.
        return position;
    }
}
