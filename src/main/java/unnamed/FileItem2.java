package unnamed;

/**
 * A big file as the cleaner engine's file scan reports it; type is one of FileTypeInfo's types.
 */
public class FileItem2 {
    public String path;
    public String name;
    public long size;
    public int type;

    public FileItem2(String path, String name, long size) {
        this.path = path;
        this.name = name;
        this.size = size;
    }
}
