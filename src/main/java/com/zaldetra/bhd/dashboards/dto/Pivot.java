/*
 * Renders a cross-tab panel as dashboard JSON. getPivotCategories turns the inherited
 * ROW/COLUMN/MEASURE column mapping into three category lists. Each entry's internal name is found
 * by a reverse lookup in the rename map of the column transformation JSON, and measures are first
 * mapped to their report display name. Timestamp columns optionally get a unit override taken from
 * the command-line date-time format.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.smartreporting.dto.ReportField;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class Pivot extends BasePanel {

	public Pivot() {	
	}

	
	@Override
	public String getJSON(List<String> timestampFields,int panelNumber) {
		// getOverrideJson returns either an empty string or a fragment ending in a comma, so it
		// fits between the datasource and gridPos keys either way.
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
		           "\"type\": \"bmc-ade-cross-tab\","+
		           "\"options\": {\"aggregatorType\": \"Sum\", "+
		           "\"categories\": {" +getPivotCategories() +"}"+ 
		    "}"+
			"}"; 
		return json;
		
	}
	/**
	 * Entries are visited in the mapping's iteration order, and values other than ROW, COLUMN and
	 * MEASURE are skipped. Each list drops its trailing comma, so rows A and B give
	 * [{...A...},{...B...}] and an empty group gives []. The result is the rows, columns and value
	 * lists joined without outer braces, which the caller supplies.
	 */
	public String getPivotCategories() {
		String rowDisplayName="";
		String colDisplayName="";
		String valDisplayName="";
		String rowCategories="";
		rowCategories+="\"rowsCategories\": [";
		String colCategories="";
		colCategories+="\"columnsCategories\": [";
		String valueCategories="";
		valueCategories+="\"valueCategory\": [";
		
		for (Map.Entry<String,String> column : getPivotRowColumnMappings().entrySet()) {
			if (column.getValue().equals("ROW")) {
				rowDisplayName+="{\"displayName\":\""+column.getKey()
				+"\",\"name\":\""+getRenameByName(column.getKey())+"\"},";
			} else if(column.getValue().equals("COLUMN")){
				colDisplayName+="{\"displayName\":\""+column.getKey()
				+"\",\"name\":\""+getRenameByName(column.getKey())+"\"},";
			}
			else if (column.getValue().equals("MEASURE")) {
				valDisplayName+="{\"displayName\":\""+column.getKey()
				+"\",\"name\":\""+getRenameByName(getColDisplayName(column.getKey()))+"\"},";
			}
			
		}
		rowCategories += StringUtils.removeEnd(rowDisplayName, ",")+"],";
		// Each step prepends the lists already built, so the final string holds all three lists in
		// the order rows, columns, value.
		colCategories = rowCategories+colCategories+StringUtils.removeEnd(colDisplayName, ",")+"],";
		valueCategories =colCategories+ valueCategories+StringUtils.removeEnd(valDisplayName,",")+"]";
		return valueCategories;
		
	}
	
	/**
	 * Parses the column transformations on every call and reads options.renameByName.
	 * getColTransformations must yield one JSON object of that shape, otherwise parsing or the get
	 * calls throw. The map is searched by value: with renameByName {"col_1":"Status"}, the key
	 * "Status" returns "col_1".
	 */
	public String getRenameByName(String key) {
		String colName = "" ;
		colName = getColTransformations();
		String val = null;
		JsonObject	obj = new Gson().fromJson(colName, JsonObject.class).get("options").getAsJsonObject().get("renameByName").getAsJsonObject();
		Set<String> entry = obj.keySet();
		for(String var : entry) {
			val = obj.get(var).getAsString();
			if(key.equals(val)) {
				return var;	
			}
		}
		return val;
	}
	
	
	/**
	 * Returns the display name of the first report field whose column name equals key, or key
	 * itself when none matches.
	 */
	private String getColDisplayName(String key) {
		for (ReportField repField : getReportField()) {
			if (key.equals(repField.getColumnName())) {
				return repField.getColDispName();
			}
		}
		return key;
	}
	
	 /**
	  * Overrides are written only when there is at least one timestamp column and the date-time
	  * format is neither blank nor the text "null" in any case; otherwise the empty string leaves
	  * the panel JSON unchanged.
	  */
	 public String getOverrideJson(List<String> timestampFields) {
	    	
	    	String overrideJson="";	    	
	    	if(!timestampFields.isEmpty() && !CLIParamenters.getDatetimeFormat().equalsIgnoreCase("null") && !CLIParamenters.getDatetimeFormat().trim().isBlank()) {
	    		overrideJson = "\"fieldConfig\": {"+"\"overrides\" : ["+getFieldOverrideJson(timestampFields)+"]},";
	    	}
	    	return overrideJson;	    	
	    }
	    
	    /**
	     * Writes one byName matcher per column, each setting the unit to the date-time format,
	     * with commas only between entries: columns a and b give "{...a...},{...b...}", with no
	     * comma after b.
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
