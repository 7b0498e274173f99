// Example: a caller of LogUploaderClient (the device) reads its log uploader XML and posts the rolled log
// of each module to the log upload server, deleting each log the server accepts: one pass of
// startUploadLog. Run against the stand-in (bin/backend.sh), which stores the log under
// /tmp/lorlevio-backend/data/logs/<yyyyMMdd>/<prefix>/:
// mvn -q -pl 005_logUpload test-compile exec:java -Dexec.classpathScope=test -Dstart-class=com.lorlevio.logUpload.example.LogUploadExample
// (-Dexec.args="HOST PORT PREFIX" for another server or device prefix than localhost 8090 example).
package com.lorlevio.logUpload.example;

import com.lorlevio.logUpload.client.Configuration;
import com.lorlevio.logUpload.client.LogUploaderClient;
import com.lorlevio.logUpload.client.Module;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.springframework.http.converter.FormHttpMessageConverter;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class LogUploadExample {

	public static void main(String[] args) throws Exception {
		File dir = Files.createTempDirectory("logUploadExample").toFile();
		File xml = new File(dir, "logUploader.xml");
		Files.write(xml.toPath(), ("<logUploader><protocol>http</protocol><domain>" + (args.length > 0 ? args[0] : "localhost")
				+ "</domain><port>" + (args.length > 1 ? args[1] : "8090") + "</port><resourceName>LogUploader/uploadLog"
				+ "</resourceName><uploadFreqInMillis>60000</uploadFreqInMillis><modules><logFilePath>" + dir
				+ "</logFilePath><logFileName>example.log</logFileName></modules></logUploader>").getBytes(StandardCharsets.UTF_8));
		Files.write(new File(dir, "example.log.1").toPath(), "a rolled log line\n".getBytes(StandardCharsets.UTF_8));

		LogUploaderClient client = new LogUploaderClient();
		client.setLogUploaderXml(xml.getPath());
		client.setRestTemplate(new RestTemplate(Arrays.asList(new StringHttpMessageConverter(StandardCharsets.UTF_8),
				new FormHttpMessageConverter())));
		Configuration configuration = client.readConfigFromXML(xml.getPath());
		String url = configuration.getProtocol() + "://" + configuration.getDomain() + ":" + configuration.getPort() + "/"
				+ configuration.getResourceName();
		for (Module module : configuration.getModules()) {
			File log = client.nextFileToUpload(module.getLogFilePath(), module.getLogFileName());
			boolean uploaded = client.uploadLogFile(null, (args.length > 2 ? args[2] : "example") + "_", url, log);
			System.out.println("uploaded " + log + ": " + uploaded + ", deleted: " + (uploaded && log.delete()));
		}
	}
}
