/*
 * Holds a list of files under one group key together with folder and date labels; equality and
 * hashing use only dateDay, which lets list lookups such as contains and indexOf find an existing
 * group by day.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件分组，equals 只比较 dateDay
 */
public final class FileGroup<T>
{
    public String path, bucketName, bucketId;
    public List<T> files;
    public long dateDay;
    public String dateLabel ="";
    public FileGroup ()
    {
        files = new ArrayList<>();
    }
    public void addFile(T file)
    {
        files.add(file);
    }
    
    @Override
    public boolean equals (Object o)
    {
        if (this != o)
        {
            if (!(o instanceof FileGroup))
            {
                return false;
            }
            FileGroup that = (FileGroup) o;
            if (this.dateDay != that.dateDay)
            {
                return false;
            }
        }
        return true;
    }
    
    @Override
    public int hashCode ()
    {
        // Folds the high 32 bits into the low ones, matching equals by hashing only dateDay.
        return (int) (dateDay ^ (dateDay >>> 32));
    }
}
