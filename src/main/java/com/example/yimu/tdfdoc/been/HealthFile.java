/*
 * Serializable pairing of a value string with a MembersBeen customer.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class HealthFile implements Serializable{
	/**
	 * Both fields start non-null, value as an empty string and customer as a fresh MembersBeen, so
	 * a default instance can be read without null checks; the setters can still store null.
	 */
	private String value = "";
	private MembersBeen customer = new MembersBeen();

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public MembersBeen getCustomer() {
		return customer;
	}

	public void setCustomer(MembersBeen customer) {
		this.customer = customer;
	}

	@Override
	public String toString() {
		return "HealthFile{" +
				"value='" + value + '\'' +
				", customer=" + customer +
				'}';
	}
}
