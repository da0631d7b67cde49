/*
 * A bean for one favourite, sent singly in the request's favourite field and returned as a list in
 * the response's personfavourites; its id fields are Integers, so unset ids stay null.
 */
package com.brinorix.mi.web.service;

/**
 * One favourite of a person: the kind of content and its id.
 */
public class PersonFavourite {

	private Integer ipPerson;
	private String favouriteTypeCode;
	private Integer contentId;

	public Integer getIpPerson() {
		return ipPerson;
	}

	public void setIpPerson(Integer ipPerson) {
		this.ipPerson = ipPerson;
	}

	public String getFavouriteTypeCode() {
		return favouriteTypeCode;
	}

	public void setFavouriteTypeCode(String favouriteTypeCode) {
		this.favouriteTypeCode = favouriteTypeCode;
	}

	public Integer getContentId() {
		return contentId;
	}

	public void setContentId(Integer contentId) {
		this.contentId = contentId;
	}
}
