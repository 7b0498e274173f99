package com.lorlevio.libs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * File helpers shared by the device and the servers. The encrypted strings are the wire form of
 * device session ids and shipment payloads: AES under the key both sides share, as Base64 text.
 */
public class DuFileUtils {

	private static final String CIPHER = "AES";

	private static final SecretKeySpec SHARED_KEY = new SecretKeySpec(
			"lorlevio-shipkey".getBytes(StandardCharsets.UTF_8), CIPHER);

	private DuFileUtils() {
	}

	public static String getEncryptedString(String plainText) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.ENCRYPT_MODE, SHARED_KEY);
		return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
	}

	public static String getDecryptedString(String encryptedText) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(Cipher.DECRYPT_MODE, SHARED_KEY);
		return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.trim())), StandardCharsets.UTF_8);
	}

	/**
	 * Hex MD5 of the file's bytes.
	 */
	public static String getMD5Checksum(String filePath) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		byte[] buffer = new byte[8192];
		try (InputStream in = new FileInputStream(filePath)) {
			for (int read = in.read(buffer); read > 0; read = in.read(buffer)) {
				digest.update(buffer, 0, read);
			}
		}
		StringBuilder checksum = new StringBuilder();
		for (byte b : digest.digest()) {
			checksum.append(String.format("%02x", b));
		}
		return checksum.toString();
	}

	/**
	 * Moves srcDir/fileName to destDir/fileName, replacing a file already there.
	 */
	public static void moveFile(String srcDir, String destDir, String fileName) throws IOException {
		Files.move(new File(srcDir, fileName).toPath(), new File(destDir, fileName).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
	}
}
