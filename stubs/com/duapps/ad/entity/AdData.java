// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): one ad as the server sends it.
package com.duapps.ad.entity;

public class AdData {

    public long id;
    public String pkgName;
    public int type;

    public boolean isValid() {
        return pkgName != null;
    }
}
