// Example: a server reply (DuResponseEntity) as callers of the libs' converters handle it: written and read
// back as XStream XML and as JSON, and the JSON encrypted and decrypted as the CDN's shipment payloads are.
// Needs no server:
// mvn -q -pl 004_libs test-compile exec:java -Dexec.classpathScope=test -Dstart-class=com.lorlevio.libs.example.LibsExample
package com.lorlevio.libs.example;

import com.lorlevio.libs.jsonConverter.JsonConverter;
import com.lorlevio.libs.transEntity.DuResponseEntity;
import com.lorlevio.libs.transEntity.DuResponseStatus;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.libs.xmlConverter.XStreamWrapper;

import java.util.ArrayList;
import java.util.Arrays;

public class LibsExample {

	public static void main(String[] args) throws Exception {
		DuResponseEntity<String> response = new DuResponseEntity<>();
		response.setStatus(DuResponseStatus.SUCCESS);
		response.setEntityId(42);
		response.setEntities(new ArrayList<>(Arrays.asList("first", "second")));

		String xml = new XStreamWrapper().serializeEntity(response);
		DuResponseEntity<?> fromXml = new XStreamWrapper().deSerializeEntity(xml, DuResponseEntity.class);
		System.out.println("XML:  " + xml.replaceAll("\\s*\n\\s*", "") + "\n  read back: " + fromXml);

		String json = JsonConverter.toJsonQuietly(response);
		DuResponseEntity<?> fromJson = JsonConverter.fromJson(json, DuResponseEntity.class);
		System.out.println("JSON: " + json + "\n  read back: " + fromJson);

		String encrypted = DuFileUtils.getEncryptedString(json);
		System.out.println("encrypted: " + encrypted + "\n  decrypted: " + DuFileUtils.getDecryptedString(encrypted));
	}
}
