/*
 * Pairs a file with whether it is currently selected.
 */
package unnamed;

import java.io.File;

public final class FileItem
{
    public File file;
    public boolean selected;
}
