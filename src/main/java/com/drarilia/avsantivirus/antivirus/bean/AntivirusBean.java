/*
 * Holds one row of scan output for a single app: display values (image, up and down text,
 * background), an int type with VIRUS and OTHER as its named values, a score, short and detailed
 * status text, package and app name, virus name and size. It also holds UI flags for top
 * placement, selection, last virus and start animation. Extending LitePal's DataSupport lets
 * instances be saved and queried through LitePal. Every value is a plain field with a getter and
 * setter, so callers fill a bean field by field, and nothing is checked or derived.
 */
package com.drarilia.avsantivirus.antivirus.bean;

import org.litepal.crud.DataSupport;

public class AntivirusBean extends DataSupport{

    /**
     * Public like selected and isVirusLast, so callers may read it directly or through isHasTop
     * and setHasTop; both paths touch the same field.
     */
    public  boolean hasTop = false ;

    private boolean hasVirus = false;

    public boolean selected = false ;

    private int image;

    private String up,down;

    private int  backgroudn;

    /**
     * Defaults to 0, which matches neither VIRUS (1) nor OTHER (2); setType stores any int without
     * checking it.
     */
    private int type ;

    private int score ;

    public boolean isVirusLast() {
        return isVirusLast;
    }

    public void setVirusLast(boolean virusLast) {
        isVirusLast = virusLast;
    }

    public  boolean isVirusLast = false ;

    public static final int VIRUS = 1;
    public static final int OTHER = 2;

    private String statusShort ;
    private String statusDetail ;

    /**
     * The field names are capitalised, so the setters below assign PackageName and AppName without
     * this, because the lower-case parameters don't shadow them.
     */
    private String PackageName;
    private String AppName ;

    private String virusName ;
    private long size;

    public boolean isHasTop() {
        return hasTop;
    }

    public void setHasTop(boolean hasTop) {
        this.hasTop = hasTop;
    }

    public boolean isHasVirus() {
        return hasVirus;
    }

    public void setHasVirus(boolean hasVirus) {
        this.hasVirus = hasVirus;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getUp() {
        return up;
    }

    public void setUp(String up) {
        this.up = up;
    }

    public String getDown() {
        return down;
    }

    public void setDown(String down) {
        this.down = down;
    }

    public int getBackgroudn() {
        return backgroudn;
    }

    public void setBackgroudn(int backgroudn) {
        this.backgroudn = backgroudn;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getStatusShort() {
        return statusShort;
    }

    public void setStatusShort(String statusShort) {
        this.statusShort = statusShort;
    }

    public String getStatusDetail() {
        return statusDetail;
    }

    public void setStatusDetail(String statusDetail) {
        this.statusDetail = statusDetail;
    }

    public String getPackageName() {
        return PackageName;
    }

    public void setPackageName(String packageName) {
        PackageName = packageName;
    }

    public String getAppName() {
        return AppName;
    }

    public void setAppName(String appName) {
        AppName = appName;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /**
     * A field and a method can both be called isStartAnimation because Java keeps fields and
     * methods in separate namespaces; the flag starts false.
     */
    private boolean isStartAnimation;

    public boolean isStartAnimation() {
        return isStartAnimation;
    }

    public void setStartAnimation(boolean startAnimation) {
        isStartAnimation = startAnimation;
    }
}
