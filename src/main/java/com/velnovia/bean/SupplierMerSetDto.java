/*
 * Mutable holder for one merchant's sales figures with its login: income amounts as BigDecimal and
 * order counts as BigInteger for the week, the month and all time, plus income alone for yesterday
 * and today. Each getter and setter reads or writes one field directly, with no checks or
 * conversion, so any figure never set stays null.
 */
package com.velnovia.bean;

import java.math.BigDecimal;
import java.math.BigInteger;

public class SupplierMerSetDto {
	
	public String getLogin() {
		return login;
	}
	public BigDecimal getWeekIncome() {
		return weekIncome;
	}
	public void setWeekIncome(BigDecimal weekIncome) {
		this.weekIncome = weekIncome;
	}
	public BigInteger getWeekOrderNum() {
		return weekOrderNum;
	}
	public void setWeekOrderNum(BigInteger weekOrderNum) {
		this.weekOrderNum = weekOrderNum;
	}
	public BigDecimal getMonthIncome() {
		return monthIncome;
	}
	public void setMonthIncome(BigDecimal monthIncome) {
		this.monthIncome = monthIncome;
	}
	public BigInteger getMonthOrderNum() {
		return monthOrderNum;
	}
	public void setMonthOrderNum(BigInteger monthOrderNum) {
		this.monthOrderNum = monthOrderNum;
	}
	public BigDecimal getAllIncome() {
		return allIncome;
	}
	public void setAllIncome(BigDecimal allIncome) {
		this.allIncome = allIncome;
	}
	public BigInteger getAllOrderNum() {
		return allOrderNum;
	}
	public void setAllOrderNum(BigInteger allOrderNum) {
		this.allOrderNum = allOrderNum;
	}
	public void setLogin(String login) {
		this.login = login;
	}
	public BigDecimal getYesterdayIncom() {
		return yesterdayIncom;
	}
	public void setYesterdayIncom(BigDecimal yesterdayIncom) {
		this.yesterdayIncom = yesterdayIncom;
	}
	public BigDecimal getTodayIncome() {
		return todayIncome;
	}
	public void setTodayIncome(BigDecimal todayIncome) {
		this.todayIncome = todayIncome;
	}
	/**
	 * Income fields use BigDecimal, which keeps exact decimal digits, while counts use BigInteger;
	 * yesterday and today have income but no matching order count.
	 */
	private String login;
	private BigDecimal weekIncome;
	private BigInteger weekOrderNum;
	private BigDecimal monthIncome;
	private BigInteger monthOrderNum;
	private BigDecimal allIncome;
	private BigInteger allOrderNum;
	private BigDecimal yesterdayIncom;
	private BigDecimal todayIncome;

}
