package com.valretro.download.api;

public final class DownloadInfo {

    public static final String WAITING = "waiting", DOWNLOADING = "downloading", DONE = "done", FAILED = "failed";

    public String id;
    public String url;
    public String fileName;
    /** the document tree Uri to save into */
    public String location;
    /** the saved document's Uri */
    public String file;
    public String state = WAITING;
    public int progress;

    public DownloadInfo(String id, String url) {
        this.id = id;
        this.url = url;
    }

    private DownloadInfo() { // for TaskStore's JSON
    }
}
