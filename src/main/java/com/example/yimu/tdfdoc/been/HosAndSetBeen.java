/*
 * Serializable pair of booleans with plain accessors; the no-arg constructor leaves both false.
 */
package com.example.yimu.tdfdoc.been;

import java.io.Serializable;

public class HosAndSetBeen implements Serializable{
	private boolean time; //是否设置时间
	private boolean set; //是否设置医院

	public HosAndSetBeen() {
	}

	/**
	 * Takes time first, then set, matching field order; because both are boolean, swapped
	 * arguments still compile and silently store the wrong values.
	 */
	public HosAndSetBeen(boolean time, boolean set) {
		this.time = time;
		this.set = set;
	}

	public boolean isTime() {
		return time;
	}

	public void setTime(boolean time) {
		this.time = time;
	}

	public boolean isSet() {
		return set;
	}

	public void setSet(boolean set) {
		this.set = set;
	}

	@Override
	public String toString() {
		return "HosAndSetBeen{" +
				"time=" + time +
				", set=" + set +
				'}';
	}
}
