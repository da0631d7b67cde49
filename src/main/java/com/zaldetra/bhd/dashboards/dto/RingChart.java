/*
 * Renders a ring (donut) chart panel as dashboard JSON. It has the same layout as the pie chart,
 * with a right-hand table legend, one SQL target and a groupBy step, and differs only in the donut
 * pie type.
 */
package com.zaldetra.bhd.dashboards.dto;

import java.util.List;

public class RingChart extends BasePanel {

	@Override
	public String getJSON(List<String> timestampFields,int panelNumber) {
		// The column named by appendChartColNameWithAggrFunc is always summed, since "sum" is
		// fixed here, and the one from getChartColDataForX is the grouping key. The type stays
		// "piechart"; only pieType selects the donut shape. The "}}}" closes the last field,
		// fields and options, and "}" then closes the groupBy entry.
		String json = "{" +
				   "\"datasource\": \"BMC Helix\"," +
		           "\"options\": {" +
		           "\"legend\": {" +
		           "\"displayMode\": \"table\"," +
		           "\"placement\": \"right\"," +
		           "\"values\": [ \"value\",\"percent\"]" +
		           "},"+ 
		           "\"pieType\": \"donut\"," +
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
