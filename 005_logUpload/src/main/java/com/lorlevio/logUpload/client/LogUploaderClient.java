/*
 * Runs a polling loop that sends rotated log files to an HTTP endpoint and deletes each file once
 * the server accepts it. startUploadLog reads the XML settings through readConfigFromXML and
 * builds the endpoint URL. Each round it asks nextFileToUpload for one finished file per module,
 * passes that file to uploadLogFile, then sleeps for the configured interval. nextFileToUpload
 * uses isCompletelyWritten to skip files it cannot open for writing. Both setters must be called
 * before startUploadLog: the XML path feeds the config read, and the RestTemplate performs every
 * POST.
 */
package com.lorlevio.logUpload.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class LogUploaderClient {

    /**
     * Shared by every instance; each startUploadLog call attaches one more file handler to it.
     */
    private static final Logger LOG = Logger.getLogger(LogUploaderClient.class.getSimpleName());

    /**
     * Path of the client settings XML; it is read once, at the start of startUploadLog.
     */
    private String logUploaderXml;
    /**
     * Performs each multipart POST; it must be set before uploads start, because uploadLogFile
     * uses it directly.
     */
    private RestTemplate restTemplate;

    public void setLogUploaderXml(String logUploaderXml) {
        this.logUploaderXml = logUploaderXml;
    }

    public void setRestTemplate(RestTemplate restTemplate) {
        this.restTemplate = restTemplate;
    }

    private void rotateLogger(FileHandler fileHandler) {
        try {
            Method rotateMethod = FileHandler.class.getDeclaredMethod("rotate");
            rotateMethod.setAccessible(true);
            if (!Level.OFF.equals(fileHandler.getLevel())) {
                rotateMethod.invoke(fileHandler);
            }
        } catch (Exception e) {
            LOG.log(Level.SEVERE, "error while rotate log file");
        }
    }

    /**
     * Once the configuration loads with at least one module, this never returns: the loop runs
     * until the thread dies. The prefix is put in front of each uploaded file name, and null is
     * treated as no prefix.
     */
    public void startUploadLog(String jsessionid, String appendUndScrSep) {
        if (appendUndScrSep == null) {
            appendUndScrSep = "";
        }
        Handler fileHandler = null;
        try {
            // If this fails, the error is logged and uploading goes ahead without the file log.
            fileHandler = new FileHandler("/srv/scripts/logs/uploadlog.log");
            fileHandler.setLevel(Level.ALL);
            LOG.addHandler(fileHandler);
        } catch (IOException e) {
            e.printStackTrace();
            LOG.log(Level.SEVERE, "error while setting file handler");
        }
        LOG.log(Level.INFO, "starting upload log");

        // Null means the XML could not be read or lacked a required tag; nothing is uploaded then.
        Configuration configuration = readConfigFromXML(logUploaderXml);
        if (configuration == null) {
            LOG.log(Level.SEVERE, "log upload configuration not found");
            return;
        } else {
            LOG.log(Level.INFO, configuration.toString());
        }
        if (configuration.getModules().size() == 0) {
            LOG.log(Level.SEVERE, "no module enable for upload");
            return;
        }
        String uploadLogUrl = configuration.getProtocol() + "://"
                + configuration.getDomain() + ":" + configuration.getPort() + "/"
                + configuration.getResourceName();
        while (true) {
            try {

                // At most one file per module is sent each round. A file whose upload fails stays
                // in place and is offered again in a later round. A file that uploads but cannot
                // be deleted will also be found and sent again.
                for (Module module : configuration.getModules()) {
                    File file = nextFileToUpload(module.getLogFilePath(), module.getLogFileName());
                    if (file != null) {
                        boolean status = uploadLogFile(jsessionid, appendUndScrSep, uploadLogUrl, file);
                        if (status) {
                            boolean deleteStatus = file.delete();
                            if (deleteStatus) {
                                LOG.log(Level.INFO, "file ={0} uploaded successfully and deleted", file.getName());
                            } else {
                                LOG.log(Level.INFO, "file ={0} uploaded successfully and delete failed", file.getName());
                            }
                        } else {
                            LOG.log(Level.INFO, "file ={0} upload failed", file.getName());
                        }
                    }
                }
                Thread.sleep(configuration.getUploadFreqInMillis());
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    /**
     * Returns null on any failure, since every exception is caught below. A missing tag makes
     * item(0) null, and parsing port or uploadFreqInMillis can throw. Only the first element of
     * each top-level tag is used.
     */
    public Configuration readConfigFromXML(String xmlFile) {
        try {
            File fXmlFile = new File(xmlFile);
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            // External general and parameter entities are switched off and entity references are
            // left unexpanded, so the parser does not load outside resources that the file names.
            dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(fXmlFile);

            doc.getDocumentElement().normalize();

            System.out.println("Root element :" + doc.getDocumentElement().getNodeName());

            Configuration configuration = new Configuration();
            configuration.setProtocol(doc.getElementsByTagName("protocol").item(0).getTextContent());
            configuration.setDomain(doc.getElementsByTagName("domain").item(0).getTextContent());
            configuration.setPort(Integer.parseInt(doc.getElementsByTagName("port").item(0).getTextContent()));
            configuration.setResourceName(doc.getElementsByTagName("resourceName").item(0).getTextContent());
            configuration.setUploadFreqInMillis(Long.parseLong(doc.getElementsByTagName("uploadFreqInMillis").item(0).getTextContent()));
            List<Module> modules = new ArrayList<Module>();
            // Each <modules> element anywhere in the document yields one Module, built from its
            // first logFilePath and logFileName. With none, the list is empty and startUploadLog
            // stops.
            NodeList nList = doc.getElementsByTagName("modules");
            for (int temp = 0; temp < nList.getLength(); temp++) {

                Node nNode = nList.item(temp);

                System.out.println("\nCurrent Element :" + nNode.getNodeName());

                if (nNode.getNodeType() == Node.ELEMENT_NODE) {

                    Element eElement = (Element) nNode;
                    Module module = new Module();
                    module.setLogFilePath(eElement.getElementsByTagName("logFilePath").item(0).getTextContent());
                    module.setLogFileName(eElement.getElementsByTagName("logFileName").item(0).getTextContent());
                    System.out.println(module.toString());

                    modules.add(module);

                }
            }
            configuration.setModules(modules);
            System.out.println(configuration.toString());
            return configuration;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first entry, in listing order, that is not the live log, contains the live log's
     * name up to its last dot, and can be opened read-write. For 'orchestrator.log' that means any
     * other name containing 'orchestrator', such as 'orchestrator.log.1'. Listing order depends on
     * the platform, so which of several candidates comes first is not fixed.
     */
    public File nextFileToUpload(String dir, String currentLogFileName) {
        LOG.log(Level.INFO, "get next log to upload in " + dir);
        File file = new File(dir);
        if (file.isDirectory()) {
            File[] fileList = file.listFiles();
            if (fileList == null || fileList.length == 0) {
                LOG.log(Level.SEVERE, "no file exist in dir " + dir);
                return null;
            }
            for (File logFile : fileList) {
                if (!logFile.getName().equals(currentLogFileName)) {
                    // The live log name must contain a dot; otherwise lastIndexOf gives -1 and
                    // substring throws.
                    if (isCompletelyWritten(logFile) && logFile.getName().contains(currentLogFileName.substring(0, currentLogFileName.lastIndexOf(".")))) {
                        return logFile;
                    }
                }
            }
        } else {
            LOG.log(Level.SEVERE, dir + " is not a directory");
        }
        return null;
    }

    /**
     * A file counts as finished only if it can be opened for reading and writing. Any exception on
     * open makes the caller skip it until the next round. The stream is closed straight away and
     * nothing is read.
     */
    private boolean isCompletelyWritten(File file) {
        RandomAccessFile stream = null;
        try {
            stream = new RandomAccessFile(file, "rw");
            return true;
        } catch (Exception e) {
            LOG.log(Level.INFO, "Skipping file " + file.getName() + " for this iteration due it's not completely written");
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    LOG.log(Level.SEVERE, "Exception during closing file " + file.getName());
                }
            }
        }
        return false;
    }

    /**
     * Sends the whole file as one multipart part named 'file'. Its filename is the prefix joined
     * to the file's name: prefix 'siteA_' and file 'app.log.1' send 'siteA_app.log.1'.
     */
    public boolean uploadLogFile(String jsessionid, final String appendUndScrSep, String url, final File file) throws Exception {
        LOG.log(Level.INFO, "url={0}", url);
        // The buffer is sized from the file length, so the whole file is held in memory.
        byte[] bytes = new byte[(int) file.length()];
        int bytesRead;
        try (FileInputStream in = new FileInputStream(file)) {
            bytesRead = in.read(bytes);
        }
        LOG.log(Level.INFO, "filename={0},bytesRead={1}", new Object[]{file.getName(), bytesRead});
        LinkedMultiValueMap<String, Object> parts = new LinkedMultiValueMap<String, Object>();
        parts.add("file", new ByteArrayResource(bytes) {
            @Override
            public String getFilename() throws IllegalStateException {
                return appendUndScrSep + file.getName();
            }
        });
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Arrays.asList(MediaType.APPLICATION_XML));
        // The session id travels as a JSESSIONID cookie, so the POST joins an existing server
        // session; a null id sends no cookie.
        if (jsessionid != null) {
            headers.add("Cookie", "JSESSIONID=" + jsessionid);
        }

        HttpEntity<LinkedMultiValueMap<String, Object>> entity = new HttpEntity<LinkedMultiValueMap<String, Object>>(parts, headers);

        ResponseEntity<String> responseEntity = this.restTemplate.exchange(url, HttpMethod.POST, entity, String.class);
        String response = responseEntity.getBody();
        LOG.log(Level.INFO, "response={0}", response);
        // True only for a body of exactly SUCCESS; any other body returns false, and the caller
        // keeps the file for a later round.
        return response.equals("SUCCESS");
    }

    /**
     * Runs only the file lookup against a fixed local folder and prints the name of the file it
     * picks.
     */
    public static void main(String[] args) {
        File file = new LogUploaderClient().nextFileToUpload("D:\\srv\\scripts\\logs\\orchestrator", "orchestrator.log");
        System.out.println("fileName=" + file.getName());
    }
}
