/*
 * Holds one running process: app name, memory use and further public details. A Parcel carries
 * only appName, memory and processName; the other fields come back at their defaults, with
 * killable true. equals and hashCode both depend only on processName. The natural order sorts by
 * memory, largest first, so a sorted list begins with the heaviest process.
 */
package com.drarilia.avsantivirus.boost.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ErrorLogger;
import unnamed.ProcessItem;

public class AppProcessInfo implements Parcelable, Comparable, ProcessItem {
  public static final Parcelable.Creator<AppProcessInfo> CREATOR = new Parcelable.Creator<AppProcessInfo>() {
    public final AppProcessInfo createFromParcel(Parcel in) {
      return new AppProcessInfo(in);
    }

    public final AppProcessInfo[] newArray(int size) {
      return new AppProcessInfo[size];
    }
  };
  public String appName;
  public String packageName;
  public String processName;
  public String versionName;
  public String uid;
  public int pid;
  public int importance;
  public long memory;
  public int flags;
  public boolean selected;
  /**
   * Set to true by both constructors, including one rebuilt from a Parcel.
   */
  public boolean killable;
  public boolean checked;
  public int cpuUsage;
  public boolean isSystem;
  public String state;
  public String threadCount;
  public String user;

  @Override
  public String getProcessName() {
    return processName;
  }

  @Override
  public String getAppName() {
    return appName;
  }

  @Override
  public int compareTo(Object another) {
    return compareByMemory((AppProcessInfo) another);
  }

  public AppProcessInfo() {
    this.killable = true;
  }

  /**
   * The read order must match writeToParcel: appName, then memory, then processName.
   */
  protected AppProcessInfo(Parcel parcel) {
    this.killable = true;
    this.appName = parcel.readString();
    this.memory = parcel.readLong();
    this.processName = parcel.readString();
  }

  public boolean equals(Object data) {
    try{
      if(data instanceof AppProcessInfo){
        AppProcessInfo appInfo = (AppProcessInfo)data;
        // If this processName is null, the call throws, the exception is logged and false is
        // returned, so such an object equals nothing, itself included.
        return this.processName.equals(appInfo.processName);
      }
    }catch (Exception e){
      try {
        ErrorLogger.logException(e);
      }catch (Exception e1){}
    }


    return false;
  }

  @Override
  public int hashCode() {
    return processName == null ? 0 : processName.hashCode();
  }

  // Sorts by memory, largest first.
  private int compareByMemory(AppProcessInfo another) {
    // Example: memory 300 against 100 returns -1, so 300 sorts first. A null other object throws
    // inside the try, is logged and yields 0.
    try{
      if(this.memory > another.memory) {
        return -1;
      } else if (this.memory < another.memory) {
        return 1;
      }
    }catch(Exception e){
      try {
        ErrorLogger.logException(e);
      }catch (Exception e1){}
    }

    return 0;
  }

  public String toString() {
    return "pid: " + pid + ", uid: " + this.uid + ", appName: " + this.appName + ", \nprocessName: " + this.processName;
  }

  public int describeContents() {
    return 0;
  }

  /**
   * Only these three fields are written, so pid, uid and the rest are lost on the way through a
   * Parcel.
   */
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.appName);
    dest.writeLong(this.memory);
    dest.writeString(this.processName);
  }
}
