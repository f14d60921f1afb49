/*
 * Holds one app package record for passing between components as a Parcelable. The public boxed
 * fields start non-null; the three package-private flags and an optional tag set are also
 * parcelled. writeToParcel and CREATOR must read and write the same fields in the same order,
 * because a Parcel has no field names. Adding a field means adding it at the same position in
 * both. getIconPath builds a thumbnail file path from packageName and versionCode, or returns null
 * when either is unusable.
 */
package com.drarilia.avsantivirus.widget.common;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.CollectionUtils;
import unnamed.StorageUtils;

public class ApkInfo implements Parcelable {
    /**
     * These fields are boxed, but writeToParcel and getIconPath unbox several of them, so rowId,
     * size, updateTime, dataSize, versionCode, system, type and installed must not be set to null.
     */
    public String label = "";
    public Long size = 0L;
    public String path = "";
    public Long updateTime = 0L;
    public String packageName = "";
    public String versionName = "";
    public Long rowId = -1L;
    public Integer versionCode = 0;
    public String iconName = "";
    public Long dataSize = 0L;
    public Boolean system = false;
    public String signature = "";
    public Integer type = 0;
    public String md5 = "";
    public Boolean installed = false;

    boolean hidden = false;
    boolean checked = false;
    boolean selected = false;

    /**
     * Stays null unless a parcel with a non-empty tag list is read; an empty list also leaves it
     * null.
     */
    private Set<String> tags;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ApkInfo{");
        builder.append("path='").append(path).append('\'');
        builder.append(", packageName='").append(packageName).append('\'');
        builder.append(", versionCode=").append(versionCode);
        builder.append('}');
        return builder.toString();
    }

    /**
     * A negative versionCode, an empty packageName or an empty thumbnail directory gives null. For
     * a directory "/d/app_icon_thumb", package "com.example" and code 12, the result is
     * "/d/app_icon_thumb/com.example_12".
     */
    public String getIconPath(Context context) {
        String iconPath = null;
        String pkgName = packageName;
        int appVersionCode = versionCode;

        if (!TextUtils.isEmpty(pkgName) && appVersionCode >= 0) {
            String iconDirectoryPath = StorageUtils.getStoragePath(context, "app_icon_thumb");
            if (!TextUtils.isEmpty(iconDirectoryPath) && !TextUtils.isEmpty(pkgName) && appVersionCode >= 0) {
                iconPath = iconDirectoryPath + File.separator + pkgName + "_" + appVersionCode;
            }
        }

        return iconPath;
    }

    public static final Creator<ApkInfo> CREATOR = new Creator<ApkInfo>() {
        @Override
        public ApkInfo createFromParcel(Parcel in) {
            // Reads fields in exactly the order writeToParcel writes them, md5 before type
            // included.
            ApkInfo out = new ApkInfo();
            out.rowId = in.readLong();
            out.label = in.readString();
            out.size = in.readLong();
            out.path = in.readString();
            out.updateTime = in.readLong();
            out.packageName = in.readString();
            out.versionName = in.readString();
            out.versionCode = in.readInt();
            out.iconName = in.readString();
            out.dataSize = in.readLong();
            // Booleans travel as ints, with 1 for true and anything else read as false.
            out.system = in.readInt() == 1;
            out.signature = in.readString();
            out.md5 = in.readString();
            out.type = in.readInt();
            out.installed = in.readInt() == 1;
            out.hidden = in.readInt() == 1;
            out.checked = in.readInt() == 1;
            out.selected = in.readInt() == 1;
            // A list is always written, even an empty one, so this read always lines up with the
            // writer.
            ArrayList<String> temp = new ArrayList<>();
            in.readStringList(temp);
            if (!CollectionUtils.isEmpty(temp)) {
                out.tags = new HashSet<>(temp);
            }
            return out;
        }

        @Override
        public ApkInfo[] newArray(int size) {
            return new ApkInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(rowId);                          // Id
        dest.writeString(label);                        // Label
        dest.writeLong(size);                           // Size
        // Only path and iconName are turned from null into ""; the other strings are written as
        // they are.
        dest.writeString(null != path ? path : "");     // Path
        dest.writeLong(updateTime);                     // Update time
        dest.writeString(packageName);                  // Package name
        dest.writeString(versionName);                  // Version name
        dest.writeInt(versionCode);                     // Version code
        // Normalizes the field on this object itself, not just in the parcel.
        iconName = null == iconName ? "" : iconName;
        dest.writeString(iconName);                     // Icon name
        dest.writeLong(dataSize);                       // Data size
        dest.writeInt(system ? 1 : 0);                  // Is this app system
        dest.writeString(signature);                    // Signature
        dest.writeString(md5);                          // MD5
        dest.writeInt(type);                            // Type
        dest.writeInt(installed ? 1 : 0);               // Installed
        dest.writeInt(hidden ? 1 : 0);                  // Hidden
        dest.writeInt(checked ? 1 : 0);                 // Checked
        dest.writeInt(selected ? 1 : 0);                // Selected
        if (!CollectionUtils.isEmpty(tags)) {
            dest.writeStringList(new ArrayList<>(tags));// Tags
        } else {
            // The reader always expects a list
            dest.writeStringList(new ArrayList<String>());
        }
    }
}
