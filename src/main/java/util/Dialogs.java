/*
 * Shows AlertDialog prompts and popup menus and reports the user's choice through callbacks. These
 * run from the button or item listeners, on the thread that handles the dialog's clicks.
 */
package util;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;

import java.util.function.Consumer;

public final class Dialogs {

    /**
     * confirm is true with the typed text on OK, and false with null on Cancel.
     */
    public interface InputCallback {
        void onInputResult(boolean confirm, String input);
    }

    /**
     * Dismissing by back or an outside tap presses neither button, so the callback may never run.
     * input and list behave the same way.
     */
    public static void confirm(Activity activity, String message, Consumer<Boolean> callback) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("Yes", (dialog, which) -> callback.accept(true))
                .setNegativeButton("No", (dialog, which) -> callback.accept(false))
                .show();
    }

    public static void message(Activity activity, String message) {
        // A null listener lets OK just close the dialog.
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton("OK", null).show();
    }

    public static void input(Activity activity, String title, String text, InputCallback callback) {
        // The field starts with text, and OK passes whatever it holds at that moment, which may be
        // empty.
        EditText editText = new EditText(activity);
        editText.setText(text);
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton("OK", (dialog, which) -> callback.onInputResult(true, editText.getText().toString()))
                .setNegativeButton("Cancel", (dialog, which) -> callback.onInputResult(false, null))
                .show();
    }

    public static void list(Activity activity, String title, String[] items, Consumer<Integer> callback) {
        // which is the index of the tapped item in items.
        new AlertDialog.Builder(activity).setTitle(title).setItems(items, (dialog, which) -> callback.accept(which)).show();
    }

    /**
     * Menu and Popup behave the same; Popup only adds the name addItem for add.
     */
    public static Menu popup(Activity activity, View anchor) {
        return new Menu(activity, anchor);
    }

    public static Popup popupMenu(Activity activity, View anchor) {
        return new Popup(activity, anchor);
    }

    /** Item ids are their positions. */
    public static class Menu {

        private final PopupMenu popupMenu;

        /**
         * Package-private, so menus come only from popup or popupMenu.
         */
        Menu(Activity activity, View anchor) {
            popupMenu = new PopupMenu(activity, anchor);
        }

        public void add(String title, Runnable action) {
            android.view.Menu menu = popupMenu.getMenu();
            // Uses the current item count as the id, so the first item gets 0 and the second 1.
            // Returning true marks the click as handled.
            menu.add(0, menu.size(), 0, title).setOnMenuItemClickListener(item -> {
                action.run();
                return true;
            });
        }

        public void show() {
            popupMenu.show();
        }
    }

    public static final class Popup extends Menu {

        Popup(Activity activity, View anchor) {
            super(activity, anchor);
        }

        public void addItem(String title, Runnable action) {
            add(title, action);
        }
    }
}
