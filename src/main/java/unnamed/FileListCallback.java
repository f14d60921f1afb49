/*
 * Receives the grouped files that a load produces, as a list of groups.
 */
package unnamed;

import com.drarilia.avsantivirus.storage.filter.entity.BaseFile;

import java.util.List;

public interface FileListCallback<T extends BaseFile>
{
    /**
     * 回调函数，当媒体文件加载完毕时调用
     * @param files 媒体文件列表
     */
    void onFilesLoaded (List<FileGroup<T>> files);
}
