/*
 * Adds duration and album to the BaseFile fields, and is the type VideoActivity lists, selects and
 * deletes. Parcelling writes the eight base fields, then duration as a long and album as a string,
 * and CREATOR reads the ten values back in the same order. Since equals and hashCode come from
 * BaseFile, two VideoFile objects with the same path count as one.
 */
package com.drarilia.avsantivirus.storage.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 视频字段类
public class VideoFile extends BaseFile implements Parcelable {
    public long duration;
    public String album;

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
        // duration goes before album on both the write and read sides; swapping only one side
        // would misread the long and string slots.
        dest.writeLong(this.duration);
        dest.writeString(this.album);
    }

    public static final Creator<VideoFile> CREATOR = new Creator<VideoFile>() {
        @Override
        public VideoFile createFromParcel(Parcel source) {
            VideoFile videoFile = new VideoFile();
            videoFile.mediaId = source.readLong();
            videoFile.title = source.readString();
            videoFile.path = source.readString();
            videoFile.size = source.readLong();
            videoFile.displayName = source.readString();
            videoFile.mimeType = source.readString();
            videoFile.dateAdded = source.readLong();
            videoFile.checked = source.readByte() != 0;
            videoFile.duration = source.readLong();
            videoFile.album = source.readString();
            return videoFile;
        }

        @Override
        public VideoFile[] newArray(int size) {
            return new VideoFile[size];
        }
    };
}
