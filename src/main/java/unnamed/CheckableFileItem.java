package unnamed;

/**
 * 带选中状态的文件项
 *
 */
public final class CheckableFileItem extends FileItem2 {

    public boolean checked;

    /**
     * Copies path, name, size and type. checked starts out false.
     */
    public CheckableFileItem(FileItem2 item) {
        super(item.path, item.name, item.size);
        type = item.type;
    }
}
