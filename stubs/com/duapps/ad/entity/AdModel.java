// Stand-in for the DU ad SDK (not served; ad services are not rebuilt): a reply of the ad server.
package com.duapps.ad.entity;

import java.util.ArrayList;
import java.util.List;

public class AdModel {

    public List<AdData> ads = new ArrayList<AdData>();
}
