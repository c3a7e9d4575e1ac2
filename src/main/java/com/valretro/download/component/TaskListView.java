/*
 * Lists the download tasks kept by TaskStore and runs the waiting ones on a single background
 * thread. Each task goes through run, which saves its state before and after download. Every save
 * writes the task back to TaskStore and posts getData, so the list reloads from the store on the
 * UI thread. download fetches the URL, creates the file in the chosen document tree, and writes
 * either the body or, for an HLS playlist, its segments. Download errors and row clicks reach the
 * page through the Listener given to setListener.
 */
package com.valretro.download.component;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.util.AttributeSet;
import android.view.View;

import com.valretro.download.api.DownloadInfo;
import com.valretro.juicer.view.JListView;
import com.valretro.juicer.view.ListItemAdapter;
import com.valretro.tube.R;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tasks.TaskStore;

/**
 * The stored download tasks; start() downloads the waiting ones, one at a time.
 */
public class TaskListView extends JListView implements JListView.ItemListener {

    /**
     * onDownloadError is delivered through post, so it runs on the UI thread.
     */
    public interface Listener {
        void onItemClick(String taskId);

        void onDownloadError(String msg);
    }

    private final ListItemAdapter adapter;
    /**
     * A single thread, so queued tasks download one after another in the order start found them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Listener taskListener;

    public TaskListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter = new ListItemAdapter(context, this));
        // This class handles its own item callbacks and forwards clicks to taskListener.
        listener = this;
        getData();
    }

    public void setListener(Listener listener) {
        taskListener = listener;
    }

    /**
     * Rebuilds every row from a fresh read of the store, so it picks up saves made on the download
     * thread.
     */
    public void getData() {
        List<ListItem<DownloadInfo>> rows = new ArrayList<>();
        for (DownloadInfo task : TaskStore.list(getContext())) {
            ListItem<DownloadInfo> row = new ListItem<>();
            row.layoutRes = R.layout.task_item;
            row.data = task;
            rows.add(row);
        }
        adapter.setItems(rows);
    }

    public void start() {
        for (DownloadInfo task : TaskStore.list(getContext())) {
            // Each call reads the store afresh and queues every task still WAITING. DOWNLOADING,
            // DONE and FAILED tasks are left alone.
            if (DownloadInfo.WAITING.equals(task.state)) executor.execute(() -> run(task));
        }
    }

    public void release() {
        // Tries to interrupt the running download and drops queued ones. Dropped tasks were never
        // saved, so they stay WAITING in the store.
        executor.shutdownNow();
    }

    private void run(DownloadInfo task) {
        // State goes WAITING, then DOWNLOADING, then either DONE with progress 100, or FAILED on
        // any IOException or RuntimeException.
        try {
            save(task, DownloadInfo.DOWNLOADING);
            download(task);
            task.progress = 100;
            save(task, DownloadInfo.DONE);
        } catch (IOException | RuntimeException e) {
            save(task, DownloadInfo.FAILED);
            // The error is posted because taskListener belongs to the UI. Its text is the file
            // name and the exception, e.g. "clip.mp4: java.io.IOException: HTTP 404 for ...".
            post(() -> {
                if (taskListener != null) taskListener.onDownloadError(task.fileName + ": " + e);
            });
        }
    }

    private void save(DownloadInfo task, String state) {
        task.state = state;
        // update replaces the stored task that has the same id; a task missing from the store is
        // not added.
        TaskStore.update(getContext(), task);
        post(this::getData);
    }

    /** Saves the reply as the task's file; an HLS media playlist's segments are joined in order. */
    private void download(DownloadInfo task) throws IOException {
        byte[] body = fetch(new URL(task.url));
        ContentResolver resolver = getContext().getContentResolver();
        Uri tree = Uri.parse(task.location);
        // location holds a tree Uri, and the tree's root document becomes the folder the new file
        // is created in.
        Uri folder = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
        // Always created with type video/mp4 and named after fileName.
        Uri file = DocumentsContract.createDocument(resolver, folder, "video/mp4", task.fileName);
        // Recorded before writing, so the later DONE or FAILED save keeps the Uri. TaskStore.clear
        // can then delete even a partly written file.
        task.file = file.toString();
        try (OutputStream out = resolver.openOutputStream(file)) {
            String text = new String(body, StandardCharsets.UTF_8);
            // Any body that does not start with #EXTM3U is saved as the raw bytes.
            if (!text.startsWith("#EXTM3U")) {
                out.write(body);
                return;
            }
            // Each non-blank line not starting with # is a segment, resolved against the playlist
            // URL and appended in order. For example, line "seg1.ts" under playlist path
            // /v/index.m3u8 resolves to /v/seg1.ts. trim drops the CR of CRLF line ends.
            for (String line : text.split("\n")) {
                if (!line.isBlank() && !line.startsWith("#")) out.write(fetch(new URL(new URL(task.url), line.trim())));
            }
        }
    }

    private static byte[] fetch(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Any status other than 200 fails the task, including other 2xx codes.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        // The whole body is held in memory. For a playlist, each segment is fetched in full before
        // it is written.
        return connection.getInputStream().readAllBytes();
    }

    @Override
    public void onItemClick(View view, Object data, int position) {
        // Passes only the task's id on to the page.
        if (taskListener != null) taskListener.onItemClick(((DownloadInfo) data).id);
    }

    @Override
    public void onItemLongClick(View view, Object data, int position) {
    }
}
