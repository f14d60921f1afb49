/*
 * Adds a duration to the BaseFile fields and makes the whole record parcelable. writeToParcel
 * writes the eight base fields and then duration, and CREATOR reads them back in exactly that
 * order, so any added field must sit at the same position in both methods.
 */
package com.drarilia.avsantivirus.storage.filter.entity;

import android.os.Parcel;
import android.os.Parcelable;

// 音频字段类
public class AudioFile extends BaseFile implements Parcelable {
    public long duration;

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
        // The boolean is stored as one byte, 1 or 0, and read back as true for any non-zero byte.
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeLong(this.duration);
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel source) {
            // Builds through the no-argument constructor and sets the public fields directly; the
            // read sequence mirrors writeToParcel field for field.
            AudioFile audioFile = new AudioFile();
            audioFile.mediaId = source.readLong();
            audioFile.title = source.readString();
            audioFile.path = source.readString();
            audioFile.size = source.readLong();
            audioFile.displayName = source.readString();
            audioFile.mimeType = source.readString();
            audioFile.dateAdded = source.readLong();
            audioFile.checked = source.readByte() != 0;
            audioFile.duration = source.readLong();
            return audioFile;
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };
}
