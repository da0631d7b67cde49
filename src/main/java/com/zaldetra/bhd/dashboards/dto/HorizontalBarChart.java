/*
 * Renders a horizontal bar chart panel as dashboard JSON. getJSON counts the chart fields placed
 * on the "Y" axis: more than one selects a combination-chart plugin with left and right value
 * axes, otherwise a single-series bar plugin is used. Both variants take field names from the
 * inherited additional panel data map (barField, catgField, valueField, valueField1) and the
 * inherited aggregation function name. They append a groupBy transformation after the inherited
 * column transformations, and the panel id is the caller's panel number.
 */
package com.zaldetra.bhd.dashboards.dto;

import com.zaldetra.bhd.smartreporting.dto.ChartField;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HorizontalBarChart extends BasePanel {
    /**
     * Example: fields on axes Y, Y and X give a count of 2 and the multi-axis JSON; a single Y
     * field, or none, gives the plain bar JSON.
     */
    @Override
    public String getJSON(List<String> timestampFields,int panelNumber) {
        int cnt = 0;
        Set<ChartField> chartFieldMapping = getChartFieldMapping();
        Iterator<ChartField> chartFieldIterator = chartFieldMapping.iterator();
        ChartField cf;
        while (chartFieldIterator.hasNext()) {
            cf = chartFieldIterator.next();
            // The comparison is case-sensitive, so an axis location of "y" is not counted.
            if (cf.getAxisLcation().
                    equals("Y"))
                cnt++;
        }
        if (cnt > 1)
            return getJsonForHorizontalMultiAxis(panelNumber);
        return getJsonForHorizontalCharts(panelNumber);
    }    
    /**
     * The value axis field is named "valueField (function)": for valueField "Amount" and function
     * "sum" it reads "Amount (sum)", while its label is just "Amount". Bar and category names pass
     * through getBarAndCatFieldFuncName first.
     */
    private String getJsonForHorizontalCharts(int panelNumber) {
        // getChartOptions returns a chartOptions object with no closing brace; the "}," appended
        // right after it closes that object, so the two must change together.
        String options ="\"options\":" +
                "{\"chartConfig\": {"
                + "\"barDataField\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("barField"))+"\","
                + "\"categoryAxisField\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("catgField"))+"\","
                + "\"categoryAxisLabel\": \""+getBarAndCatFieldFuncName(getAddlnPanelData().get("catgField"))+"\","
                + "\"categoryAxisType\": \"string\","
                + "\"colorList\": [],"
                + "\"valueAxisField\": \""+getAddlnPanelData().get("valueField")+" ("+getFuncName()+")\","
                + "\"valueAxisLabel\": \""+getAddlnPanelData().get("valueField")+"\"},"
                +getChartOptions()+"},"
                + "\"dataLabelsOption\": {\"alignment\": \"top\","
                + "\"enable\": false},"
                + "\"legendOptions\": {\"alignment\": \"center\","
                + "\"enable\": true,"
                + "\"position\": \"right\"},"
                + "\"tooltipOptions\": {\"shared\": false}},";
        String chartPluginType="\"bmc-ade-bar\"";
        // Only "}]" follows getCategoryAndBarFieldData, so that string must itself close the
        // fields and options objects; this one "}" then closes the groupBy entry and "]" the
        // transformations list.
        String json = "{" + "\"datasource\":\"BMC Helix\","
                + options
                +"\"gridPos\":" + DEFAULT_PANEL_POSITION
                + ",\"id\": " + panelNumber + ","
                + "\"targets\":[{" + "\"refId\":\"A\","
                + "\"sourceQuery\":{\"formatAs\":\"Table\",\"header\":{\"headerList\":[{\"arKey\":\"date_format\",\"arType\":\"body\",\"collapseHeader\":false,\"dataType\":\"string\",\"text\":\"Date Format\",\"value\":\"DD/MM/YYYY\"}],\"hideHeader\":true},\"queryType\":\"SQL\",\"rawQuery\":\""
                +getQuery()+"\"},"
                +"\"sourceType\":\"remedy\"}],"+"\"title\":\""+getTitle()+"\","
                +"\"transformations\": ["+getColTransformations()
                + ",{\n" + "\"id\": \"groupBy\",\n" +
                "\"options\": {\n" +
                "\"fields\": {\n" + " "+getCategoryAndBarFieldData()+"}],"
                + "\"type\":" + chartPluginType + "}";
        return json;
    }
    /**
     * STACKEDHORIZONTALBAR and LAYEREDHORIZONTALBAR both set stacked to true, and every other type
     * sets it to false. The object is left open for the caller to close.
     */
    private String getChartOptions()
    {
        String option="";
        if(getType().equals("STACKEDHORIZONTALBAR") || getType().equals("LAYEREDHORIZONTALBAR"))
        {
            option+="\"chartOptions\": {" +
                    "\"orientation\": true,"
                    + "\"stackOrder\": \"asc\","
                    + "\"stacked\": true";
        }
        else
        {
            option+="\"chartOptions\": {" +
                    "\"orientation\": true,"
                    + "\"stackOrder\": \"asc\","
                    + "\"stacked\": false";
        }
        return option;
    }

    /**
     * Builds the combination-chart JSON used when there is more than one Y-axis field. The groupBy
     * fields come from getCategoryAndBarFieldDataforSH, which supplies the closing braces in the
     * same way as the single-axis variant.
     */
    public String getJsonForHorizontalMultiAxis(int panelNumber) {
        String transformString = getColTransformations();

        // Same open-object rule as the single-axis options: the "}," after
        // getChartOptionsForMultiAxis closes its chartOptions.
        String options ="\"options\":" +
                "{\"bar\": {\"orientation\": true},"
                +getChartOptionsForMultiAxis()+"},"
                + "\"dataLabelsOption\": {\"alignment\": \"top\","
                + "\"enable\": false},"
                + "\"legendOptions\": {\"alignment\": \"center\","
                + "\"enable\": true,"
                + "\"position\": \"right\"},"
                + "\"stacked\": {\"enable\": \"true\"}},";
        String chartPluginType="\"bmc-ade-combination-chart\"";
        String json = "{" + "\"datasource\":\"BMC Helix\","
                + options+"\"gridPos\":"
                + DEFAULT_PANEL_POSITION
                + ",\"id\": " + panelNumber
                + ","+"\"targets\":[{" + "\"refId\":\"A\","
                + "\"sourceQuery\":{\"formatAs\":\"Table\",\"header\":{\"headerList\":[{\"arKey\":\"date_format\",\"arType\":\"body\",\"collapseHeader\":false,\"dataType\":\"string\",\"text\":\"Date Format\",\"value\":\"DD/MM/YYYY\"}],\"hideHeader\":true},\"queryType\":\"SQL\",\"rawQuery\":\""
                +getQuery()+"\"},"
                +"\"sourceType\":\"remedy\"}],"+"\"title\":\""+getTitle()+"\","
                +"\"transformations\": ["+transformString
                + ",{\n" + "\"id\": \"groupBy\",\n" + "\"options\": {\n" + "\"fields\": {\n "+getCategoryAndBarFieldDataforSH()+"}],"
                + "\"type\":" + chartPluginType + "}";
        return json;
    }
    /**
     * Only STACKEDHORIZONTALBAR fills the left and right axis metrics. Example: valueField "Cost",
     * valueField1 "Hours" and function "avg" give left ["Cost (avg)"], right ["Hours (avg)"] and
     * the category field on the x axis. Any other type, including LAYEREDHORIZONTALBAR, gets plain
     * unstacked options with orientation false.
     */
    private String getChartOptionsForMultiAxis() {
        String option="";
        if(getType().equals("STACKEDHORIZONTALBAR"))
        {
            option+="\"chartOptions\": {" +
                    "\"chartType\": \"bar\","
                    + "\"leftYAxisType\": \"bar\","
                    + "\"metricsLeftYAxis\": [\""+getAddlnPanelData().get("valueField")+" ("+getFuncName()+")"+"\"],"
                    + "\"metricsRightYAxis\": [\""+getAddlnPanelData().get("valueField1")+" ("+getFuncName()+")"+"\"],"
                    + "\"metricsXAxis\": \""+getAddlnPanelData().get("catgField")+"\","
                    + "\"rightYAxisType\": \"bar\"";
        }
        else
        {
            option+="\"chartOptions\": {" +
                    "\"orientation\": false,"
                    + "\"stackOrder\": \"asc\","
                    + "\"stacked\": false";
        }
        return option;
    }
    /**
     * The category field is grouped and both value fields are aggregated with the panel's
     * function. When category and bar are the same field, no separate bar entry is written, which
     * would otherwise repeat the same key; when they differ, the bar field is added with empty
     * aggregations and no operation. Both branches end with two extra closing braces, which close
     * fields and options for the caller.
     */
    public String getCategoryAndBarFieldDataforSH() {
        String addPanelData="";
        if(getAddlnPanelData().get("catgField").
                equals(getAddlnPanelData().get("barField"))) {
            addPanelData += "\"" + getAddlnPanelData().get("catgField") + "\": {\n" +
                    "\"aggregations\": [],\"operation\": \"groupby\"},\n" +
                    "\"" + getAddlnPanelData().get("valueField") + "\": {\n" +
                    "\"aggregations\": [\"" +getFuncName() + "\"],\"operation\": \"aggregate\"},\n" +
                    "\"" + getAddlnPanelData().get("valueField1") + "\": {\n" +
                    "\"aggregations\": [\"" +getFuncName() + "\"],\"operation\": \"aggregate\"}\n" + "}}";
        }
        else
        {
            addPanelData += "\"" + getAddlnPanelData().get("catgField") + "\": {\n" +
                    "\"aggregations\": [],\"operation\": \"groupby\"},\n" +
                    "\"" + getAddlnPanelData().get("valueField") + "\": {\n" +
                    "\"aggregations\": [\"" +getFuncName() + "\"],\"operation\": \"aggregate\"},\n" +
                    "\"" + getAddlnPanelData().get("valueField1") + "\": {\n" +
                    "\"aggregations\": [\"" +getFuncName() + "\"],\"operation\": \"aggregate\"},\n" +
                    "\"" + getAddlnPanelData().get("barField") + "\": {\n" +
                    "\"aggregations\": []" + "}}}";
        }
        return addPanelData;
    }
}
