/*
 * Extends BaseFile with an extension string and makes the record parcelable. writeToParcel writes
 * the eight inherited fields followed by extension, and CREATOR rebuilds a NormalFile by reading
 * the same nine values in the same order, so a change to one sequence needs the same change in the
 * other.
 */
package com.drarilia.avsantivirus.storage.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class NormalFile extends BaseFile implements Parcelable {
    public String extension;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mediaId);
        dest.writeString(this.title);
        dest.writeString(this.path);
        dest.writeLong(this.size);
        dest.writeString(this.displayName);
        dest.writeString(this.mimeType);
        dest.writeLong(this.dateAdded);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeString(this.extension);
    }

    public static final Creator<NormalFile> CREATOR = new Creator<NormalFile>() {
        @Override
        public NormalFile createFromParcel(Parcel source) {
            NormalFile normalFile = new NormalFile();
            normalFile.mediaId = source.readLong();
            normalFile.title = source.readString();
            normalFile.path = source.readString();
            normalFile.size = source.readLong();
            normalFile.displayName = source.readString();
            normalFile.mimeType = source.readString();
            normalFile.dateAdded = source.readLong();
            normalFile.checked = source.readByte() != 0;
            // extension is read last because it was written last; readString gives null back when
            // null was written.
            normalFile.extension = source.readString();
            return normalFile;
        }

        @Override
        public NormalFile[] newArray(int size) {
            return new NormalFile[size];
        }
    };

}
