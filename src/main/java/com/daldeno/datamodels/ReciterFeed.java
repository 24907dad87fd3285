/*
 * Represents one reciter's feed: descriptive text, a cover, counts, user preferences such as
 * favorite, sort order and repeat setting, and the list of FeedMedia episodes that belong to it.
 * It can be filled from JSON through Gson, where the name key maps onto title. It also travels
 * between components as a Parcelable that nests each episode through FeedMedia.CREATOR. equals and
 * hashCode rest on feedUrl alone, so sets and maps treat feeds with the same URL as one. The
 * getters and setters read and write the same public fields.
 */
package com.daldeno.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Objects;

public class ReciterFeed implements Parcelable, Comparable {
    public  int     type;
    public  long    feedId;
    public  String  feedUrl;
    @SerializedName(value = "name")
    public  String  title;
    public  String  author;
    /**
     * cover and slug default to empty strings, while the other reference fields stay null until
     * they are set.
     */
    public  String  cover   = "";
    public  String description;
    public  int     count;
    public  String  lastBuildDate;
    public  String  link;
    public  boolean isFavorite = false;
    /**
     * A new feed starts with ascOrder true and repeatStatus -1; the Parcel constructor replaces
     * both with the values it reads.
     */
    public  boolean ascOrder = true;
    public  int     repeatStatus = -1;
    public  String  slug         = "";
    public  ArrayList<FeedMedia> feedMedia;

    public ReciterFeed() {
        // The no-argument constructor starts with an empty list, so feedMediaPresent is false and
        // callers can add episodes without a null check. The Parcel constructor instead keeps
        // whatever createTypedArrayList returns, which is null if a null list was written.
        feedMedia = new ArrayList<>();
    }

    /**
     * Returns the same object as the public CREATOR field.
     */
    public static Creator<ReciterFeed> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int compareTo(@NonNull Object o) {
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two feeds are equal when their feedUrl strings match. No other field takes part in the
     * comparison, nor in hashCode.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof ReciterFeed)) return false;
        ReciterFeed other = (ReciterFeed) obj;
        return Objects.equals(getFeedUrl(), other.getFeedUrl());
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, so equal feeds share a hash; a null feedUrl hashes
        // to 0.
        return Objects.hashCode(feedUrl);
    }

    public boolean feedMediaPresent(){
        // True only when the list exists and holds at least one episode.
        return feedMedia !=null && feedMedia.size() >0;
    }
    public String getAuthor() {
        return author;
    }

    public int getCount() {
        return count;
    }

    public String getCover() {
        return cover;
    }

    public String getDescription() {
        return description;
    }

    public long getFeedId() {
        return feedId;
    }

    public ArrayList<FeedMedia> getFeedMedia() {
        return feedMedia;
    }

    public String getFeedUrl() {
        return feedUrl;
    }

    public String getLastBuildDate() {
        return lastBuildDate;
    }

    public String getLink() {
        return link;
    }

    public int getRepeatStatus() {
        return repeatStatus;
    }

    public String getSlug() {
        return slug;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public boolean isAscOrder() {
        return ascOrder;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setAscOrder(boolean ascOrder) {
        this.ascOrder = ascOrder;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public void setFeedMedia(ArrayList<FeedMedia> feedMedia) {
        this.feedMedia = feedMedia;
    }

    public void setFeedUrl(String feedUrl) {
        this.feedUrl = feedUrl;
    }

    public void setLastBuildDate(String lastBuildDate) {
        this.lastBuildDate = lastBuildDate;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRepeatStatus(int repeatStatus) {
        this.repeatStatus = repeatStatus;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return " \n { \n" +
                "feedId=" + feedId + "\n" +
                "feedUrl=\'" + feedUrl + "\'" + "\n" +
                "title=\'" + title + "\'" + "\n" +
                "author=\'" + author + "\'" + "\n" +
                "cover=\'" + cover + "\'" + "\n" +
                "description=\'" + description + "\'" + "\n" +
                "count=" + count + "\n" +
                "lastBuildDate=\'" + lastBuildDate + "\'" + "\n" +
                "link=\'" + link + "\'" + "\n" +
                "type=" + type + "\n" +
                "isFavorite=" + isFavorite + "\n" +
                "ascOrder=" + ascOrder + "\n" +
                "repeatStatus=" + repeatStatus + "\n" +
                "feedMedia=" + feedMedia +
                '}';
    }


    protected ReciterFeed(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them; repeatStatus comes before
        // the two boolean bytes.
        type = in.readInt();
        feedId = in.readLong();
        feedUrl = in.readString();
        title = in.readString();
        author = in.readString();
        cover = in.readString();
        description = in.readString();
        count = in.readInt();
        lastBuildDate = in.readString();
        link = in.readString();
        repeatStatus = in.readInt();
        // Booleans travel as single bytes, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isFavorite = in.readByte() != 0;
        ascOrder = in.readByte() != 0;
        // Each episode is rebuilt through FeedMedia.CREATOR, matching the writeTypedList call that
        // wrote them.
        feedMedia = in.createTypedArrayList(FeedMedia.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must be mirrored in the Parcel constructor, or every later
        // field is read from the wrong position.
        dest.writeInt(type);
        dest.writeLong(feedId);
        dest.writeString(feedUrl);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(cover);
        dest.writeString(description);
        dest.writeInt(count);
        dest.writeString(lastBuildDate);
        dest.writeString(link);
        dest.writeInt(repeatStatus);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (ascOrder ? 1 : 0));
        // Writes each FeedMedia with its own writeToParcel; a null list is recorded as null and
        // comes back as null.
        dest.writeTypedList(feedMedia);
    }

    /**
     * Android uses this to rebuild feeds, and arrays of them, from a Parcel.
     */
    public static final Creator<ReciterFeed> CREATOR = new Creator<ReciterFeed>() {
        @Override
        public ReciterFeed createFromParcel(Parcel in) {
            return new ReciterFeed(in);
        }

        @Override
        public ReciterFeed[] newArray(int size) {
            return new ReciterFeed[size];
        }
    };

}
