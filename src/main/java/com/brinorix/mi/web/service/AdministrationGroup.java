/*
 * Holds a group's id, name and description as a plain bean; it is listed in
 * ServiceSoapBindingStub.BEANS, so requests and responses can carry it over SOAP.
 */
package com.brinorix.mi.web.service;

/**
 * A user group, found by its name.
 */
public class AdministrationGroup {

	private Integer groupId;
	private String groupName;
	private String groupDescription;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupDescription() {
		return groupDescription;
	}

	public void setGroupDescription(String groupDescription) {
		this.groupDescription = groupDescription;
	}
}
