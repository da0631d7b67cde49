/*
 * Turns a bar-chart panel's settings into the panel's JSON text. getJSON counts the chart fields
 * on the Y axis and picks one of two builders: a single-axis bar panel or a combination-chart
 * panel. Each builder calls getColTransformations before anything else. That call scans the SQL
 * and refills the function-name map that getFuncName reads, so it has to stay ahead of any
 * getFuncName use. The builders splice in an options fragment and a group-by fragment that leave
 * objects open, and the builder's own text closes them.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.smartreporting.dto.ChartField;

import java.util.List;
import java.util.Set;

public class BarChart extends BasePanel {

	// More than one Y axis field switches to the combination chart
	@Override
	public String getJSON(List<String> timestampFields, int panelNumber)
	{
		
		// Axis locations are compared with "Y" case-sensitively, so a field stored as "y" is not
		// counted. The chart field set and every axis location must be non-null.
		int cnt=0;
		Set<ChartField> chartFieldMapping = getChartFieldMapping();
		for(ChartField cf : chartFieldMapping) {
			
			if(cf.getAxisLcation().equals("Y")) {
				++cnt;
			}
		}

		if(cnt>1) {
			return getJsonForMultiAxis(panelNumber);
		}
		return getJsonForBarCharts(panelNumber);	
		
	}
		
	/**
	 * Builds the single-Y-axis panel. The bar and category labels get a function suffix only when
	 * they equal the alias mapped to FN1, e.g. "Total Cost" becomes "Total Cost (max)". The value
	 * axis always gets the suffix, e.g. valueField "Cost" with no FN1 gives "Cost (sum)".
	 */
	private String getJsonForBarCharts(int panelNumber)
	{
		 String transformString =getColTransformations();
	 
		 String options = "\"options\":"
				 +"{\"chartConfig\": "
				 +"{\"barDataField\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("barField"))+"\","
				 +"\"categoryAxisField\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("catgField"))+"\","
				 +"\"categoryAxisLabel\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("catgField"))+"\","
				 +"\"categoryAxisType\": \"string\",\"colorList\": [],"
				 +"\"valueAxisField\": \""+ getAddlnPanelData().get("valueField")+" ("+ getFuncName() +")\","
				 +"\"valueAxisLabel\": \""+getAddlnPanelData().get("valueField")+"\"},"
				 + getChartOptions()
				 +"},\"dataLabelsOption\": {\"alignment\": \"top\",\"enable\": false},"
				 +"\"legendOptions\": {\"alignment\": \"center\",\"enable\": true,"
				 +"\"position\": \"right\"},"
				 +"\"tooltipOptions\": {\"shared\": false}},";

			// The transformations array holds the organize entry, then a groupBy entry.
			// getCategoryAndBarFieldData closes that entry's fields and options objects, and the
			// "}]" here closes the entry and the array. Every panel gets the same default grid
			// position, and its id is the caller's panelNumber.
			String chartPluginType="\"bmc-ade-bar\"";
		//Panel Config
			String json = "{\"datasource\":\"BMC Helix\","
							+options
							+"\"gridPos\":"+BasePanel.DEFAULT_PANEL_POSITION+","
							+"\"id\": "+panelNumber+","
							+"\"targets\":[{\"refId\":\"A\",\"sourceQuery\":"
							+"{\"formatAs\":\"Table\",\"header\":"
							+"{\"headerList\":[{\"arKey\":\"date_format\",\"arType\":\"body\",\"collapseHeader\":false,\"dataType\":\"string\",\"text\":\"Date Format\",\"value\":\"DD/MM/YYYY\"}],\"hideHeader\":true},"
							+"\"queryType\":\"SQL\",\"rawQuery\":\""+getQuery()+"\"},"
							+"\"sourceType\":\"remedy\"}],"
							+"\"title\":\""+ getTitle()+"\","
							+"\"transformations\": ["
							+transformString+","
							+"{\n\"id\": \"groupBy\",\n\"options\": {\n\"fields\": {\n "
							+getCategoryAndBarFieldData()
							+"}],"
							+"\"type\":"+chartPluginType+"}";
			return json;			
	}
	
	private String getChartOptions() {
		String option = "";
		// Returns a chartOptions object that the caller closes. stacked is true only for
		// STACKEDVERTICALBAR and LAYEREDBAR and false for any other type, and orientation is false
		// either way. getType must not be null.
		if((getType().equals("STACKEDVERTICALBAR")) || (getType().equals("LAYEREDBAR"))) {
			option = option + "\"chartOptions\": {\"orientation\": "+ false +",\"stackOrder\": \"asc\",\"stacked\": "+ true ;
		}
		else {
			option = option + "\"chartOptions\": {\"orientation\": "+ false +",\"stackOrder\": \"asc\",\"stacked\": "+ false;
		}
		return option;
	}
	
	/*
	 * Builds the panel JSON for a bar chart with multiple Y axes, using the combination chart plugin.
	 */
	public String getJsonForMultiAxis(int panelNumber)
	{
		 // Same panel skeleton as the single-axis builder, but the group-by fields come from
		 // getCategoryAndBarFieldDataforSV and the stacked flag is the string "true".
		 String transformString =getColTransformations();
	 
		 String options = "\"options\":"
				 +"{\"bar\": "
				 +"{\"orientation\": "+ false +"},"
				 + getChartOptionsForMultiAxis()
				 +"},\"dataLabelsOption\": {\"alignment\": \"top\",\"enable\": false},"
				 +"\"legendOptions\": {\"alignment\": \"center\",\"enable\": true,"
				 +"\"position\": \"right\"},"
				 +"\"stacked\": {\"enable\": "+ "\"true\"}},";

		String chartPluginType="\"bmc-ade-combination-chart\"";
		//Panel Config
			String json = "{\"datasource\":\"BMC Helix\","
							+options
							+"\"gridPos\":"+BasePanel.DEFAULT_PANEL_POSITION+","
							+"\"id\": "+panelNumber+","
							+"\"targets\":[{\"refId\":\"A\",\"sourceQuery\":"
							+"{\"formatAs\":\"Table\",\"header\":"
							+"{\"headerList\":[{\"arKey\":\"date_format\",\"arType\":\"body\",\"collapseHeader\":false,\"dataType\":\"string\",\"text\":\"Date Format\",\"value\":\"DD/MM/YYYY\"}],\"hideHeader\":true},"
							+"\"queryType\":\"SQL\",\"rawQuery\":\""+getQuery()+"\"},"
							+"\"sourceType\":\"remedy\"}],"
							+"\"title\":\""+ getTitle()+"\","
							+"\"transformations\": ["
							+transformString+","
							+"{\n\"id\": \"groupBy\",\n\"options\": {\n\"fields\": {\n "
							+getCategoryAndBarFieldDataforSV()
							+"}],"
							+"\"type\":"+chartPluginType+"}";
			return json;			
	}
	
	/*
	 * Chart options for multiple Y axes.
	 */
	private String getChartOptionsForMultiAxis() {
		String option = "";
		// Only STACKEDVERTICALBAR gets the multi-axis layout: both value fields go on the left
		// axis with the function suffix, e.g. "Cost (sum)" and "Hours (sum)", and catgField is the
		// X metric. Any other type gets the plain unstacked options, and both leave the object
		// open.
		if((getType().equals("STACKEDVERTICALBAR"))) {
			option = option + "\"chartOptions\": {\"chartType\": \"bar\",\"leftYAxisType\": \"bar\""
					+ ",\"metricsLeftYAxis\": [\""+getAddlnPanelData().get("valueField")+" (" + getFuncName() + ")"+"\",\""+getAddlnPanelData().get("valueField1")+" (" + getFuncName() + ")"
					+ "\"],\"metricsRightYAxis\": [],\"metricsXAxis\": \""+ getAddlnPanelData().get("catgField")+"\",\"rightYAxisType\": \"bar\"";
		}
		else {
			option = option + "\"chartOptions\": {\"orientation\": "+ false +",\"stackOrder\": \"asc\",\"stacked\": "+ false;
		}
		return option;
	}
	
	/*
	 * Group-by fields for multiple Y axes: category and bar field data.
	 */
	public String getCategoryAndBarFieldDataforSV() {
		// catgField must be present, or the equals call throws. The returned text closes the
		// fields and options objects, and the caller closes the groupBy entry.
		String addPanelData = "";
		//category and bar field are the same
		if(getAddlnPanelData().get("catgField").equals(getAddlnPanelData().get("barField"))) {		
			// When the category equals the bar field, only the category is grouped, and valueField
			// and valueField1 are both aggregated with the single getFuncName result.
			addPanelData += "\"" + getAddlnPanelData().get("catgField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},\n"
					+ "\"" + getAddlnPanelData().get("valueField")
					+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"},\n"
					+ "\"" + getAddlnPanelData().get("valueField1")
					+ "\": {\n\"aggregations\": [\""+ getFuncName()+ "\"],\"operation\": \"aggregate\"}\n}}";
		}
		else {
			// Otherwise the bar field becomes a fourth entry with no aggregations and no
			// operation.
			addPanelData += "\"" + getAddlnPanelData().get("catgField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},\n"
					+ "\"" + getAddlnPanelData().get("valueField")
					+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"},\n"
					+ "\"" + getAddlnPanelData().get("valueField1")
					+ "\": {\n\"aggregations\": [\""+ getFuncName()+ "\"],\"operation\": \"aggregate\"},\n"		
					+ "\"" + getAddlnPanelData().get("barField")
					+ "\": {\n\"aggregations\": []}}}";
		}
		return addPanelData;
	}
	
	

}
