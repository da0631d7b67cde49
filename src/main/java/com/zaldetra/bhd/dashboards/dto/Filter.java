/*
 * Builds the JSON for one dashboard template variable from a name, label, multi-value flag and
 * optional SQL. A non-empty SQL makes a query variable; otherwise a textbox variable is built with
 * an empty current value and one empty option. getJSON reads, and may set, a shared command-line
 * setting that decides whether a multi-value query variable offers an all-values choice.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.cli.CLIParamenters;

public class Filter {
	
	private String name;
	private String label;
	private boolean multiValue;
	private String query;
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public boolean isMultiValue() {
		return multiValue;
	}
	public void setMultiValue(boolean multiValue) {
		this.multiValue = multiValue;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	
	public String getJSON() {
		String type;
		String query;
		// Null and empty SQL both fall to the textbox case. The SQL sits inside a JSON object that
		// is itself a JSON string, hence the escaped quotes, and the fragment ends with a comma so
		// it can precede the refresh key.
		if (getQuery() != null && !getQuery().isEmpty()) {
			type = "query";
			query = "\"query\": \"remedy,{\\\"sql\\\":\\\"" + getQuery() + "\\\"}\",";
			
		} else {
			type = "textbox";
			query = "";
		}
		
		// A blank setting is written back as "true", so that default also holds for every later
		// caller in the same run.
		if(CLIParamenters.getEnableAllFilterOption().trim().isBlank())
		{
			CLIParamenters.setEnableAllFilterOption("true");
		}
		
		String json;
		// parseBoolean ignores case: "TRUE" gives includeAll true, while "yes" or "1" gives false.
		if(isMultiValue() && Boolean.parseBoolean(CLIParamenters.getEnableAllFilterOption().trim())) {
			json = 
					"{"+
							"\"datasource\": \"BMC Helix\","+
							"\"includeAll\": true,"+
							"\"label\": \"" + getLabel() + "\","+
							"\"multi\": " +isMultiValue()+ ","+
							"\"name\": \"" + getName() + "\","+
							"\"options\": []," + query +
							"\"refresh\": 1," +
							"\"type\": \"" + type + "\"" +
							"}";
		} else {
			json = 
					"{"+
							"\"datasource\": \"BMC Helix\","+
							"\"includeAll\": false,"+
							"\"label\": \"" + getLabel() + "\","+
							"\"multi\": " +isMultiValue()+ ","+
							"\"name\": \"" + getName() + "\","+
							"\"options\": []," + query +
							"\"refresh\": 1," +
							"\"type\": \"" + type + "\"" +
							"}";
			
		}
		// This JSON replaces whatever was built above, so a textbox gets includeAll false whatever
		// the setting; query is empty here, so no query key appears.
		if (type.equalsIgnoreCase("textbox")) {
			json=
					"{"+
							"\"current\": {" +
							"\"selected\": false, " +
							"\"text\": \"\", " +
							"\"value\": \"\"" +
							"}," +
							"\"datasource\": \"BMC Helix\","+
							"\"includeAll\": false,"+
							"\"label\": \"" + getLabel() + "\","+
							"\"multi\": " +isMultiValue()+ ","+
							"\"name\": \"" + getName() + "\","+
							"\"options\": [" +
							"{" +
							"\"selected\": false, " +
							"\"text\": \"\", " +
							"\"value\": \"\" " +
							"}" +
							"]," + query +
							"\"refresh\": 1," +
							"\"type\": \"" + type + "\"" +
							"}";		
					
		}
		return json;
	}

}
