/*
 * Boots the orchestrator process. Settings come from a classpath bundle and from a properties file
 * under the BASE_CONFIG_PATH system property, with ${NAME} and $NAME placeholders expanded in each
 * value read. main rejects unknown operating systems and answers -version, then takes an FREngine
 * handle and checks RabbitMQ and the Derby device database. Only after both checks return does it
 * start the Spring context, with or without a web server. A failed start runs the recovery script
 * and exits.
 */
package com.lorlevio.communicator;

import com.lorlevio.orchestrator.sensorMonitor.ChkDerbyDb;
import com.lorlevio.orchestrator.sensorMonitor.ChkRabbitMq;
import com.lorlevio.orchestrator.sensorMonitor.CmdRunner;
import com.lorlevio.srfrServices.frengine.FREngine;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.solr.SolrAutoConfiguration;
import org.springframework.context.annotation.ImportResource;

@ImportResource("classpath:spring/spring-infrastructure.xml")
@SpringBootApplication(exclude = {SolrAutoConfiguration.class, DataSourceAutoConfiguration.class})
public class Orchestrator {
    // Value logged when -version is passed.
    private static final int version = 220111;
    private static final Logger LOG = LoggerFactory.getLogger(Orchestrator.class);
    private static String configFile = "config.orchestratorConfig";
    // Loaded from the classpath during class initialization; getBundle throws if the bundle is
    // absent, which fails class loading. It backs getValue and getIntValue.
    private static ResourceBundle resourceBundle = ResourceBundle.getBundle(configFile, Locale.getDefault());
    private static ResourceBundle resourceBundle2;

    static {
        try {
            // The path comes from the BASE_CONFIG_PATH system property; if it is unset the
            // placeholder becomes empty and the path starts at /config. On any IOException
            // resourceBundle2 stays null, so getValueFromResource2, getIntValueFromResource2 and
            // getBooleanValue return their defaults.
            try (FileInputStream in = new FileInputStream(resolveEnvVars("${BASE_CONFIG_PATH}/config/orchestratorConfig2.properties"))) {
                resourceBundle2 = new PropertyResourceBundle(in);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Lower-cased once so isWindows and isUnix can use plain substring checks.
    private static String OS = System.getProperty("os.name").toLowerCase();
    
    // Set by main to the value FREngine.create returns; it stays 0 when the lock is not obtained.
    public static long handle = 0;

    // Each ${NAME} or $NAME becomes the system property NAME, or nothing if it is unset: with
    // HOME_DIR=/opt, "${HOME_DIR}/cfg" gives "/opt/cfg", and unset it gives "/cfg". A null input
    // returns null.
    public static String resolveEnvVars(String input) {
        if (null == input) {
            return null;
        }
        // Matches ${NAME} or $NAME and replaces it with the system property of that name
        Pattern p = Pattern.compile("\\$\\{(\\w+)\\}|\\$(\\w+)");
        Matcher m = p.matcher(input); // get a matcher object
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // Group 1 is set for the braced form, group 2 for the bare form.
            String envVarName = null == m.group(1) ? m.group(2) : m.group(1);
            String envVarValue = System.getProperty(envVarName);
            // quoteReplacement keeps any $ or \ in the value from being read as a group reference.
            m.appendReplacement(sb, null == envVarValue ? "" : Matcher.quoteReplacement(envVarValue));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    // A missing key or bundle gives an empty string instead of an exception.
    private static String getValue(String key) {
        try {
            return resolveEnvVars(resourceBundle.getString(key));
        } catch (Exception ex) {
            return "";
        }
    }

    private static String getValueFromResource2(String key) {
        try {
            return resolveEnvVars(resourceBundle2.getString(key));
        } catch (Exception ex) {
            return "";
        }
    }

    // Gives -1 for a missing key or a value that is not an integer after expansion.
    private static int getIntValue(String key) {
        try {
            return Integer.parseInt(resolveEnvVars(resourceBundle.getString(key)));
        } catch (Exception ex) {
            return -1;
        }
    }

    private static int getIntValueFromResource2(String key) {
        try {
            return Integer.parseInt(resolveEnvVars(resourceBundle2.getString(key)));
        } catch (Exception ex) {
            return -1;
        }
    }

    // Reads the second bundle, not the classpath one, and expands the key as well as the value;
    // anything other than "true" in any case gives false.
    public static boolean getBooleanValue(String key) {
        try {
            return Boolean.parseBoolean(resolveEnvVars(resourceBundle2.getString(resolveEnvVars(key))));
        } catch (Exception ex) {
            return false;
        }
    }

    public static boolean isWindows() {

        return (OS.contains("win"));

    }

    public static boolean isUnix() {

        // Matches names such as Linux through "nux" and AIX through "aix".
        return (OS.contains("nix") || OS.contains("nux") || OS.contains("aix"));

    }



    public static void main(String[] args) throws Exception {
        if (!isWindows() && !isUnix()) {
            LOG.error("Not supported OS {}", OS);
            return;
        }
        // -version anywhere in args logs and returns before the engine or any service is touched.
        if (args != null && args.length > 0) {
            for (String arg : args) {
                if ("-version".equals(arg)) {
                    LOG.info("version: {}", version);
                    return;
                }
            }
        }

        // lock handle
        // get fr engine instance
        if (FREngine.lockHandle()) {
            // Runs only while the lock is held, and the handle is released right after create; if
            // the lock is refused, handle stays 0 and startup continues.
            FREngine.getFREngine();
            // create fr engine handle
            handle = FREngine.create(FREngine.faceDBPath);
            LOG.info("Loaded FREngine handle={}", handle);
            // release handle
            FREngine.releaseHandle();
        }

        System.out.println(System.getProperty("BASE_CONFIG_PATH"));
        System.out.println(System.getProperty("ORCH_LOG_LEVEL"));

        // Read from the second bundle; a missing key or file gives false, which starts Spring
        // without a web environment.
        boolean withServer = getBooleanValue("with.server");
        LOG.info("running orchestrator with embedded server...{}", withServer);
        LOG.info("Checking rabbitmq...{}", getValueFromResource2("rabbit.mq.ip"));
        String scriptLocation = getValue("sr.restart.script.location");
        ChkRabbitMq chkRabbitMq = new ChkRabbitMq();
        // The port is -1 when missing or not numeric; the next log line runs only if chkMQ returns
        // normally.
        chkRabbitMq.chkMQ(getValueFromResource2("rabbit.mq.ip"), getIntValueFromResource2("rabbit.mq.port")
                , getValueFromResource2("rabbit.mq.username"), getValueFromResource2("rabbit.mq.password"), scriptLocation);
        LOG.info("rabbitmq is OK");

        LOG.info("Checking db...");
        ChkDerbyDb chkDerbyDb = new ChkDerbyDb();
        // The configured path is joined directly to srdevicedb, so it must end with a separator;
        // create=false stops Derby from creating a missing database.
        chkDerbyDb.chkDb("jdbc:derby:" + getValue("sr.device.db.path") + "srdevicedb;create=false", scriptLocation);
        LOG.info("db is OK");
        LOG.info("StartING...");

        SpringApplication application = new SpringApplication(Orchestrator.class);
        application.setWebEnvironment(withServer);
        // Any exception from run triggers CmdRunner.dbRecover with the same script location, then
        // the JVM exits with status 0.
        try {
            application.run();
        }catch (Exception e) {
            LOG.error("Error {}", e);
            try {
                CmdRunner.dbRecover(scriptLocation);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            System.exit(0);

        }
    }

}
