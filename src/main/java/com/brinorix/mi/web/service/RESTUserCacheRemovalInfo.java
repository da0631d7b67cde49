package com.brinorix.mi.web.service;

import java.io.Serializable;

/**
 * Names the user whose REST session cache is removed; sent as serialized bytes.
 */
public class RESTUserCacheRemovalInfo implements Serializable {

	private static final long serialVersionUID = -1457823650298874351L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
