/*
 * Renders a pie chart panel as dashboard JSON: a table legend on the right showing value and
 * percent, one SQL target whose format comes from getFormat, and a groupBy transformation that
 * follows the inherited column transformations. The groupBy gives one summed value per category.
 */
package com.zaldetra.bhd.dashboards.dto;

import java.util.List;

public class PieChart extends BasePanel {
	@Override
	public String getJSON(List<String> timestampFields,int panelNumber) {
		// The aggregated column, named by appendChartColNameWithAggrFunc, is always summed because
		// "sum" is fixed here, and the column from getChartColDataForX is the grouping key. The
		// "}}}" after the last field closes that field, fields and options, and "}" then closes
		// the groupBy entry.
		String json = "{" +
				   "\"datasource\": \"BMC Helix\"," +
		           "\"options\": {" +
		           "\"legend\": {" +
		           "\"displayMode\": \"table\"," +
		           "\"placement\": \"right\"," +
		           "\"values\": [ \"value\",\"percent\"]" +
		           "},"+ 
		           "\"pieType\": \"pie\"," +
		           "\"reduceOptions\": {" +
		           "\"values\": true }" +
		           "},"+
		           "\"gridPos\":" + DEFAULT_PANEL_POSITION + "," +
		           "\"id\": " + panelNumber + "," +
		           "\"targets\": [{" +
		           "\"refId\": \"A\"," +
		           "\"sourceQuery\": {" +
		           "\"formatAs\": \"" +getFormat() +"\","+
		           "\"header\": {" +
		           "\"headerList\": [{" +
		           "\"arKey\": \"date_format\"," +
		           "\"arType\": \"body\"," +
		           "\"collapseHeader\": false " +
		           ","+
		           "\"dataType\": \"string\"," +
		           "\"text\": \"Date Format\"," +
		           "\"value\": \"DD/MM/YYYY\"" +
		           "}]," +
		           "\"hideHeader\": false" +
		           " }," +
		           "\"queryType\": \"SQL\"," +
		           "\"rawQuery\": \"" + getQuery() + "\"" +
		           "}," +
		           "\"sourceType\": \"remedy\"" +
		           "}]," +
		           "\"title\": \"" + getTitle() + "\"," +
		           "\"transformations\": ["+ getColTransformations()
		           + ",{\n" + "\"id\": \"groupBy\",\n" + "\"options\": {\n" + "\"fields\": {\n "+"\""
		           +appendChartColNameWithAggrFunc() +"\": {\n\"aggregations\": [\"sum\"],"
                   +"\"operation\": \"aggregate\"},"
                   +"\""+getChartColDataForX()+"\""+": {\n"
                   +"\"aggregations\": [],"
                   +"\"operation\": \"groupby\"}}}\n}],"+
           "\"type\": \"piechart\"" +
           "}";
	
		return json;
		
	}
}
