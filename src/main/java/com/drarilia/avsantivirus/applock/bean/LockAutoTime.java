/*
 * Carries one app's package name and its auto-lock time value, and is packed into and read back
 * from an Android Parcel through the CREATOR so it can travel in Intents and Bundles.
 */
package com.drarilia.avsantivirus.applock.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LockAutoTime implements Parcelable {

    public String packageName;
    public long autoLockTime;

    public LockAutoTime() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them (string, then long); changing
     * either side alone would misread the data.
     */
    protected LockAutoTime(Parcel in) {
        packageName = in.readString();
        autoLockTime = in.readLong();
    }

    public static final Creator<LockAutoTime> CREATOR = new Creator<LockAutoTime>() {
        @Override
        public LockAutoTime createFromParcel(Parcel in) {
            return new LockAutoTime(in);
        }

        @Override
        public LockAutoTime[] newArray(int size) {
            return new LockAutoTime[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeLong(autoLockTime);
    }
}
