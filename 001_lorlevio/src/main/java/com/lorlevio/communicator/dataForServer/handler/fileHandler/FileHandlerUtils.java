/*
 * Helpers that process media files on disk. They run external Matroska tools whose command lines
 * come from configured templates with $0, $1 and $2 placeholders. They also sign an MD5 checksum
 * of a file into its title with the device's RSA private key, and gzip a file in place. The
 * command helpers run each command through CmdRunner in the directory of the file, write to a
 * fixed temporary name there and then replace the original, so calls on the same directory must
 * not overlap. fileDir is joined to names by plain concatenation and must end with a separator;
 * only zipfile joins with FilenameUtils.
 */
package com.lorlevio.communicator.dataForServer.handler.fileHandler;

import com.lorlevio.communicator.bl.DeviceBL;
import com.lorlevio.communicator.dataFromServer.entity.config.PKInfraEntity;
import com.lorlevio.libs.utils.DuFileUtils;
import com.lorlevio.orchestrator.sensorMonitor.CmdRunner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Base64;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class FileHandlerUtils {
	
	private static final Logger LOG = LoggerFactory.getLogger(FileHandlerUtils.class);
	
	/**
	 * For these command templates, String.replace fills every occurrence of a placeholder, not
	 * just the first.
	 */
	@Value("${mkvMergeSubtitleCmd}")
	private String mkvMergeSubtitleCmd;
	
	@Value("${mkvExtractTimecode}")
	private String mkvExtractTimecode;
	
	@Value("${mkvMergeSync0Cmd}")
	private String mkvMergeSync0Cmd;
	
	@Value("${mkvMergeSync01Cmd}")
	private String mkvMergeSync01Cmd;
	
	@Value("${mkvPropeditTag}")
	private String mkvPropeditTag;
	
	@Autowired
	private DeviceBL deviceBL;
	
	/**
	 * Rebuilds the key from base-10 strings of the modulus and private exponent. Text that is not
	 * a decimal integer throws NumberFormatException, and a spec the factory rejects throws
	 * InvalidKeySpecException.
	 */
	public PrivateKey loadPrivateKey(PKInfraEntity pkInfraEntity) throws GeneralSecurityException {

		String privateKeyModulusString = pkInfraEntity.getPrivateKey_ModulusString();
		String privateKeyExponentString = pkInfraEntity.getPrivateKey_ExponentString();

		LOG.debug("Private Key - ModulusString={}", privateKeyModulusString);

		RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(new BigInteger(privateKeyModulusString),
				new BigInteger(privateKeyExponentString));
		KeyFactory keyFactory = KeyFactory.getInstance("RSA");
		LOG.debug("KeyFactory...generated");
		return keyFactory.generatePrivate(privateKeySpec);
	}
	
	/**
	 * The plain title is written first, so the MD5 is taken of the file as it carries that title.
	 * The second edit then sets title + "chksum" + the Base64 of the encrypted checksum, which
	 * changes the file again, so the checksum matches the plain-title state, not the final file.
	 */
	public void mergeChecksum(String fileDir, String filePath, String title) throws Exception {

		editTitle(fileDir, filePath, title);
		
		LOG.info("filePath={}", filePath);

		String chksum = DuFileUtils.getMD5Checksum(filePath);
		
		// get the device's private key

		PKInfraEntity pkInfraEntity = deviceBL.getPrivateKey();

		PrivateKey regeneratedPrivateKey = loadPrivateKey(pkInfraEntity);

		// "RSA" alone takes the provider's default mode and padding, and encrypting with the
		// private key lets the matching public key recover the checksum. getBytes uses the
		// platform default charset.
		Cipher encryptionCipher = Cipher.getInstance("RSA");
		encryptionCipher.init(Cipher.ENCRYPT_MODE, regeneratedPrivateKey);
		byte[] encryptedBytes = encryptionCipher.doFinal(chksum.getBytes());

		String encryptedString = Base64.getEncoder().encodeToString(encryptedBytes);

		LOG.debug("Encrypted String Case 0 = {}", encryptedString);

		editTitle(fileDir, filePath, title + "chksum" + encryptedString);
	}
	
	/**
	 * The exit value is logged, not checked; a missing file is the only case that throws.
	 */
	private void editTitle(String fileDir, String filePath, String title) throws IOException {
		LOG.info("filePath={},title={}", filePath, title);
		File file = new File(filePath);
		if (file.exists()) {
			String cmdStr = mkvPropeditTag.replace("$0", filePath).replace("$1", title);
			int retVal = CmdRunner.runCmdJavaRuntime(fileDir, cmdStr);
			LOG.info("cmdStr={} retVal={}", cmdStr, retVal);
		} else {
			LOG.warn("FILE DOES not exist mkvfile={}", filePath);
			throw new FileNotFoundException("Edit Title FILE DOES not exist mkvfile " + filePath);
		}
	}
	
	/**
	 * The command names the subtitle by file name only and runs in fileDir, so the subtitle has to
	 * be in fileDir too. A missing video or subtitle only logs a warning and returns.
	 */
	public void mergeSubtitleFile(String fileDir, String fileName, String subtitleFilePath) throws IOException {
		
		LOG.info("fileDir={},fileName={},subtitleFileName={}", fileDir, fileName, subtitleFilePath);
		
		File file = new File(fileDir + fileName);
		File subTitleFile = new File(subtitleFilePath);
		
		if (file.exists() && subTitleFile.exists()) {
			
			String tmpFileName = "tmp-merge-subtitle";
			
			String cmdStr = mkvMergeSubtitleCmd.replace("$0", tmpFileName).replace("$1", fileName)
					.replace("$2", subTitleFile.getName());
						
			int retVal = CmdRunner.runCmdJavaRuntime(fileDir, cmdStr);
			LOG.info("cmdStr={} retVal={}", cmdStr, retVal);
			// Only after a merge that succeeded are both inputs deleted and the merged output moved
			// onto the original name; otherwise the video stays as it was. mkvmerge exits with 1
			// for warnings, its output written, and with 2 for errors.
			if (retVal > 1) {
				LOG.warn("merge failed, mkvfile={} kept without its subtitle", file.getAbsolutePath());
				return;
			}
			FileUtils.deleteQuietly(subTitleFile);
			FileUtils.deleteQuietly(file);
			// The merged output takes the original's name; moveFile throws if the temp output was
			// never written.
			FileUtils.moveFile(new File(fileDir  + tmpFileName), file);
		} else {
			LOG.warn("FILE DOES not exist mkvfile={},assfile={}", file.getAbsolutePath(), subTitleFile.getAbsolutePath());
		}
	}
	
	/**
	 * Reads the first timecode of the video and, when it is above 0, remuxes with the negated
	 * value as $1, so a second line of 40 gives -40. The file must exist and be non-empty, or
	 * nothing happens.
	 */
	public void syncTrackTimecode(String fileDir, String fileName) throws IOException {
		
		File file = new File(fileDir + fileName);
		
		if (file.exists() && file.length() > 0) {
			
			String tmpFileName = "tmp-timecode";
			 
			String extractTimeCodeCmdStr = mkvExtractTimecode.replace("$0", fileName).replace("$1", tmpFileName);
			int retVal = CmdRunner.runCmdJavaRuntime(fileDir, extractTimeCodeCmdStr);
			
			LOG.info("extractTimeCodeCmdStr={} retVal={}", extractTimeCodeCmdStr, retVal);

			File tmpFile = new File(fileDir + tmpFileName);
			// The exit value of the extract is not checked; if no tmp-timecode was written,
			// FileReader throws FileNotFoundException.
			FileReader fileReader = new FileReader(tmpFile);
			BufferedReader br = new BufferedReader(fileReader);

			// skip the first line
			br.readLine();
			// The second line must be a plain integer. A missing line, or one with a fraction,
			// makes parseInt throw NumberFormatException, which is unchecked and leaves the video
			// untouched.
			String timecodeStr = br.readLine();

			fileReader.close();
			br.close();

			int timeCode = Integer.parseInt(timecodeStr);
			
			// A timecode of 0 or below needs no remux.
			if (timeCode > 0) {
				
				String tmpMKVFileName = "tmp-remuxfile";
				
				String remuxTimeCodeCmdStr = mkvMergeSync0Cmd.replace("$0", tmpMKVFileName)
						.replace("$1", -timeCode + "").replace("$2", fileName);
				
				retVal = CmdRunner.runCmdJavaRuntime(fileDir, remuxTimeCodeCmdStr);
				
				LOG.info("remuxTimeCodeCmdStr={} retVal={}", remuxTimeCodeCmdStr, retVal);
				// a failed remux (exit code 2; 1 means warnings) leaves the original in place
				if (retVal > 1) {
					LOG.warn("remux failed, mkvfile={} kept as it was", file.getAbsolutePath());
					return;
				}
				FileUtils.deleteQuietly(file);
				FileUtils.moveFile(new File(fileDir + tmpMKVFileName), file);
			}
		}
	}
	
	/**
	 * Same steps as syncTrackTimecode but with the mkvMergeSync01Cmd template, and the file only
	 * has to exist, so an empty file still reaches the extract command.
	 */
	public void syncTracksTimecode(String fileDir, String fileName) throws IOException {
		
		File file = new File(fileDir + fileName);
		
		if (file.exists()) {
			
			String tmpFileName = "tmp-timecode";
			 
			String extractTimeCodeCmdStr = mkvExtractTimecode.replace("$0", fileName).replace("$1", tmpFileName);
			int retVal = CmdRunner.runCmdJavaRuntime(fileDir, extractTimeCodeCmdStr);
			
			LOG.info("extractTimeCodeCmdStr={} retVal={}", extractTimeCodeCmdStr, retVal);

			File tmpFile = new File(fileDir + tmpFileName);
			FileReader fileReader = new FileReader(tmpFile);
			BufferedReader br = new BufferedReader(fileReader);

			// skip the first line
			br.readLine();
			String timecodeStr = br.readLine();

			fileReader.close();
			br.close();

			int timeCode = Integer.parseInt(timecodeStr);
			
			if (timeCode > 0) {
				
				String tmpMKVFileName = "tmp-remuxfile";
				
				String remuxTimeCodeCmdStr = mkvMergeSync01Cmd.replace("$0", tmpMKVFileName)
						.replace("$1", -timeCode + "").replace("$1", -timeCode + "").replace("$2", fileName);
				
				retVal = CmdRunner.runCmdJavaRuntime(fileDir, remuxTimeCodeCmdStr);
				
				LOG.info("remuxTimeCodeCmdStr={} retVal={}", remuxTimeCodeCmdStr, retVal);
				// a failed remux (exit code 2; 1 means warnings) leaves the original in place
				if (retVal > 1) {
					LOG.warn("remux failed, mkvfile={} kept as it was", file.getAbsolutePath());
					return;
				}
				FileUtils.deleteQuietly(file);
				FileUtils.moveFile(new File(fileDir + tmpMKVFileName), file);
			}
		}
	}

	/**
	 * Returns the name the caller should use afterwards. "a.mkv" becomes "a.mkv.gz" when it is
	 * compressed or when only the .gz already exists, and stays "a.mkv" when neither exists. An
	 * existing .gz is overwritten when the source is present.
	 */
	public String zipfile(String fileDir, String fileName) throws IOException {

		LOG.info("zipfile fileDir={},fileName={}", fileDir, fileName);

		File file = new File(FilenameUtils.concat(fileDir, fileName));

		String gFileName = fileName + ".gz";
		File gfile = new File(FilenameUtils.concat(fileDir, gFileName));

		if (file.exists()) {
			compressGzipFile(file, gfile);
			if (gfile.exists()) {
				// The source is removed only once the .gz exists; a failed compress throws before
				// this point.
				FileUtils.deleteQuietly(file);
			}
			return gFileName;
		} else {
			if (gfile.exists()) {
				return gFileName;
			} else {
				return fileName;
			}
		}

	}

	/**
	 * Closing the gzip stream writes the trailer. An IO error closes the streams and reaches the
	 * caller, so the source is not deleted for a partial .gz.
	 */
	private static void compressGzipFile(File file, File gzipFile) throws IOException {
		try (FileInputStream fis = new FileInputStream(file);
				FileOutputStream fos = new FileOutputStream(gzipFile);
				GZIPOutputStream gzipOS = new GZIPOutputStream(fos)) {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = fis.read(buffer)) != -1) {
				gzipOS.write(buffer, 0, len);
			}
		}
	}

}
