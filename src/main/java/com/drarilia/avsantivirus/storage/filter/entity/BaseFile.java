/*
 * Holds the media-store fields shared by the audio, image, video and normal file records, and
 * defines identity by path alone. equals and hashCode both use path, so callers' list lookups and
 * removals match entries with the same path even across separate loads. The Parcelable methods
 * write and read the fields in one fixed order.
 */
package com.drarilia.avsantivirus.storage.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BaseFile implements Parcelable {
    // 媒体库中的_id
    public long mediaId;
    public String title;
    public String path;
    public long size;
    public String displayName;
    public String mimeType;
    public long dateAdded;
    public boolean checked;

    @Override
    public boolean equals(Object o) {
        // Two records with the same path are equal even when mediaId or size differ; e.g. a file
        // reloaded under a new id still matches the earlier record.
        boolean equal = false;
        if (this == o) {
            equal = true;
        } else if (o instanceof BaseFile) {
            // A null path on this object throws inside the try, so the result is false rather than
            // an exception.
            try {
                equal = this.path.equals(((BaseFile) o).path);
            } catch (Exception e) {
                equal = false;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Hashes the same field that equals compares, keeping the two consistent; path must be
        // non-null here because it is dereferenced without a guard.
        return path.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.mediaId); // id
        dest.writeString(this.title); // 标题
        dest.writeString(this.path); // 本地路径
        dest.writeLong(this.size); // 占用存储空间
        dest.writeString(this.displayName);
        dest.writeString(this.mimeType); // 流MIME类型
        dest.writeLong(this.dateAdded); // 文件添加日期
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0); // 选中状态
    }

    public static final Creator<BaseFile> CREATOR = new Creator<BaseFile>() {
        @Override
        public BaseFile createFromParcel(Parcel source) {
            BaseFile baseFile = new BaseFile();
            baseFile.mediaId = source.readLong();
            baseFile.title = source.readString();
            baseFile.path = source.readString();
            baseFile.size = source.readLong();
            baseFile.displayName = source.readString();
            baseFile.mimeType = source.readString();
            baseFile.dateAdded = source.readLong();
            baseFile.checked = source.readByte() != 0;
            return baseFile;
        }

        @Override
        public BaseFile[] newArray(int size) {
            return new BaseFile[size];
        }
    };
}
