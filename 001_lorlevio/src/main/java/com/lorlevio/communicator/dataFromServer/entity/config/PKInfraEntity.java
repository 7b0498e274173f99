/*
 * Carries a key id plus the modulus and exponent of a public key and of a private key, each held
 * as a String, bound under the root name pkInfraEntity. It declares no toString, so printing an
 * instance shows only the class name and hash code.
 */
package com.lorlevio.communicator.dataFromServer.entity.config;

import com.fasterxml.jackson.annotation.JsonRootName;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("pkInfraEntity")
@JsonRootName("pkInfraEntity")
public class PKInfraEntity implements Serializable {

	/**
	 * An int, so it defaults to 0 when the incoming data leaves it out.
	 */
	private int pkId;
	/**
	 * Stored exactly as given; no parsing or format check happens here, so any conversion to a
	 * number is left to the code that reads it.
	 */
	private String publicKey_ModulusString;
	private String publicKey_ExponentString;
	private String privateKey_ModulusString;
	private String privateKey_ExponentString;
	
	public PKInfraEntity() {
		super();
	}

	public int getPkId() {
		return pkId;
	}

	public void setPkId(int pkId) {
		this.pkId = pkId;
	}

	public String getPublicKey_ModulusString() {
		return publicKey_ModulusString;
	}

	public void setPublicKey_ModulusString(String publicKey_ModulusString) {
		this.publicKey_ModulusString = publicKey_ModulusString;
	}

	public String getPublicKey_ExponentString() {
		return publicKey_ExponentString;
	}

	public void setPublicKey_ExponentString(String publicKey_ExponentString) {
		this.publicKey_ExponentString = publicKey_ExponentString;
	}

	public String getPrivateKey_ModulusString() {
		return privateKey_ModulusString;
	}

	public void setPrivateKey_ModulusString(String privateKey_ModulusString) {
		this.privateKey_ModulusString = privateKey_ModulusString;
	}

	public String getPrivateKey_ExponentString() {
		return privateKey_ExponentString;
	}

	public void setPrivateKey_ExponentString(String privateKey_ExponentString) {
		this.privateKey_ExponentString = privateKey_ExponentString;
	}
}
