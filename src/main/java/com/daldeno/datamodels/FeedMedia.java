/*
 * Models one episode entry of a feed, filled from an XML item element through Simple XML
 * annotations and carried between Android components as a Parcelable. Parsed fields hold the
 * published text. The unannotated fields track local state: download id and path, favorite flag, a
 * numeric status and the amount played. Helper methods derive download and playback state from
 * these fields. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.daldeno.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.daldeno.utils.AppUtils;
import com.daldeno.utils.TimeConverter;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser ignore elements with no matching field, and required = false
 * leaves a field at its default when its element is absent.
 */
@Root(name = "item", strict = false)
public class FeedMedia implements Parcelable {
    @Element(name = "title", required = false)
    public String title = "";
    public long feedMediaId = -1;
    @Element(name = "link", required = false)
    public String mediaWebLink;
    @Element(name = "pubDate",required = false)
    public String pubDate;
    /**
     * inline = true reads repeated category elements placed directly in the item, with no wrapping
     * list element.
     */
    @ElementList(entry = "category", inline = true, required = false)
    public List<String> categories;
    @Element(name = "encoded",data = true, required = false)
    public String description;
    @Element(name = "duration", required = false)
    public String duration;
    /**
     * This File is the package's own type, not java.io.File, which is why isDownloaded names
     * java.io.File in full.
     */
    @Element(name = "enclosure", required = false)
    public File file;
    public boolean isFavorite = false;
    public String download_url = "";
    public long downloadId = -1;
    public int status = 0;
    public long playedDuration;
    public Date playbackCompletionDate;

    public FeedMedia(){

    }

    public static final Creator<FeedMedia> CREATOR = new Creator<FeedMedia>() {
        @Override
        public FeedMedia createFromParcel(Parcel in) {
            return new FeedMedia(in);
        }

        @Override
        public FeedMedia[] newArray(int size) {
            return new FeedMedia[size];
        }
    };

    public boolean canDownload() {
        // -1 is the value downloadId starts with, so an entry counts as downloadable only until an
        // id is stored.
        return downloadId == -1;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public long getDurationInMilliseconds() {
        // An empty or null duration yields 0 without calling the converter.
        return AppUtils.isNotEmpty(duration) ? TimeConverter.durationStringLongToMs(duration) : 0 ;
    }

    @NonNull
    public PlaybackStatus getPlaybackStatus() {
        if (playedDuration > 0) {
            long duration = getDurationInMilliseconds();
            // Anything within the last ten seconds counts as finished. With a 300000 ms duration,
            // 291000 played exceeds 290000 and gives COMPLETED, while 289000 gives IN_PROGRESS.
            // With no duration, the limit is -10000, so any positive progress is COMPLETED.
            if (playedDuration > duration - TimeUnit.SECONDS.toMillis(10)) {
                return PlaybackStatus.COMPLETED;
            } else {
                return PlaybackStatus.IN_PROGRESS;
            }
        } else {
            return PlaybackStatus.NOT_STARTED;
        }
    }

    public boolean isDownloaded() {
        boolean isDownloaded = false;
        try{
            // Needs both a non-negative download id and a file present at download_url. A null
            // path or any other exception is swallowed and leaves the result false.
            isDownloaded = downloadId >=0 && new java.io.File(download_url).exists();
        }catch (Exception e){
        }
        return isDownloaded;
    }

    public boolean isNew() {
        return status == -1 || status == 2;
    }

    public boolean isPlayed() {
        return status == 1;
    }

    public boolean isUnPlayed() { return status == 0; }

    @Override
    public String toString() {
        return "FeedMedia{" + "\n" +
                "title=\'" + title + "\'\n" +
                ", feedMediaId=" + feedMediaId + "\n" +
                ", mediaWebLink=\'" + mediaWebLink + "\'\n" +
                ", pubDate=\'" + pubDate + "\'\n" +
                ", categories=" + categories + "\n" +
                ", description=\'" + description + "\'\n" +
                ", duration=\'" + duration + "\'\n" +
                ", file=" + file + "\n" +
                ", isFavorite=" + isFavorite + "\n" +
                ", download_url=\'" + download_url + "\'\n" +
                ", downloadId=" + downloadId + "\n" +
                ", status=" + status + "\n" +
                ", playedDuration=" + playedDuration + "\n" +
                ", playbackCompletionDate=" + playbackCompletionDate + "\n" +
                '}';
    }

    public boolean willStream() {
        return !isDownloaded();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeLong(feedMediaId);
        dest.writeString(mediaWebLink);
        dest.writeString(pubDate);
        dest.writeStringList(categories);
        dest.writeString(description);
        dest.writeString(duration);
        dest.writeParcelable(file, flags);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeString(download_url);
        dest.writeLong(downloadId);
        dest.writeInt(status);
        dest.writeLong(playedDuration);
        // A null date is written as -1, and the Parcel constructor maps -1 back to null.
        dest.writeLong(playbackCompletionDate != null? playbackCompletionDate.getTime(): -1);
    }

    protected FeedMedia(Parcel in) {
        title = in.readString();
        feedMediaId = in.readLong();
        mediaWebLink = in.readString();
        pubDate = in.readString();
        categories = in.createStringArrayList();
        description = in.readString();
        duration = in.readString();
        // The class loader of the package's File type lets the nested Parcelable be rebuilt.
        file = in.readParcelable(File.class.getClassLoader());
        isFavorite = in.readByte() != 0;
        download_url = in.readString();
        downloadId = in.readLong();
        status = in.readInt();
        playedDuration = in.readLong();
        long tmpPlaybackCompletionDate = in.readLong();
        playbackCompletionDate = tmpPlaybackCompletionDate == -1 ? null : new Date(
                tmpPlaybackCompletionDate);
    }

}
