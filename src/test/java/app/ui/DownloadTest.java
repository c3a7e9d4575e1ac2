/*
 * Robolectric tests of the download flow from start to end. A temporary folder of small media
 * files is pointed to by a loopback property, and a document provider is registered as the storage
 * tree. The tests drive the player page's download action, the folder picker, the support mail
 * offered while downloads are locked, and the download manager that reports failures and deletes
 * tasks.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static support.Screens.click;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbevo.activity.YtVideoActivity;
import com.valretro.common.util.KeyValueUtil;
import com.valretro.download.api.DownloadInfo;
import com.valretro.download.component.TaskListView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import res.Ids;

import storage.FolderProvider;
import support.Screens;
import tasks.TaskStore;

@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private Activity main;
    /**
     * Folder in the app's files dir where files written through the provider's root tree are read
     * back by these tests.
     */
    private final File saved = new File(RuntimeEnvironment.getApplication().getFilesDir(), FolderProvider.ROOT);
    /**
     * Tree URI of the provider's root, returned as the picked folder and set as each task's
     * location.
     */
    private final Uri tree = DocumentsContract.buildTreeDocumentUri(FolderProvider.AUTHORITY, FolderProvider.ROOT);

    @Before
    public void serveMediaAndStorage() throws Exception {
        // Entries in files alternate between a name and its contents. The playlist lists two
        // segments, so downloading it should join them into firstsecond.
        Path media = Files.createTempDirectory("media");
        String[] files = {"index.m3u8", "#EXTM3U\n#EXTINF:1,\nseg0.ts\n#EXTINF:1,\nseg1.ts\n#EXT-X-ENDLIST\n",
            "seg0.ts", "first", "seg1.ts", "second", "clip.mp4", "whole"};
        for (int i = 0; i < files.length; i += 2) Files.writeString(media.resolve(files[i]), files[i + 1]);
        // Media requests in these tests are answered from this folder, which the assertions on
        // saved contents rely on.
        System.setProperty("loopback.files", media.toString());
        ProviderInfo info = new ProviderInfo();
        info.authority = FolderProvider.AUTHORITY;
        // Exported with URI grants and guarded by MANAGE_DOCUMENTS, as a documents provider is
        // declared.
        info.exported = info.grantUriPermissions = true;
        info.readPermission = info.writePermission = "android.permission.MANAGE_DOCUMENTS";
        Robolectric.buildContentProvider(FolderProvider.class).create(info);
        main = Screens.launchMain();
    }

    /**
     * Starts a player page from the main screen and returns the activity that was started.
     */
    private YtVideoActivity video(String url) throws Exception {
        YtVideoActivity.launch(main, url);
        return Screens.follow();
    }

    /**
     * Builds a task that saves the URL under its last path segment in the provider's root, so a
     * URL ending in /clip.mp4 saves as clip.mp4.
     */
    private DownloadInfo task(String url) {
        DownloadInfo task = new DownloadInfo(url, url);
        task.fileName = url.substring(url.lastIndexOf('/') + 1);
        task.location = tree.toString();
        return task;
    }

    @Test
    public void lockedDownloadOffersToWriteToSupport() throws Exception {
        YtVideoActivity video = video("https://m.youtube.com/watch?v=v1");
        video.download(null);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());
        video.download(null);
        click(AlertDialog.BUTTON_POSITIVE);
        Intent mail = Screens.next(null);
        assertEquals("mailto:support@examplestudio.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Package: com.valretro.tube\nVersionCode: 10\nVersionName: 1.0\nCPU: "));
    }

    @Test
    public void unlockedDownloadSavesThePlaylistIntoTheChosenFolder() throws Exception {
        // Storing an offer code unlocks downloads for this test.
        KeyValueUtil.put("OfferCode", "tincat");
        // With no URL loaded, download is refused with a toast asking to wait for the page.
        video(null).download(null);
        assertEquals("wait page load finish", ShadowToast.getTextOfLatestToast());

        YtVideoActivity video = video("https://media.example/index.m3u8");
        video.download(null);
        assertEquals("select folder to save file", ShadowToast.getTextOfLatestToast());
        // Cancelling the folder picker gives an access failure toast. The second attempt returns
        // the tree URI and the task is added.
        Intent pick = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals("failed to access dir", ShadowToast.getTextOfLatestToast());
        video.download(null);
        pick = shadowOf(video).getNextStartedActivityForResult().intent;
        shadowOf(video).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(tree));
        assertEquals("add download task success", ShadowToast.getTextOfLatestToast());

        // Adding the task opens the download manager.
        DownloadActivity manager = Screens.follow();
        TaskListView list = manager.findView(Ids.task_list, TaskListView.class);
        // Polls until the first row's second child, its status text, reads done.
        Screens.waitFor(() -> ((TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(1)).getText().equals("done"));
        // The saved name turns each ':' and '/' of the URL into '_' and appends .mp4. So the three
        // characters after the scheme become three underscores.
        File file = new File(saved, "https___media.example_index.m3u8.mp4");
        // The segments are joined in playlist order.
        assertEquals("firstsecond", Files.readString(file.toPath()));
    }

    @Test
    public void managerReportsFailuresAndDeletesTasks() throws Exception {
        // One task's file exists in the media folder; the other's does not, so that task should
        // fail.
        TaskStore.add(main, task("https://media.example/clip.mp4"));
        TaskStore.add(main, task("https://media.example/gone.mp4"));
        DownloadActivity.start(main);
        DownloadActivity manager = Screens.follow();
        // Waits until the main screen has started an activity, which here is the failure report.
        Screens.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(DownloadInfo.DONE, TaskStore.list(manager).get(0).state);
        assertEquals(DownloadInfo.FAILED, TaskStore.list(manager).get(1).state);
        assertEquals("whole", Files.readString(new File(saved, "clip.mp4").toPath()));
        // The report text begins with the failing file's name.
        assertTrue(Screens.next(null).getStringExtra(Intent.EXTRA_TEXT).startsWith("download error: gone.mp4"));

        manager.more(manager.findViewById(Ids.task_list));
        // Item 1 of the manager's more menu deletes tasks. Confirming empties the store and the
        // list and removes the saved file from disk.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(1, 0);
        click(AlertDialog.BUTTON_POSITIVE);
        assertTrue(TaskStore.list(manager).isEmpty());
        assertEquals(0, manager.findView(Ids.task_list, TaskListView.class).getCount());
        assertFalse(new File(saved, "clip.mp4").exists());
    }
}
