/*
 * Deletes the file or directory named by one purge queue row, then removes that row, all in one
 * transaction. The path is fileDirPath joined directly to fileName. After the target is removed,
 * parent directories left empty are pruned upward.
 */
package com.lorlevio.libs.purge.txnWorker;

import com.lorlevio.libs.backgroundServices.AbstractBackgroundTxnWorker;
import com.lorlevio.libs.entity.QueueEntity;
import com.lorlevio.libs.purge.dao.FilePurgeQueueDAO;
import com.lorlevio.libs.purge.entity.FilePurgeQueueEntity;

import java.io.File;
import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class FilePurgeTxnWorker extends AbstractBackgroundTxnWorker {
    private static final Logger LOG = LoggerFactory.getLogger(FilePurgeTxnWorker.class);

    @Autowired
    private FilePurgeQueueDAO filePurgeQueueDAO;

    /**
     * The disk entry is deleted first, so if that deletion throws, the row delete is never reached
     * and the exception rolls the transaction back. A missing path or a non-empty directory throws
     * nothing, so in those cases the row is still removed.
     */
    @Override
    @Transactional(rollbackFor = Exception.class)
    public <T extends QueueEntity> T processQueueItem(T object) throws Exception {
        FilePurgeQueueEntity filePurgeQueueEntity = (FilePurgeQueueEntity) object;
        LOG.debug("{}", filePurgeQueueEntity);
        deleteFileOrDir(filePurgeQueueEntity.getFileDirPath() + filePurgeQueueEntity.getFileName());
        filePurgeQueueDAO.delete(filePurgeQueueEntity);
        return (T) filePurgeQueueEntity;
    }

    // Deletes the file or empty directory, then walks up removing parents that became empty.
    private void deleteFileOrDir(String filePath) throws IOException {
        File file = new File(filePath);
        if (file.isDirectory()) {
            String[] files = file.list();
            // A non-empty directory is left in place and ends the walk. Example: deleting
            // /d/x/a.txt when /d/x holds only that file removes /d/x as well, then stops at /d if
            // /d holds anything else.
            if (files.length == 0) {
                String parentDir = file.getParent();
                boolean dirDeleted = file.delete();
                if (!dirDeleted) {
                    throw new IOException("Directory cannot be deleted " + filePath);
                }
                if (parentDir != null) {
                    this.deleteFileOrDir(parentDir);
                }
            }
        }
        // If the directory was deleted above, it no longer exists and this branch is skipped. A
        // path that is neither a file nor a directory, such as one already gone, returns without
        // error.
        if (file.isFile()) {
            String parentDir = file.getParent();
            boolean fileDeleted = file.delete();
            if (!fileDeleted) {
                throw new IOException("File cannot be deleted " + filePath);
            }
            if (parentDir != null) {
                this.deleteFileOrDir(parentDir);
            }
        }
    }
}
