/*
 * Maps URL patterns to folders on disk, all with caching turned off. Uploaded files are served
 * from the configured download directory. Media, orchestrator, JSON schema and UI folders are
 * served from under the BASE_CONFIG_PATH environment value. It also opens CORS on every path to
 * any origin and header.
 */
package com.lorlevio.server.controller;

import com.lorlevio.communicator.Orchestrator;
import com.lorlevio.communicator.configuration.OrchestratorConfiguration;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.servlet.config.annotation.CorsRegistry;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurerAdapter;

@Service
public class FrRegisterImages extends WebMvcConfigurerAdapter {

    @Autowired
    private OrchestratorConfiguration orchestratorConfiguration;

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        registry.addResourceHandler("/frRegister/**")
                .addResourceLocations("file://" + orchestratorConfiguration.getFileDownloadDir()).setCachePeriod(0);

        // The URL pattern itself contains the resolved base path, so the request path mirrors the
        // path on disk.
        registry.addResourceHandler(Orchestrator.resolveEnvVars("${BASE_CONFIG_PATH}") + "/media/**")
                .addResourceLocations(Orchestrator.resolveEnvVars("file:///${BASE_CONFIG_PATH}/media/")).setCachePeriod(0);

        registry.addResourceHandler(Orchestrator.resolveEnvVars("${BASE_CONFIG_PATH}") + "/orchestrator/**")
                .addResourceLocations(Orchestrator.resolveEnvVars("file:///${BASE_CONFIG_PATH}/orchestrator/")).setCachePeriod(0);

        // These two patterns have no leading slash, unlike the ones above.
        registry.addResourceHandler("jsonschemas/**")
                .addResourceLocations(Orchestrator.resolveEnvVars("file:///${BASE_CONFIG_PATH}/orchestrator/jsonschemas/")).setCachePeriod(0);

        registry.addResourceHandler("ui/**")
                .addResourceLocations(Orchestrator.resolveEnvVars("file:///${BASE_CONFIG_PATH}/orchestrator/ui/")).setCachePeriod(0);
    }

    public void addCorsMappings(CorsRegistry registry) {
        registry.addMapping("/**")
                .allowedOrigins("*")
                .allowedHeaders("*");

    }
}
