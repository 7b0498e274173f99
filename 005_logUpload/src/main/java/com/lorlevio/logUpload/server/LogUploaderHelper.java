/*
 * Maps an uploaded file name to its storage location on the server: under the base folder, in a
 * folder for today's date, with one subfolder per delimiter-separated part of the name. Each call
 * loads the settings from XML if they are not loaded yet and purges day folders past the kept
 * history at most once per day. It then checks that the result stays inside today's folder and
 * creates the folders. The loaded config, the purge flag, the time of the last purge and the date
 * format are shared across calls, and getFileStoragePath serialises them.
 */
package com.lorlevio.logUpload.server;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.util.FileSystemUtils;
import org.w3c.dom.Document;

public class LogUploaderHelper {

    private static final Logger LOG = Logger.getLogger(LogUploaderHelper.class.getName());
    /**
     * Path of the server settings XML; it must be set before the first getFileStoragePath call.
     */
    private String logUploaderServerConfigXML;
    private LogUploaderConfig logUploaderConfig;
    /**
     * False until a purge succeeds or finds nothing to delete; while it is false, every call
     * purges again.
     */
    private boolean purgeStatus;
    /**
     * Time of the last purge that succeeded or found no folder; later calls compare against it to
     * wait 24 hours.
     */
    private Date lastPurgedTime;

    public void setLogUploaderServerConfigXML(String logUploaderServerConfigXML) {
        this.logUploaderServerConfigXML = logUploaderServerConfigXML;
    }

    // used only under this helper's lock (getFileStoragePath)
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

    /**
     * Loads only once, because the config object is assigned before parsing. A failed parse is not
     * retried, and any setting it did not reach stays unset: null strings and a zero day count.
     */
    private void setLogUploaderConfig() {
        if (logUploaderConfig != null) {
            return;
        }
        // Clearing the flag makes the first getFileStoragePath call purge.
        purgeStatus = false;
        lastPurgedTime = new Date();
        try {
            logUploaderConfig = new LogUploaderConfig();

            File fXmlFile = new File(logUploaderServerConfigXML);
            LOG.log(Level.INFO, "loading config...{0}", fXmlFile.getAbsolutePath());
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            //open the configuration xml file
            Document doc = dBuilder.parse(fXmlFile);

            doc.getDocumentElement().normalize();

            // The base dir is joined to day names by plain concatenation, so it must end in a
            // separator, as in '/data/up/'.
            logUploaderConfig.setUploadBaseDir(doc.getElementsByTagName("uploadBaseDir").item(0).getTextContent());
            logUploaderConfig.setDirDelimiter(doc.getElementsByTagName("dirDelimiter").item(0).getTextContent());
            logUploaderConfig.setMaxHistoryInDays(Integer.parseInt(doc.getElementsByTagName("maxHistoryInDays").item(0).getTextContent()));
        } catch (Throwable t) {
            t.printStackTrace();
            LOG.log(Level.SEVERE, "error loading config..." + t.getMessage());
        }
    }

    /**
     * For example, base "/data/up/", delimiter "_" and name "siteA_app.log.1" give
     * "/data/up/<yyyyMMdd>/siteA/app.log.1". Every part except the last becomes a directory.
     * Synchronized: concurrent uploads share the config loaded on the first one, the purge state
     * and the date format.
     */
    public synchronized String getFileStoragePath(String fileName) throws Exception {
        LOG.log(Level.INFO, "get file storage path for file {0}", fileName);
        setLogUploaderConfig();

        //purge directory
        doPurge();

        if (logUploaderConfig.getUploadBaseDir() != null) {
            String baseDirPath = logUploaderConfig.getUploadBaseDir();
            String dateDirPath = appendDateDir(baseDirPath);
            String destDirPath = dateDirPath;
            if (logUploaderConfig.getDirDelimiter() != null && logUploaderConfig.getDirDelimiter().length() > 0) {
                // String.split treats the delimiter as a regular expression, so characters such as
                // '.' or '|' act as regex syntax; trailing empty parts are dropped.
                String[] fileNameParts = fileName.split(logUploaderConfig.getDirDelimiter());
                for (int index = 0; index < fileNameParts.length - 1; index++) {
                    destDirPath = destDirPath + fileNameParts[index] + "/";
                }
                String storagePath = destDirPath + fileNameParts[fileNameParts.length - 1];
                // The check runs before any folder is made. A name whose parts include '..' and
                // would climb out of today's folder throws without touching the disk.
                checkInsideDir(dateDirPath, storagePath);
                //create dir
                new File(destDirPath).mkdirs();
                return storagePath;
            } else {
                String storagePath = destDirPath + fileName;
                checkInsideDir(dateDirPath, storagePath);
                //create dir
                new File(destDirPath).mkdirs();
                return storagePath;
            }
        } else {
            throw new Exception("base dir is not defined.. pls check log upload config..");
        }

    }

    private void doPurge() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        //make this method running once in a day
        if (!purgeStatus || (calendar.getTime().getTime() - lastPurgedTime.getTime()) >= 86400000) {
            // keeps maxHistoryInDays days: the day folder that old goes, and any older one left
            calendar.add(Calendar.DATE, -logUploaderConfig.getMaxHistoryInDays());
            String oldestDay = sdf.format(calendar.getTime());
            // none without a base dir; getFileStoragePath then refuses the upload
            String[] dayDirs = logUploaderConfig.getUploadBaseDir() == null ? null : new File(logUploaderConfig.getUploadBaseDir()).list();
            for (String dayDir : dayDirs == null ? new String[0] : dayDirs) {
                // Eight-digit yyyyMMdd names sort in date order as strings, so compareTo finds the
                // older folders; names of any other form are left alone.
                if (dayDir.matches("\\d{8}") && dayDir.compareTo(oldestDay) < 0) {
                    deleteDir(logUploaderConfig.getUploadBaseDir() + dayDir);
                }
            }
            String dirPathToBeDeleted = logUploaderConfig.getUploadBaseDir() + oldestDay;
            // This last call sets the purge flag and time, so its outcome decides whether the next
            // call purges again.
            deleteDir(dirPathToBeDeleted);
        }
    }

    /**
     * Deletes the folder with its contents, including the per-prefix subfolders that a delimiter
     * makes. A missing folder counts as purged.
     */
    private synchronized void deleteDir(String dirPathToBeDeleted) {
        File dirToBeDeleted = new File(dirPathToBeDeleted);
        // If any entry cannot be removed, the folder itself is kept and the flag is cleared, so
        // the next call retries the whole purge.
        if (dirToBeDeleted.isDirectory() && dirToBeDeleted.exists()) {
            boolean deletedFilesInDirSuccessfully = true;
            for (String file : dirToBeDeleted.list()) {
                if (!FileSystemUtils.deleteRecursively(new File(dirToBeDeleted, file))) {
                    deletedFilesInDirSuccessfully = false;
                }
            }
            if (deletedFilesInDirSuccessfully) {
                if (dirToBeDeleted.delete()) {
                    purgeStatus = true;
                    lastPurgedTime = new Date();
                    LOG.log(Level.INFO, "{0} deleted successfully", (logUploaderConfig.getUploadBaseDir() + dirToBeDeleted));
                } else {
                    purgeStatus = false;
                    LOG.log(Level.INFO, "{0} delete failed", (logUploaderConfig.getUploadBaseDir() + dirToBeDeleted));
                }
            } else {
                purgeStatus = false;
                LOG.log(Level.INFO, "{0} delete failed", (logUploaderConfig.getUploadBaseDir() + dirToBeDeleted));
            }
        } else {
            purgeStatus = true;
            lastPurgedTime = new Date();
            LOG.log(Level.INFO, "{0} delete ignored... dir not found", (logUploaderConfig.getUploadBaseDir() + dirToBeDeleted));
        }
    }

    private String appendDateDir(String path) {
        // The date is taken fresh on each call, so uploads after midnight go into a new day
        // folder.
        return path + sdf.format(new Date()) + "/";
    }

    private void checkInsideDir(String dirPath, String filePath) throws Exception {
        // Appending the separator stops a sibling whose name only starts with the day folder's
        // name from passing the prefix test. Canonical paths resolve '..' and links before the
        // comparison.
        String dir = new File(dirPath).getCanonicalPath() + File.separator;
        String target = new File(filePath).getCanonicalPath();
        if (!target.startsWith(dir)) {
            throw new Exception("file name resolves outside the upload dir: " + filePath);
        }
    }
}
