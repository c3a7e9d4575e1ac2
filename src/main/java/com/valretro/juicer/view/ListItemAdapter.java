/*
 * Turns JListView items into rows. Each row is inflated from its item's layout once, and its
 * injected ItemViews are cached in the row's tag. On every bind each ItemView is filled from the
 * item's data. Clickable and long-clickable ItemViews carry their row position as a tag. The
 * adapter itself passes their clicks to the list view's listener along with that item's data. The
 * view-type count comes from the list view.
 */
package com.valretro.juicer.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import juicer.BaseListAdapter;
import juicer.ItemView;
import juicer.ViewBinder;
import juicer.ViewInjector;

@SuppressWarnings("rawtypes")
public class ListItemAdapter extends BaseListAdapter<JListView.ListItem> implements View.OnClickListener, View.OnLongClickListener {

    private JListView listView;

    public ListItemAdapter(Context context, JListView listView) {
        super(context);
        this.listView = listView;
    }

    @Override
    public int getItemViewType(int position) {
        // With a single view type every row reports type 0, whatever the item's viewType is.
        if (getViewTypeCount() == 1) return 0;
        return getItem(position).viewType;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        List<ItemView> views;
        JListView.ListItem item = getItem(position);
        if (view == null) {
            views = new ArrayList<>();
            // The row is inflated without a parent, so layout parameters on the layout's root are
            // not applied.
            view = inflater.inflate(item.layoutRes, null);
            views.addAll(ViewInjector.findAllViews(view));
            for(ItemView v : views) {
                if (v.getConfig().clickable) ((View) v).setOnClickListener(this);
                if (v.getConfig().longClickable)  ((View) v).setOnLongClickListener(this);
            }
            // The row tag keeps its ItemView list, which the else branch reuses. A recycled row
            // must therefore come from this adapter.
            view.setTag(views);
        } else {
            views = (List<ItemView>) view.getTag();
        }

        for(ItemView v : views) {
            ViewBinder.bind(v, item.data);
            // The position tag is rewritten on each bind because recycled rows move to other
            // positions. Both flags write the same tag.
            if (v.getConfig().clickable) ((View) v).setTag(position);
            if (v.getConfig().longClickable) ((View) v).setTag(position);
        }

        return view;
    }

    @Override
    public int getViewTypeCount() {
        return listView.viewTypeCount;
    }

    @Override
    public void onClick(View view) {
        // The tag set during getView must be an Integer, or the cast throws.
        int position = (int) view.getTag();
        // Clicks are ignored when no listener is set.
        if (listView.listener == null) return;
        JListView.ListItem item = getItem(position);
        if (item == null) return;
        listView.listener.onItemClick(view, item.data, position);
    }

    @Override
    public boolean onLongClick(View view) {
        int position = (int) view.getTag();
        if (listView.listener == null) return false;
        JListView.ListItem item = getItem(position);
        if (item == null) return false;
        listView.listener.onItemLongClick(view, item.data, position);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }
}
