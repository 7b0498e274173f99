/*
 * Holds the server upload settings that the helper reads from XML: the base folder where day
 * folders are created, the delimiter that splits uploaded file names into subfolders, and the
 * number of days kept.
 */
package com.lorlevio.logUpload.server;

public class LogUploaderConfig {

    private String uploadBaseDir;
    private String dirDelimiter;
    private int maxHistoryInDays;

    public String getUploadBaseDir() {
        return uploadBaseDir;
    }

    public void setUploadBaseDir(String uploadBaseDir) {
        this.uploadBaseDir = uploadBaseDir;
    }

    public String getDirDelimiter() {
        return dirDelimiter;
    }

    public void setDirDelimiter(String dirDelimiter) {
        this.dirDelimiter = dirDelimiter;
    }

    public int getMaxHistoryInDays() {
        return maxHistoryInDays;
    }

    public void setMaxHistoryInDays(int maxHistoryInDays) {
        this.maxHistoryInDays = maxHistoryInDays;
    }
}
