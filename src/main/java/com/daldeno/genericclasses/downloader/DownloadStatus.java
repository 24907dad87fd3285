/*
 * Carries one download result from DownloadRequester into the database log and back out through
 * getDownloadLogs. All fields are fixed at construction except id, which setId can change once the
 * row exists.
 */
package com.daldeno.genericclasses.downloader;

import java.util.Date;

/**
 * One row of the download log. An id of 0 means not stored yet.
 */
public class DownloadStatus {
    private long id;
    private final String title;
    private final long feedMediaId;
    /**
     * DownloadRequester sets this true exactly when reason is SUCCESS.
     */
    private final boolean successful;
    private final DownloadError reason;
    private final Date completionDate;
    /**
     * Downloader's detail: the HTTP status line, such as "HTTP 404 Not Found", or the IOException
     * text; null on success and for cancellations.
     */
    private final String reasonDetailed;

    public DownloadStatus(long id, String title, long feedMediaId, boolean successful,
                          DownloadError reason, Date completionDate, String reasonDetailed) {
        this.id = id;
        this.title = title;
        this.feedMediaId = feedMediaId;
        this.successful = successful;
        this.reason = reason;
        this.completionDate = completionDate;
        this.reasonDetailed = reasonDetailed;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getFeedMediaId() {
        return feedMediaId;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public DownloadError getReason() {
        return reason;
    }

    public Date getCompletionDate() {
        return completionDate;
    }

    public String getReasonDetailed() {
        return reasonDetailed;
    }
}
