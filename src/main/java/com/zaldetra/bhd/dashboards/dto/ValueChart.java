/*
 * Renders a single-value stat panel as dashboard JSON from one SQL target, with the target format
 * from getFormat.
 */
package com.zaldetra.bhd.dashboards.dto;

import java.util.List;

public class ValueChart extends BasePanel {
	
	@Override
	public String getJSON(List<String> timestampFields,int panelNumber) {
		// The reduce step shows the last non-null value, and values false reduces rows rather than
		// listing each one. Unlike the pie and bar panels there is no groupBy, so the query or the
		// column transformations must already yield the value to show.
		String json = "{"+
				   "\"datasource\": \"BMC Helix\"," + 
				   "\"options\": {"+
				   "\"colorMode\": \"value\"," +
				   "\"graphMode\": \"area\"," +
				   "\"justifyMode\": \"auto\"," +
				   "\"orientation\": \"auto\"," +
				   "\"reduceOptions\": {"+
				   "\"calcs\": [\"lastNotNull\" ],"+
				   "\"fields\": \"\","+
				   "\"values\": false}, "+ 
				   "\"text\": {}," +
				   "\"textMode\": \"auto\"},"+
				   "\"gridPos\":"+ DEFAULT_PANEL_POSITION +"," +
                   "\"id\": "+panelNumber+"," +
                   "\"targets\": [{"+
                   "\"refId\": \"A\","+
                   "\"sourceQuery\": {"+
                   "\"formatAs\": \"" +getFormat() +"\","+
                   "\"header\": {"+
                   "\"headerList\": [{"+           
                   "\"arKey\": \"date_format\","+
                   "\"arType\": \"body\","+
                   "\"collapseHeader\": false ,"+
                   "\"dataType\": \"string\","+
                   "\"text\": \"Date Format\","+
                   "\"value\": \"DD/MM/YYYY\""+
                   "}],"+
                   "\"hideHeader\": false"+
                   " },"+
                   "\"queryType\": \"SQL\","+
                   "\"rawQuery\": \"" +getQuery() + "\""+
                   "},"+
                   "\"sourceType\": \"remedy\""+
                   "}],"+
                   "\"title\": \"" +getTitle()+ "\","+
                   "\"transformations\": ["+ getColTransformations()
                           + "],"+
                   "\"type\": \"stat\""+
                   "}";
		return json;
		
	}

	

	
}
