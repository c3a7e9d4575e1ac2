/*
 * Lists download tasks in a TaskListView and lets the user clear them, with or without their
 * files, through a popup menu and confirmation dialogs. The static addDownloadTask is called with
 * a HostActivity. It rejects an empty stream address and waits for a DownloadGate check. It then
 * builds a DownloadInfo named after the title, asks for a folder, stores the task in TaskStore and
 * opens this page. The list is started in onCreate and released in onDestroy.
 */
package app.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valretro.common.proxy.PageLauncher;
import com.valretro.download.api.DownloadInfo;
import com.valretro.download.component.TaskListView;

import core.AppInfo;
import core.BasePage;

import gate.DownloadGate;

import host.HostActivity;

import org.apache.commons.lang3.StringUtils;

import res.Ids;
import res.Layouts;
import res.Strings;

import tasks.TaskStore;

import util.AppUtils;
import util.Dialogs;
import util.FolderPicker;
import util.VersionInfo;

public final class DownloadActivity extends BasePage {

    /**
     * Created in onCreate; onDestroy releases it and then sets it to null.
     */
    private TaskListView taskList;

    public static void start(Context context) {
        context.startActivity(PageLauncher.intentFor(context, DownloadActivity.class));
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        {
            setContentView(Layouts.activity_download);

            taskList = findView(Ids.task_list, TaskListView.class);
            taskList.setListener(new TaskListView.Listener() {

                @Override
                public void onItemClick(String taskId) {
                }

                //下载错误
                @Override
                public void onDownloadError(String msg) {
                    // The report holds the error message, five blank lines, then the package,
                    // version code, version name and CPU, and is mailed to the feedback address.
                    StringBuilder sb = new StringBuilder();
                    sb.append("download error: " + msg + "\n\n\n\n\n");
                    sb.append("Package: " + context().getPackageName() + "\n");
                    sb.append("VersionCode: " + VersionInfo.getVersionCode(context()) + "\n");
                    sb.append("VersionName: " + VersionInfo.getVersionName(context()) + "\n");
                    sb.append("CPU: " + AppUtils.getCpuInfo());

                    AppUtils.sendEmail(context(), AppInfo.getFeedbackEmail(context()), "Tincat Download Error Report", sb.toString());
                }
            });
            // The list is started only after its listener is attached; release in onDestroy is the
            // matching call.
            taskList.start();
        }
    }

    /**
     * The two entries differ only in the flag that their confirmation passes to TaskStore.clear.
     */
    public void more(View view) {
        Dialogs.Popup pop = Dialogs.popupMenu(activity(), view);
        pop.addItem(getString(Strings.delete_all), () -> confirmDeleteAll());
        pop.addItem(getString(Strings.delete_all_with_files), () -> confirmDeleteAllWithFiles());
        pop.show();
    }

    private void confirmDeleteAll() {
        Dialogs.confirm(
                activity(),
                "Delete all tasks?",
                (res) -> onDeleteAllConfirmed(res)
        );
    }

    private void confirmDeleteAllWithFiles() {
        Dialogs.confirm(
                activity(),
                "Delete all tasks with files?",
                (res) -> onDeleteFilesConfirmed(res)
        );
    }

    private void onDeleteAllConfirmed(Boolean val) {
        // Only a true dialog result clears anything. False here matches the plain "delete all"
        // entry, and getData then reloads the list so it reflects the cleared store.
        if (val) {
            TaskStore.clear(context(), false);
            taskList.getData();
        }
    }

    private void onDeleteFilesConfirmed(Boolean val) {
        if (val) {
            // True matches the "with files" entry; the list is reloaded the same way afterwards.
            TaskStore.clear(context(), true);
            taskList.getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Because the field is nulled right after, release runs at most once.
        if (taskList != null) {
            taskList.release();
            taskList = null;
        }
    }

    public static void addDownloadTask(HostActivity context, String m3u8, String title) {
        // A null or empty address means the page has no stream yet, so the user is told to wait
        // and nothing is queued.
        if (StringUtils.isEmpty(m3u8)) {
            Toast.makeText(context, "wait page load finish", Toast.LENGTH_SHORT).show();
            return;
        }
        // The task is built only if the gate runs this callback; the lambda captures the address,
        // the title and the host.
        DownloadGate.check(context, () -> createTaskAndPickFolder(m3u8, title, context));
    }

    private static void createTaskAndPickFolder(String m3u8, String title, HostActivity ctx) {
        // The same address is passed as both constructor arguments.
        DownloadInfo info = new DownloadInfo(m3u8, m3u8);

        //文件名
        String fileName = "video.mp4";
        // A title "clip" gives "clip.mp4"; a null or empty title keeps "video.mp4".
        if (StringUtils.isNotEmpty(title)) {
            fileName = title + ".mp4";
        }
        info.fileName = fileName;

        FolderPicker.pick(ctx, tree -> addTaskWithLocation(ctx, info, tree));
        // This toast shows right after the picker is launched, while the chosen folder arrives
        // later in the callback.
        Toast.makeText(ctx, "select folder to save file", Toast.LENGTH_LONG).show();
    }

    private static void addTaskWithLocation(HostActivity ctx, DownloadInfo info, Uri tree) {
        // A null tree means no folder came back, so the task is dropped without being stored.
        if (tree == null) {
            Toast.makeText(ctx, "failed to access dir", Toast.LENGTH_SHORT).show();
            return;
        }
        //文件夹
        info.location = tree.toString();
        //新增任务
        TaskStore.add(ctx, info);
        //提示用户
        Toast.makeText(ctx, "add download task success", Toast.LENGTH_SHORT).show();
        // Opening the list afterwards shows the newly stored task.
        DownloadActivity.start(ctx);
    }
}
