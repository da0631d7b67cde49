package com.brinorix.mi.web.service;

/**
 * Binary content, such as an avatar image, with its key and MIME type.
 */
public class ReportBinaryObject {

	private String key;
	private String contentType;
	private byte[] data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
