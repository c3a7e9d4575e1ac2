/*
 * Lets the user pick a document tree and hands its Uri, or null on cancel, to the callback.
 */
package util;

import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContracts;

import java.util.function.Consumer;

import host.HostActivity;

public final class FolderPicker {

    public static void pick(HostActivity activity, Consumer<Uri> callback) {
        // Registered under the key folder; launching with null opens the picker with no starting
        // folder.
        activity.getActivityResultRegistry().register("folder", new ActivityResultContracts.OpenDocumentTree(), tree -> {
            if (tree != null) {
                // A persistable grant keeps read and write access to the tree across restarts,
                // which TaskListView needs when it later writes into a saved location.
                activity.getContentResolver().takePersistableUriPermission(tree,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            callback.accept(tree);
        }).launch(null);
    }
}
