/*
 * A serializable bean holding one field condition: a field id, an operator as text and an array of
 * values. It is listed in ServiceSoapBindingStub.BEANS.
 */
package com.brinorix.mi.web.service;

import java.io.Serializable;

/**
 * A condition on a field that limits what a broadcast schedule sends.
 */
public class Condition implements Serializable {

	/**
	 * A fixed id keeps serialized forms readable after class changes that Java serialization
	 * treats as compatible.
	 */
	private static final long serialVersionUID = 5263998514283019746L;

	private Integer fieldId;
	private String operator;
	private String[] values;

	public Integer getFieldId() {
		return fieldId;
	}

	public void setFieldId(Integer fieldId) {
		this.fieldId = fieldId;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String[] getValues() {
		return values;
	}

	public void setValues(String[] values) {
		this.values = values;
	}
}
