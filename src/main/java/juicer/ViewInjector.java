/*
 * Collects every ItemView in a view tree, depth first: the root before its children, and children
 * in index order.
 */
package juicer;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ViewInjector {

    public static List<ItemView> findAllViews(View root) {
        List<ItemView> views = new ArrayList<>();
        // A view that is both an ItemView and a ViewGroup is kept, and its children are searched
        // too.
        if (root instanceof ItemView) views.add((ItemView) root);
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) views.addAll(findAllViews(group.getChildAt(i)));
        }
        return views;
    }
}
