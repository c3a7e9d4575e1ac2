/*
 * Persists the download tasks as one JSON array under the Tasks key in KeyValueUtil. Every call
 * reads the whole array and writes it back in full. All methods are synchronized on the class, so
 * download-thread updates and UI-thread adds cannot overwrite each other's changes.
 */
package tasks;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import com.alibaba.fastjson.JSON;
import com.valretro.common.util.KeyValueUtil;
import com.valretro.download.api.DownloadInfo;

import java.io.FileNotFoundException;
import java.util.List;

public final class TaskStore {

    public static synchronized List<DownloadInfo> list(Context context) {
        // An unset key reads as an empty array. Each call returns new objects, so edits to them
        // reach the store only through update.
        return JSON.parseArray(KeyValueUtil.getString("Tasks", "[]"), DownloadInfo.class);
    }

    public static synchronized void add(Context context, DownloadInfo task) {
        List<DownloadInfo> tasks = list(context);
        // There is no id check, so adding an existing id keeps both entries.
        tasks.add(task);
        KeyValueUtil.put("Tasks", JSON.toJSONString(tasks));
    }

    public static synchronized void update(Context context, DownloadInfo task) {
        List<DownloadInfo> tasks = list(context);
        // Every entry with the task's id is replaced; an unknown id leaves the list as it is.
        tasks.replaceAll(t -> t.id.equals(task.id) ? task : t);
        KeyValueUtil.put("Tasks", JSON.toJSONString(tasks));
    }

    public static synchronized void clear(Context context, boolean withFiles) {
        if (withFiles) {
            for (DownloadInfo task : list(context)) {
                // Skips tasks that never got a file and ignores files already gone; the list is
                // emptied afterwards either way.
                if (task.file == null) continue;
                try {
                    DocumentsContract.deleteDocument(context.getContentResolver(), Uri.parse(task.file));
                } catch (FileNotFoundException e) {
                    // already gone
                }
            }
        }
        KeyValueUtil.put("Tasks", "[]");
    }
}
