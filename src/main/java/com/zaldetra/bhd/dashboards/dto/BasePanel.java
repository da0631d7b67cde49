/*
 * Holds one report panel's settings and builds its JSON text; the plain getJSON emits a table
 * panel, and subclasses reuse the helpers for charts. getColTransformations does the main work. It
 * looks in the panel SQL for the aliases C1, C2, … and FN1, FN2, …, recovers the backtick-quoted
 * column behind each, and emits an organize transformation that renames those aliases. As a side
 * effect it rebuilds fnNameMap and fnColMappings, which getFuncName, isFieldContainAggregatedFunc
 * and appendChartColNameWithAggrFunc read. The remaining helpers map axis locations such as "X"
 * and "Y" to column names, headings and descriptions taken from the chart fields and report
 * fields.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.smartreporting.dto.ChartField;
import com.zaldetra.bhd.smartreporting.dto.ReportField;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BasePanel {
	static Logger LOGGER = LogManager.getLogger(BasePanel.class);
	private String title;
	private String query;
	/**
	 * Keyed by lowercase SQL column name; values are the display aliases used as rename targets.
	 */
	Map<String,String> columnMappings;
	Map<String,String> pivotRowColumnMappings;
	Map<String,String> addlnPanelData;
	/**
	 * Keyed by C<n> alias. Each entry goes into the rename list as it stands, and any C<n> present
	 * here is skipped in the column scan. Must be non-null when columnMappings is non-empty.
	 */
	Map<String,String> calColumnMappings;
	/**
	 * FN<n> alias to the short description of the matching chart field.
	 */
	Map<String,String> fnColMappings;
	private String format;
	private Set<ChartField> chartFieldMapping;
	/**
	 * Axis location to heading; getChartColData adds to it on every call and never clears it.
	 */
	Map<String, String> chartCol = new HashMap<>();
	/**
	 * FN<n> alias to the aggregate function name found in the SQL.
	 */
	private Map<String, String> fnNameMap;	
	private String type;
	private Set<ReportField> reportField;
	/**
	 * Height 11 and width 18 at the top-left corner.
	 */
	public static String DEFAULT_PANEL_POSITION = "{\"h\":11,\"w\":18,\"x\":0,\"y\":0}";

	/**
	 * Table panel whose transformations array holds the organize entry, or is empty when there are
	 * no column mappings.
	 */
	public String getJSON(List<String> timestampFields, int panelNumber)
	{
		String json = "{\"datasource\": \"BMC Helix\","
					+"\"targets\": [{\"refId\": \"A\","
					+"\"sourceQuery\": {\"formatAs\": \"Table\",\"queryType\": \"SQL\",\"rawQuery\": \""+getQuery()+"\"},"
					+"\"sourceType\": \"remedy\"}],"
					+"\"title\": \""+ getTitle()+"\"," 
					+"\"transformations\": ["+ getColTransformations()+ "],"
					+"\"type\": \"table\"}";
		return json;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getQuery() {
		return query;
	}
	public void setQuery(String query) {
		this.query = query;
	}
	public String getFormat() {
		return format;
	}
	public void setFormat(String format) {
		this.format = format;
	}

	public Map<String, String> getColumnMappings() {
		return columnMappings;
	}
	public void setColumnMappings(Map<String, String> columnMappings) {
		this.columnMappings = columnMappings;
	}

	public Map<String, String> getCalColumnMappings() {
		return calColumnMappings;
	}
	public void setCalColumnMappings(Map<String, String> calColumnMappings) {
		this.calColumnMappings = calColumnMappings;
	}
	public Map<String, String> getAddlnPanelData() {
		return addlnPanelData;
	}
	public void setAddlnPanelData(Map<String, String> addlnPanelData) {
		this.addlnPanelData = addlnPanelData;
	}

	public Set<ChartField> getChartFieldMapping() {
		return chartFieldMapping;
	}
	public void setChartFieldMapping(Set<ChartField> chartFieldMapping) {
		this.chartFieldMapping = chartFieldMapping;
	}
	public Map<String, String> getChartCol() {
		return chartCol;
	}
	public void setChartCol(Map<String, String> chartCol) {
		this.chartCol = chartCol;
	}
	
	public Map<String, String> getFnNameMap() {
		return fnNameMap;
	}
	public void setFnNameMap(Map<String, String> fnNameMap) {
		this.fnNameMap = fnNameMap;
	}
	
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public void setFnColMappings(Map<String, String> fnColMappings) {
		this.fnColMappings = fnColMappings;
	}
	
	public Map<String, String> getFnColMappings() {
		return fnColMappings;
	}
	
	public String getColTransformations()
	{
		String sql = getQuery();
		String transformValues="";
		Map<String, String> columnMappings = getColumnMappings();

		// Returning here also skips the function scan, so fnNameMap keeps whatever an earlier call
		// left, or null.
		if(columnMappings==null || columnMappings.isEmpty())
		{
			return "";
		}

		// One alias is tried per mapping: with three mappings only C1 to C3 are looked for.
		int cnt=1;

		for(;cnt<=columnMappings.size();)
		{
			if(sql.contains("C"+cnt))
			{
				int end=-1;

				//from C-n start traversing in backward direction to fetch the first "`"
				String subStr1 = sql.substring(0,sql.indexOf("C"+cnt));
				// The name ends at the nearest backtick before the alias, either a bare one or one
				// followed by ")". In "SELECT `cost` AS C1", end is the backtick after cost. In
				// "SUM(`cost`) AS C1", end is the backtick before ")". Index 0 is never checked.
				for(int i=subStr1.length()-1;i>0;i--) {

					if(subStr1.charAt(i)==')' && subStr1.charAt(i-1)=='`')	{
						end=i-1;
						break;
					}
					else if(subStr1.charAt(i)=='`')	{
						end=i;
						break;
					}
				}

				//if end=-1, the transformation requirement is not satisfied.
				if(end<0)
				{
					cnt++;
					continue;
				}

				String subStr = sql.substring(0,end);

				// Walks back from end to the opening backtick; the name lies between the two, e.g.
				// "cost".
				int start=-1;
				for (int i=subStr.length()-1;i>=0;i--) {

					if(subStr.charAt(i)=='`')	{
						start=i;
						break;
					}
				}

				String colname = subStr.substring(start+1,end);

				LOGGER.debug("Column name is "+colname);

				// A match yields an entry such as "C1":"Cost".
				if(columnMappings.containsKey(colname.toLowerCase()) && !getCalColumnMappings().containsKey("C"+cnt))
				{
					// ENSURE THAT C COLUMN IS NOT ALSO REPRESENTING THE CALCULATED COLUMNS
					String colAlias = columnMappings.get(colname.toLowerCase());

					// "In/Out" becomes "InOut".
					if(colAlias!=null && colAlias.contains("/")) {
						colAlias = colAlias.replace("/", "");
					}

					if(!transformValues.isEmpty()) {
						transformValues+=",\n";
					}

					String colEntry = "\""+"C"+cnt+"\":"+"\""+colAlias+"\"";
					transformValues +=colEntry;
				}
			}

			cnt++;
		}

		// Function aliases follow the column aliases, and every calculated column follows those,
		// all joined with ",\n".
		transformValues = getFunctionTransfEntries(sql, transformValues);

		//Handle calculated columns specially
		Map<String, String> calcColMap = getCalColumnMappings();

		for (Map.Entry<String, String> entry : calcColMap.entrySet()) {

			String colEntry = "\""+entry.getKey()+"\":"+"\""+entry.getValue()+"\"";
			if(!transformValues.isEmpty()) {
				transformValues+=",\n";
			}
			transformValues += colEntry;
		}

		LOGGER.info("Transform entries are : "+transformValues);
		String transformJson="{\n\"id\": \"organize\",\n\"options\": {\n\"excludeByName\": {},\n\"indexByName\": {},\n\"renameByName\": {\n";
		transformJson+=transformValues+"\n}\n}\n}\n";

		LOGGER.info("Transform json is : "+transformJson);

		return transformJson;
	}

	private String getFunctionTransfEntries(String sql, String transformValues) {
		int cnt=1;
		Map<String, String> fnNameMap = new HashMap<>();
		Map<String, String> fnColMap = new HashMap<>();
		// Numbers are tried from FN1 upward, and the loop stops at the first one absent from the
		// SQL, so FN1 and FN3 without FN2 yield only FN1.
		for(;(sql.contains("FN"+cnt));)
		{
			{	
				int end=-1;				
				//from FN-n start traversing in backward direction to fetch the first "`)"
				String subStr1 = sql.substring(0,sql.indexOf("FN"+cnt));
				// Only a backtick directly before ")" marks the column end here. Without one this
				// number gets neither a rename nor a function name.
				for(int i=subStr1.length()-1;i>0;i--) {					
					if(subStr1.charAt(i)==')' && subStr1.charAt(i-1)=='`')	{
						end=i-1;
						break;
					}
				}
				//if end=-1, the transformation requirement is not satisfied.
				if(end<0)
				{
					cnt++;
					continue;
				}
				String subStr = sql.substring(0,end);
				int start=-1;
				for (int i=subStr.length()-1;i>=0;i--) {
					if(subStr.charAt(i)=='`')	{
						start=i;
						break;
					}
				}
				String colname = subStr.substring(start+1,end);
				LOGGER.debug("Function on Column name: "+colname);
				// The first chart field whose column name matches ignoring case supplies the
				// alias, e.g. "FN1":"Total Cost". If no field matches, no rename entry is added.
				if(getChartFieldMapping()!=null) {				
					for(ChartField cf : getChartFieldMapping()){
						if(cf.getColumnName().equalsIgnoreCase(colname)){
								if(!transformValues.isEmpty()) {
									transformValues+=",\n";
								}
								String functionAlias = "\""+"FN"+cnt+"\":"+"\""+cf.getShortDescription()+"\"";
								fnColMap.put("FN"+cnt, cf.getShortDescription());
								transformValues +=functionAlias;
								break;										
						}					
					}
				}
				setFnColMappings(fnColMap);
				
				LOGGER.info("Identifying the exact function for FN"+cnt);
				// The function is the last word before the "(" of the last comma-separated segment
				// before FN<n>. With one "(", as in "SELECT MAX(`cost`) AS ", the result is "MAX".
				// Nested or unparenthesised calls default to sum.
				String[] colArr = subStr1.split(",");
				String funcStmt = colArr[colArr.length-1];
				long count =  funcStmt.chars().filter(ch -> ch == '(').count();
				// Zero "(" or more than two also leave sum.
				String functionName = "sum";
				if(count == 1) {
					String[] words = funcStmt.substring(0, funcStmt.indexOf("(")).trim().split("\\s+");
					functionName = words[words.length-1];
				}else if (count == 2) {
					functionName = "sum";
				}
				LOGGER.info("Exact function for FN"+cnt+" is - "+functionName);

				// "COUNT" in any case is stored as sum.
				if(functionName.equalsIgnoreCase("count")) {
					functionName = "sum";
				}
				fnNameMap.put("FN"+cnt, functionName);
				cnt++;
			}			
		}		
		// Replaced as a whole, so entries from an earlier scan never survive.
		this.fnNameMap  = fnNameMap;		
		return transformValues;
	}
	
	//Get chart columns header's aliases or names with axis to show in chart panel.
	public Map<String, String> getChartColData() {	
		// A null or empty heading falls back to the short description. When two fields share an
		// axis, the one iterated last wins.
		for(ChartField cf : getChartFieldMapping()) {
			if (StringUtils.isEmpty(cf.getColumnHeading())) {
				chartCol.put(cf.getAxisLcation(), cf.getShortDescription());
			}else {
				chartCol.put(cf.getAxisLcation(), cf.getColumnHeading());
			}
		}
		return chartCol;			
	}
	
	public String getCategoryAndBarFieldData() {
		// Requires catgField and barField. With Region, Priority and Cost as category, bar and
		// value and sum as the function, the last branch groups by Region and Priority and
		// aggregates Cost with ["sum"].
		String addPanelData = "";
		//Group by and without aggregation values
		if(getAddlnPanelData().get("catgField").equals(getAddlnPanelData().get("barField"))) {	
			if(!getAddlnPanelData().get("valueField").equals(getAddlnPanelData().get("catgField"))) {
				addPanelData += "\"" + getAddlnPanelData().get("catgField")
						+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
						+ "\"" + getAddlnPanelData().get("valueField")
						+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"}}}\n";
			}
			else {
				addPanelData += "\"" + getAddlnPanelData().get("catgField")
						+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
						+ "\"" + getAddlnPanelData().get("valueField")
						+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"}}}\n";
			}
		}
		else if (getAddlnPanelData().get("barField").equals(getAddlnPanelData().get("valueField"))){
			// Bar equals value: group by the category only.
			addPanelData += "\"" + getAddlnPanelData().get("catgField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
					+ "\"" + getAddlnPanelData().get("valueField")
					+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"}}}\n";

		}
		else if (getAddlnPanelData().get("catgField").equals(getAddlnPanelData().get("valueField"))){
			// Category equals value: group by the bar field instead.
			addPanelData += "\"" + getAddlnPanelData().get("barField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
					+ "\"" + getAddlnPanelData().get("valueField")
					+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"}}}\n";

		}
		//group by and with aggregation values
		else {
			addPanelData += "\"" + getAddlnPanelData().get("catgField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
					+ "\"" + getAddlnPanelData().get("barField")
					+ "\": {\n\"aggregations\": [],\"operation\": \"groupby\"},"
					+ "\"" + getAddlnPanelData().get("valueField")
					+ "\": {\n\"aggregations\": [\"" + getFuncName() + "\"],\"operation\": \"aggregate\"}}}\n";
		}

		return addPanelData;
	}
	
	/**
	 * Only FN1 counts; without it the function is sum. "distinctCount" keeps its case; others are
	 * lowercased and trimmed, e.g. " AVG" becomes "avg".
	 */
	public String getFuncName()
	{		
		String functionName = "sum";
		if(getFnNameMap()!=null && getFnNameMap().containsKey("FN1")) {
			functionName = getFnNameMap().get("FN1");
			if(!functionName.equals("distinctCount")) {
				functionName = functionName.toLowerCase().trim();
			}			
		}
		return functionName;		
	}
	
	public boolean isFieldContainAggregatedFunc(String fieldName){
		boolean isAggregatedFunc = false;
		String colName="";
		
		// Re-runs the full scan, which refreshes fnNameMap before the check below, and parses the
		// organize object with Gson.
		colName = getColTransformations();
		JsonObject obj = new Gson().fromJson(colName, JsonObject.class);
		
		if(getFnNameMap()!=null && getFnNameMap().containsKey("FN1")) {
			// True only when FN1 exists and its rename target equals fieldName exactly.
			String fieldValueOfFunc = obj.get("options").getAsJsonObject().get("renameByName").getAsJsonObject().get("FN1").getAsString();
			if(fieldName.equals(fieldValueOfFunc)) {
				isAggregatedFunc = true;
			}else {
				isAggregatedFunc = false;
			}
		}		
		
		return isAggregatedFunc;
	}
	
	public String getBarAndCatFieldFuncName(String fieldName){
		String field = "";
		
		if(isFieldContainAggregatedFunc(fieldName)) {
			// E.g. "Total Cost" with FN1 found as MAX gives "Total Cost (max)".
			field = fieldName+" ("+ getFuncName() +")";
		}else {
			field = fieldName;
		}		
		return field;
	}
	
	public Set<ReportField> getReportField() {
		return reportField;
	}
	public void setReportField(Set<ReportField> reportField) {
		this.reportField = reportField;
	}

	public Map<String, String> getPivotRowColumnMappings() {
		return pivotRowColumnMappings;
	}
	public void setPivotRowColumnMappings(Map<String, String> pivotRowColumnMappings) {
		this.pivotRowColumnMappings = pivotRowColumnMappings;
	}
	
	public String appendChartColNameWithAggrFunc() {
		
		// A Y chart field and the report field set must exist.
		String Yaxis = getChartColData().get("Y");//Show disp name or alias name to show in chart panel for a column.
		String YaxisColName = getChartColNameData().get("Y");//Get exact column name as per report field table.
		
		// The Y column's report field supplies the display name. A non-empty aggregation is
		// appended and ends the loop, e.g. "Cost" with "SUM" gives "Cost_SUM". Matches without an
		// aggregation keep overwriting the name.
		for(ReportField func : getReportField()) {
			if(YaxisColName.equals(func.getColumnName())) {						
				Yaxis = func.getColDispName();
				if(func.getAggregationFunction() != null && !func.getAggregationFunction().equals("")) {
					Yaxis +="_"+func.getAggregationFunction();
					break;
				}
			}	
		}
		
		String YaxisDespName = getChartColDescData().get("Y");
		//Function columns are not in the report fields; their display name comes from the function column mappings.
			if(getFnColMappings()!=null) {
				// If the Y short description equals a function alias, it replaces the name built
				// above and gets no suffix.
				for(Map.Entry<String,String> f : getFnColMappings().entrySet()) {			
				if(YaxisDespName.equals(f.getValue())) {
					Yaxis = YaxisDespName;
					break;
					}
				}							
			}					
		return Yaxis;		
	}
	
	public Map<String, String> getChartColNameData(){
		// New map on each call; a later field on the same axis overwrites an earlier one.
		Map<String, String> chartColName = new HashMap<>();
		for(ChartField cf : getChartFieldMapping()) {
			chartColName.put(cf.getAxisLcation(), cf.getColumnName());
		}
		
		return chartColName;
	}
	
	public String getChartColDataForX() {
			String X_axis= getChartColNameData().get("X");
			String Xaxis= getChartColData().get("X");
			
			// No break, so the last matching report field supplies the X display name. If none
			// matches, the heading or description stays. An X chart field must exist.
			for(ReportField func : getReportField()) {
				if(X_axis.equals(func.getColumnName())) {				
					Xaxis = func.getColDispName();
				}
			}
		return Xaxis;
	}
	
	public Map<String, String> getChartColDescData() {
		Map<String, String> chartColDespData = new HashMap<>();
		for(ChartField cf : getChartFieldMapping()) {
			chartColDespData.put(cf.getAxisLcation(), cf.getShortDescription());
		}

		return chartColDespData;
	}
	
	
}
