package com.zaldetra.bhd.smartreporting.dto;

import java.util.Objects;
import java.util.Set;

/**
 * One chart of a report. Charts are equal when id, type and order are, so the rows of one chart
 * merge into one key; the fields are left out of equals.
 */
public class Chart {

	private String id;
	private String type;
	private int order;
	private Set<ChartField> chartFields;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public Set<ChartField> getChartFields() {
		return chartFields;
	}

	public void setChartFields(Set<ChartField> chartFields) {
		this.chartFields = chartFields;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof Chart)) {
			return false;
		}
		Chart other = (Chart) o;
		return order == other.order && Objects.equals(id, other.id) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, type, order);
	}

	@Override
	public String toString() {
		return "Chart [id=" + id + ", type=" + type + ", order=" + order + ", chartFields=" + chartFields + "]";
	}

}
