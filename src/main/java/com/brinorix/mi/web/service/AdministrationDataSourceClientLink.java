/*
 * Mutable serializable bean pairing one client organisation, known by id, reference and name, with
 * one data source known by id and name; every field may stay null because all are object types and
 * no constructor sets them.
 */
package com.brinorix.mi.web.service;

import java.io.Serializable;

/**
 * This object is designed to hold the entity links between clients and data sources
 */
public class AdministrationDataSourceClientLink implements Serializable {
	
	/**
	 * Kept fixed so serialized forms stay compatible while the field set is unchanged.
	 */
	private static final long serialVersionUID = 7321099220333801894L;

	private Integer clientOrgId;
	private String clientOrgRef;
	
	private String clientOrgName ;
	

	private Integer sourceId;
	private String sourceName;
	
	public Integer getClientOrgId() {
		return clientOrgId;
	}
	public void setClientOrgId(Integer clientOrgId) {
		this.clientOrgId = clientOrgId;
	}
	public String getClientOrgRef() {
		return clientOrgRef;
	}
	public void setClientOrgRef(String clientOrgRef) {
		this.clientOrgRef = clientOrgRef;
	}
	public String getClientOrgName() {
		return clientOrgName;
	}
	public void setClientOrgName(String clientOrgName) {
		this.clientOrgName = clientOrgName;
	}
	public Integer getSourceId() {
		return sourceId;
	}
	public void setSourceId(Integer sourceId) {
		this.sourceId = sourceId;
	}
	public String getSourceName() {
		return sourceName;
	}
	public void setSourceName(String sourceName) {
		this.sourceName = sourceName;
	}
}
