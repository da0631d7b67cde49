package com.brinorix.mi.web.service.schedule;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * How often a schedule runs. The type code names the kind (DAILY, WEEKLY, ...); what
 * frequencyCode and frequencyUnit hold depends on it and is set through the subclasses.
 */
public abstract class ScheduleFrequency implements Serializable {

	private static final long serialVersionUID = -6212365488014512407L;

	/**
	 * Days of the week by their ordinal, Sunday being 0 and Saturday 6.
	 */
	protected static final List<String> dayOrdinals = Arrays.asList("SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY",
			"THURSDAY", "FRIDAY", "SATURDAY");

	private String frequencyTypeCode;
	protected String frequencyCode = null;
	protected Integer frequencyUnit = null;

	public ScheduleFrequency(String frequencyTypeCode) {
		this.frequencyTypeCode = frequencyTypeCode;
	}

	public String getFrequencyTypeCode() {
		return frequencyTypeCode;
	}

	public void setFrequencyTypeCode(String frequencyTypeCode) {
		this.frequencyTypeCode = frequencyTypeCode;
	}

	public String getFrequencyCode() {
		return frequencyCode;
	}

	public void setFrequencyCode(String frequencyCode) {
		this.frequencyCode = frequencyCode;
	}

	public Integer getFrequencyUnit() {
		return frequencyUnit;
	}

	public void setFrequencyUnit(Integer frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}
}
