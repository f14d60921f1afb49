package unnamed;

/**
 * One cache rule of an app (a row of table e of the rules database "c") and the path and size it
 * resolved to.
 */
public final class AppScanItem {
    public String pathRefId;
    public String nameRef;
    public String rawPath;
    public String pattern;
    public String packageName;
    public String rootKey;
    public String subKey;
    public String relativePath;
    public int type;
    public int code;
    public boolean isPattern;
    boolean checked;
    String path;
    String name;
    private long size;

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setName(String name) {
        this.name = name;
    }
}
