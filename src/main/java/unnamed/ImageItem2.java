/*
 * Holds an image file with its selection flag, name, position and orientation.
 */
package unnamed;

import com.drarilia.avsantivirus.storage.filter.entity.ImageFile;

public final class ImageItem2
{
    public ImageFile imageFile;
    public boolean selected;
    public String name = "";
    public int position;
    public int orientation;
}
