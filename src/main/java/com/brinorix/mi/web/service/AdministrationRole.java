/*
 * Pairs a role's code with its name; responses return the roles as an array in
 * AdministrationServiceResponse.roles.
 */
package com.brinorix.mi.web.service;

/**
 * A role that users can hold.
 */
public class AdministrationRole {

	private String roleCode;
	private String roleName;

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
