/*
 * Renders a plain table panel as dashboard JSON: one SQL target formatted as a table, the
 * inherited column transformations, and an optional fieldConfig block that applies the
 * command-line date-time format as the unit of each timestamp column.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.cli.CLIParamenters;

import java.util.List;
import java.util.ListIterator;

public class Table extends BasePanel {

	@Override
	public String getJSON(List<String> timestampFields,int panelNumber) {
		// The transformations list holds only the inherited column transformations, with no
		// groupBy, so rows are shown as the query returns them.
		String json = "{"+
		   "\"datasource\": \"BMC Helix\","+
		   getOverrideJson(timestampFields)+
           "\"gridPos\":"+ DEFAULT_PANEL_POSITION +","+
           "\"id\": "+panelNumber+","+ 
           "\"targets\": [{"+
           "\"refId\": \"A\","+
           "\"sourceQuery\": {"+
           "\"formatAs\": \"Table\","+
           "\"queryType\": \"SQL\","+
           "\"rawQuery\": \""+getQuery()+"\""+
           "},"+
           "\"sourceType\": \"remedy\""+
           "}],"+ 
           "\"title\": \""+getTitle()+"\","+
           "\"transformations\": ["
           + getColTransformations() +"],"+
           "\"type\": \"table\""+
           "}"; 
		return json;
			
	}
    /**
     * The block is added only for a non-empty timestamp list and a date-time format that is
     * neither blank nor "null" in any case. It ends with a comma because gridPos follows it.
     */
    public String getOverrideJson(List<String> timestampFields) {
    	
    	String overrideJson="";	    	
    	if(!timestampFields.isEmpty() && !CLIParamenters.getDatetimeFormat().equalsIgnoreCase("null") && !CLIParamenters.getDatetimeFormat().trim().isBlank()) {
    		overrideJson = "\"fieldConfig\": {"+"\"overrides\" : ["+getFieldOverrideJson(timestampFields)+"]},";
    	}
    	return overrideJson;	    	
    }
    
    /**
     * Emits one byName matcher per timestamp column, separated by commas with none after the last;
     * an empty list gives an empty string.
     */
    public String getFieldOverrideJson(List<String> timestampFields) {
    	StringBuffer fieldOverrideJson = new StringBuffer();
    	ListIterator<String> iterator = timestampFields.listIterator();
    	String column;
    	    while (iterator.hasNext()) {
    	    	column = iterator.next();
    	    	if(iterator.hasNext()) {
    	    		fieldOverrideJson.append("{ \"matcher\": { \"id\": \"byName\", \"options\": \""+column+"\"}, \"properties\": [ { \"id\": \"unit\", \"value\": \""+CLIParamenters.getDatetimeFormat()+"\"}] },");
    	    	}
    	    	else {
    	    		fieldOverrideJson.append("{ \"matcher\": { \"id\": \"byName\", \"options\": \""+ column +"\"}, \"properties\": [ { \"id\": \"unit\", \"value\": \""+CLIParamenters.getDatetimeFormat()+"\"}] }");
    	    	}
    	    	
    	    }
    
    	
    	return fieldOverrideJson.toString();
    	
    }
}
