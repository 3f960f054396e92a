/*
 * Holds one history line as plain fields, with getters, setters and a full toString.
 */
package com.mimelin.wajueji.bean;

/**
 * One line of the account history. type 0 is coins and 1 diamonds. A line is either an income
 * or an expense; the other amount is 0. time is the moment of the trade in milliseconds.
 */
public class BillBean {

	private int type;
	private String note;
	/**
	 * Both amounts are plain ints that default to 0 when not set. Nothing here keeps the two
	 * amounts from being nonzero at once.
	 */
	private int income;
	private int expenses;
	/**
	 * A long can hold values past Integer.MAX_VALUE (2147483647), and a count of milliseconds
	 * since the epoch already exceeds that.
	 */
	private long time;
	
	
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public int getIncome() {
		return income;
	}
	public void setIncome(int income) {
		this.income = income;
	}
	public int getExpenses() {
		return expenses;
	}
	public void setExpenses(int expenses) {
		this.expenses = expenses;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	@Override
	public String toString() {
		return "BillBean [type=" + type + ", note=" + note + ", income="
				+ income + ", expenses=" + expenses + ", time=" + time + "]";
	}

}
