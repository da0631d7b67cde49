/*
 * Turns the chart rows of one report, read through SRDao, into Chart objects, each carrying the
 * set of its ChartField entries, and returns them sorted by ascending order value. Each row
 * describes one chart and one of its fields. Rows are grouped by Chart equality in the instance
 * map chartMap, which is cleared at the start of every call and then copied into a sorted set.
 */
package com.zaldetra.bhd.smartreporting.chart;

import com.zaldetra.bhd.smartreporting.SRDao;
import com.zaldetra.bhd.smartreporting.dto.Chart;
import com.zaldetra.bhd.smartreporting.dto.ChartField;
import com.brinorix.mi.web.service.ReportRow;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ChartDataGenerator {

	private static Logger LOGGER = LogManager.getLogger(ChartDataGenerator.class);

	Map<Chart, Set<ChartField>> chartMap = new HashMap<Chart, Set<ChartField>>();

	public Set<Chart> getChartDataForReport(int reportId, String reportName) throws Exception {

		SRDao dao = new SRDao();
		chartMap.clear();
		LOGGER.info("Generating chart data for report " + reportId + " - " + reportName);
		ReportRow[] rows = dao.getChartData(reportId);
		if (rows.length == 0) {
			LOGGER.info("Report does not contains any chart. Skipping the chart metadata generation.");
			return new HashSet<Chart>();
		} else
			LOGGER.info("Report contains charts. Generating metadata of charts.");
		for (ReportRow row : rows) {
			String[] columnData = row.getDataValue();
			Chart chart = new Chart();
			// Columns 2 to 4 describe the chart and columns 5 to 11 the field. A row with fewer
			// than 12 values throws, and a non-numeric order value throws NumberFormatException.
			chart.setId(columnData[2]);
			chart.setType(columnData[3]);
			chart.setOrder(Integer.parseInt(columnData[4]));

			ChartField chartField = new ChartField();
			chartField.setColumnHeading(columnData[5]);
			chartField.setDatatype(columnData[6]);
			chartField.setOutputLocation(columnData[7]);
			chartField.setFieldType(columnData[8]);
			chartField.setAxisLcation(columnData[9]);
			chartField.setShortDescription(columnData[10]);
			chartField.setColumnName(columnData[11]);
			addChartIntoMap(chart, chartField);
		}

		// Charts whose order values are equal compare as equal here, so the set keeps only one of
		// them.
		Set<Chart> chartSet = new TreeSet<Chart>((Chart e1, Chart e2) -> Integer.compare(e1.getOrder(), e2.getOrder()));
		chartMap.entrySet().stream().forEach(e -> {
			Chart chart = e.getKey();
			chart.setChartFields(e.getValue());
			chartSet.add(chart);
		});

		LOGGER.info("Total chart count " + chartSet.size());
		LOGGER.info("Chart Data for report " + reportId + " - " + reportName + " - " + chartSet);

		return chartSet;
	}

	private void addChartIntoMap(Chart chart, ChartField chartField) {
		// Rows merge only if Chart's equals and hashCode treat them as the same. The map keeps the
		// first Chart instance as its key, and that instance later receives the fields. ChartField
		// has no equals, so each row's field stays a separate entry.
		if (chartMap.containsKey(chart)) {
			LOGGER.info("Found related chart data in the map. Updating same object : " + chart.getId() + " - " + chart.getType());
			Set<ChartField> chartfields = chartMap.get(chart);
			chartfields.add(chartField);
			chartMap.put(chart, chartfields);
		} else {
			LOGGER.info("Adding new chart data in the map : " + chart.getId() + " - " + chart.getType());
			Set<ChartField> chartfields = new HashSet<ChartField>();
			chartfields.add(chartField);
			chartMap.put(chart, chartfields);
		}
	}
}
