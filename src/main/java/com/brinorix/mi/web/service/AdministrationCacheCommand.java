/*
 * Carries one cache administration command as a plain mutable bean: a command type, a cache type
 * and a map of named arguments, with no checks on any value.
 */
package com.brinorix.mi.web.service;

import java.util.Map;

public class AdministrationCacheCommand {

	private String commandType;

	private String cacheType;

	private Map<String, Object> commandArgs;

	public String getCommandType() {
		return commandType;
	}

	public void setCommandType(String commandType) {
		this.commandType = commandType;
	}

	public String getCacheType() {
		return cacheType;
	}

	public void setCacheType(String cacheType) {
		this.cacheType = cacheType;
	}

	public Map<String, Object> getCommandArgs() {
		return commandArgs;
	}

	public void setCommandArgs(Map<String, Object> commandArgs) {
		this.commandArgs = commandArgs;
	}
}
