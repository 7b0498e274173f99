package com.lorlevio.logUpload.client;

/**
 * One module of the log uploader XML: the folder of its logs and the name of its active log.
 */
public class Module {

    private String logFilePath;
    private String logFileName;

    public String getLogFilePath() {
        return logFilePath;
    }

    public void setLogFilePath(String logFilePath) {
        this.logFilePath = logFilePath;
    }

    public String getLogFileName() {
        return logFileName;
    }

    public void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    @Override
    public String toString() {
        return "Module [logFilePath=" + logFilePath + ", logFileName=" + logFileName + "]";
    }
}
