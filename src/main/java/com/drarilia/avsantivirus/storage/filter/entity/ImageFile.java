/*
 * Extends BaseFile with an integer orientation and makes the record parcelable. writeToParcel
 * writes all eight inherited fields and then orientation as an int, and CREATOR reads the same
 * nine values in the same order into a new ImageFile, so the two sequences must change together.
 */
package com.drarilia.avsantivirus.storage.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageFile extends BaseFile implements Parcelable {
    public int orientation;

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
        dest.writeInt(this.orientation);
    }

    public static final Creator<ImageFile> CREATOR = new Creator<ImageFile>() {
        @Override
        public ImageFile createFromParcel(Parcel source) {
            ImageFile imageFile = new ImageFile();
            imageFile.mediaId = source.readLong();
            imageFile.title = source.readString();
            imageFile.path = source.readString();
            imageFile.size = source.readLong();
            imageFile.displayName = source.readString();
            imageFile.mimeType = source.readString();
            imageFile.dateAdded = source.readLong();
            // Any non-zero byte reads as checked; writeToParcel only ever writes 1 or 0.
            imageFile.checked = source.readByte() != 0;
            imageFile.orientation = source.readInt();
            return imageFile;
        }

        @Override
        public ImageFile[] newArray(int size) {
            return new ImageFile[size];
        }
    };
}
