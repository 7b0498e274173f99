package com.lorlevio.logUpload.client;

import java.util.List;

/**
 * The log uploader XML: where the logs go (protocol://domain:port/resourceName), how often, and
 * the modules whose logs are sent.
 */
public class Configuration {

    private String protocol;
    private String domain;
    private int port;
    private String resourceName;
    /**
     * The interval between upload passes in milliseconds; the example writes 60000, one minute.
     */
    private long uploadFreqInMillis;
    /**
     * Null until set; the list is kept as passed, so later changes to it by the caller show here.
     */
    private List<Module> modules;

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getResourceName() {
        return resourceName;
    }

    public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    public long getUploadFreqInMillis() {
        return uploadFreqInMillis;
    }

    public void setUploadFreqInMillis(long uploadFreqInMillis) {
        this.uploadFreqInMillis = uploadFreqInMillis;
    }

    public List<Module> getModules() {
        return modules;
    }

    public void setModules(List<Module> modules) {
        this.modules = modules;
    }

    @Override
    public String toString() {
        // The modules are printed through each Module's own toString.
        return "Configuration [protocol=" + protocol + ", domain=" + domain + ", port=" + port + ", resourceName="
                + resourceName + ", uploadFreqInMillis=" + uploadFreqInMillis + ", modules=" + modules + "]";
    }
}
