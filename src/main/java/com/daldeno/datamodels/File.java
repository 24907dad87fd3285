/*
 * Maps an RSS enclosure element's attributes to fields and passes them between Android components
 * as a Parcelable. writeToParcel and the Parcel constructor must handle url, length and type in
 * the same order, since a Parcel holds values by position, not by name.
 */
package com.daldeno.datamodels;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * An item's "enclosure": the media file's address and size in bytes.
 */
@Root(name = "enclosure", strict = false)
public class File implements Parcelable {
    @Attribute(name = "url")
    public String url;
    /**
     * Required like url, unlike type; Downloader uses it as the total size when the server reports
     * no content length.
     */
    @Attribute(name = "length")
    public long length;
    @Attribute(name = "type", required = false)
    public String type;

    public File() {
    }

    protected File(Parcel in) {
        url = in.readString();
        length = in.readLong();
        type = in.readString();
    }

    public static final Creator<File> CREATOR = new Creator<File>() {
        @Override
        public File createFromParcel(Parcel in) {
            return new File(in);
        }

        @Override
        public File[] newArray(int size) {
            return new File[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeLong(length);
        dest.writeString(type);
    }
}
