package com.zaldetra.bhd.smartreporting.dto;

/**
 * One report filter. value holds the placeholder name that the report SQL is rewritten with.
 */
public class Filter {

	private int id;
	private String name;
	private String type;
	private String operator;
	private String value;
	private boolean multiValue;
	private String sql;
	private String preDefinedValue;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public boolean getMultiValue() {
		return multiValue;
	}

	public void setMultiValue(boolean multiValue) {
		this.multiValue = multiValue;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getPreDefinedValue() {
		return preDefinedValue;
	}

	public void setPreDefinedValue(String preDefinedValue) {
		this.preDefinedValue = preDefinedValue;
	}

	@Override
	public String toString() {
		return "Filter [id=" + id + ", name=" + name + ", type=" + type + ", operator=" + operator + ", value=" + value
				+ ", multiValue=" + multiValue + ", sql=" + sql + ", preDefinedValue=" + preDefinedValue + "]";
	}

}
