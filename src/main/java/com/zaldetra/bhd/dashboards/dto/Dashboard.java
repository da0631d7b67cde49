/*
 * Collects a dashboard's filters and panels and assembles the full dashboard JSON text for a
 * report. getJSON builds the tags and the panel list and joins each filter's own JSON into the
 * templating list. It then adds a fixed time range and uses the dashboard name as the title.
 * getPanelsJSON numbers the panels from 1 in the order they were added.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.smartreporting.dto.Report;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Dashboard {

	static Logger LOGGER = LogManager.getLogger(Dashboard.class);

	private String name;
	private String title;

	private Set<Filter> filters 	=new HashSet<Filter>();
	private ArrayList<BasePanel> panels=new ArrayList<BasePanel>();


	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public Set<Filter> getFilter() {
		return filters;
	}
	public void setFilters(Set<Filter> filters) {
		this.filters = filters;
	}
	public void addFilter(Filter filter) {
		this.filters.add(filter);
	}

	public BasePanel getPanel(int index) {
		return panels.get(index);
	}
	public void addPanel(BasePanel panel) {
		this.panels.add(panel);
	}

	//Builds the dashboard JSON for the given report.
	public String getJSON(Report rpt) {
	
		// "Converted" is always the first tag. A subcategory that is neither null nor "Default"
		// follows it, e.g. "Sales" gives ["Converted","Sales"].
		String tags = "";

		if(rpt.getSubcategory() != null && !"Default".equals(rpt.getSubcategory())) {
			tags = rpt.getSubcategory();
		}		

		String converted = !tags.isEmpty() ? ",\"" + tags + "\"" : tags;
		//Dashboard config
		String json= "{\"id\": null,"
					+"\"tags\": [\"Converted\""+converted+"],"
					+"\"panels\": ["+getPanelsJSON(rpt.getTimestampFields())+"],"
					+"\"templating\": {\"list\": [";

		String filtersJson="";

		for(Filter dbft:getFilter()) {			
			if(filtersJson.length()>0) {filtersJson+=",";}
			filtersJson+=dbft.getJSON();
		}
		// The time range is fixed at the last 30 days, and the title comes from the name field,
		// not title.
		json+=filtersJson+"]},"		
		+"\"time\": {\"from\": \"now-30d\",\"to\": \"now\"},"
		+"\"title\": \""+getName()+"\","
		+"\"description\": \""+rpt.getReportDesc()+"\","
		+"\"version\": 1}";	
		return json;
	}

	public String getPanelsJSON(List<String> timestampFields)
	{
		String json="";
		// Ids run from 1 to n in insertion order, and commas go only between panels. With no
		// panels the list is empty.
		for(int i=0;i<panels.size();i++)
		{
			BasePanel panel=panels.get(i);
			json+=panel.getJSON(timestampFields, (i+1));
			if(i!=panels.size()-1)
			{
				json+=",";
			}
		}

		return json;
	}
}
