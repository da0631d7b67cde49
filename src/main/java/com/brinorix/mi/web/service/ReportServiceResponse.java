package com.brinorix.mi.web.service;

/**
 * Answer to a report service call: SUCCESS or FAILURE with an error code; SCHEMA answers the report's category and subcategory.
 */
public class ReportServiceResponse {

	private String statusCode;
	private Integer errorCode;
	private String category;
	private String subCategory;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}
}
