/*
 * Groups an account's holder, email and status with six AccountLimitBean entries and a single
 * transaction amount, for JAXB serialisation. The six entries cover debit turnover and transaction
 * count limits, each for a day, a week and a month. Instances are filled either through the
 * ten-argument constructor or through the no-arg constructor and setters. No method compares or
 * checks the values.
 */
package com.garnovan.easytaxi.services.mappmodel.client;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Bean for returning information on all usage related limits of an account
 */
@XmlRootElement
public class AccountLimitsUsageBean {
	
	private String accountHolder;
	private String accountEmail;
	private String accountStatus;
	/**
	 * Each limit object is held by reference: the constructor and setters store the caller's
	 * instance without copying it. Later changes to that instance show through here, and any of
	 * the six may be null.
	 */
	private AccountLimitBean dailyDebitTurnoverLimit;
	private AccountLimitBean weeklyDebitTurnoverLimit;
	private AccountLimitBean monthlyDebitTurnoverLimit;
	private AccountLimitBean dailyDebitTranCountLimit;
	private AccountLimitBean weeklyDebitTranCountLimit;
	private AccountLimitBean monthlyDebitTranCountLimit;
	/**
	 * A plain Long next to the limit objects, with no soft, hard or used split.
	 */
	private Long singleTransactionAmount;
	
	/**
	 * Needed by JAXB, which creates the bean empty and then fills it through the setters.
	 */
	public AccountLimitsUsageBean() {}

	/**
	 * Arguments follow the field order. The six limit parameters share one type, so swapping two
	 * of them, such as weekly and monthly turnover, still compiles and stores each in the wrong
	 * field.
	 */
	public AccountLimitsUsageBean(String accountHolder, String accountEmail,
			String accountStatus,
			AccountLimitBean dailyDebitTurnoverLimit,
			AccountLimitBean weeklyDebitTurnoverLimit,
			AccountLimitBean monthlyDebitTurnoverLimit,
			AccountLimitBean dailyDebitTranCountLimit,
			AccountLimitBean weeklyDebitTranCountLimit,
			AccountLimitBean monthlyDebitTranCountLimit,
			Long singleTransactionAmount) {
		super();
		this.accountHolder = accountHolder;
		this.accountEmail = accountEmail;
		this.accountStatus = accountStatus;
		this.dailyDebitTurnoverLimit = dailyDebitTurnoverLimit;
		this.weeklyDebitTurnoverLimit = weeklyDebitTurnoverLimit;
		this.monthlyDebitTurnoverLimit = monthlyDebitTurnoverLimit;
		this.dailyDebitTranCountLimit = dailyDebitTranCountLimit;
		this.weeklyDebitTranCountLimit = weeklyDebitTranCountLimit;
		this.monthlyDebitTranCountLimit = monthlyDebitTranCountLimit;
		this.singleTransactionAmount = singleTransactionAmount;
	}

	public String getAccountHolder() {
		return accountHolder;
	}
	
	public void setAccountHolder(String accountHolder) {
		this.accountHolder = accountHolder;
	}
	
	public String getAccountEmail() {
		return accountEmail;
	}
	
	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}
	
	public String getAccountStatus() {
		return accountStatus;
	}
	
	public void setAccountStatus(String accountStatus) {
		this.accountStatus = accountStatus;
	}
	
	public AccountLimitBean getDailyDebitTurnoverLimit() {
		return dailyDebitTurnoverLimit;
	}
	
	public void setDailyDebitTurnoverLimit(AccountLimitBean dailyDebitTurnoverLimit) {
		this.dailyDebitTurnoverLimit = dailyDebitTurnoverLimit;
	}
	
	public AccountLimitBean getWeeklyDebitTurnoverLimit() {
		return weeklyDebitTurnoverLimit;
	}
	
	public void setWeeklyDebitTurnoverLimit(AccountLimitBean weeklyDebitTurnoverLimit) {
		this.weeklyDebitTurnoverLimit = weeklyDebitTurnoverLimit;
	}
	
	public AccountLimitBean getMonthlyDebitTurnoverLimit() {
		return monthlyDebitTurnoverLimit;
	}
	
	public void setMonthlyDebitTurnoverLimit(AccountLimitBean monthlyDebitTurnoverLimit) {
		this.monthlyDebitTurnoverLimit = monthlyDebitTurnoverLimit;
	}
	
	public AccountLimitBean getDailyDebitTranCountLimit() {
		return dailyDebitTranCountLimit;
	}
	
	public void setDailyDebitTranCountLimit(AccountLimitBean dailyDebitTranCountLimit) {
		this.dailyDebitTranCountLimit = dailyDebitTranCountLimit;
	}
	
	public AccountLimitBean getWeeklyDebitTranCountLimit() {
		return weeklyDebitTranCountLimit;
	}
	
	public void setWeeklyDebitTranCountLimit(AccountLimitBean weeklyDebitTranCountLimit) {
		this.weeklyDebitTranCountLimit = weeklyDebitTranCountLimit;
	}
	
	public AccountLimitBean getMonthlyDebitTranCountLimit() {
		return monthlyDebitTranCountLimit;
	}
	
	public void setMonthlyDebitTranCountLimit(AccountLimitBean monthlyDebitTranCountLimit) {
		this.monthlyDebitTranCountLimit = monthlyDebitTranCountLimit;
	}
	
	public Long getSingleTransactionAmount() {
		return singleTransactionAmount;
	}
	
	public void setSingleTransactionAmount(Long singleTransactionAmount) {
		this.singleTransactionAmount = singleTransactionAmount;
	}

	@Override
	public String toString() {
		// Includes each nested limit through its own toString and prints unset fields as "null".
		// The account email is part of the text, so anything that logs this string logs the email
		// as well.
		return "AccountLimitsUsageBean ["
				+ "accountHolder="
				+ accountHolder
				+ ", accountEmail="
				+ accountEmail
				+ ", accountStatus="
				+ accountStatus
				+ ", dailyDebitTurnoverLimit="
				+ dailyDebitTurnoverLimit + ", weeklyDebitTurnoverLimit="
				+ weeklyDebitTurnoverLimit
				+ ", monthlyDebitTurnoverLimit="
				+ monthlyDebitTurnoverLimit
				+ ", dailyDebitTranCountLimit="
				+ dailyDebitTranCountLimit + ", weeklyDebitTranCountLimit="
				+ weeklyDebitTranCountLimit
				+ ", monthlyDebitTranCountLimit="
				+ monthlyDebitTranCountLimit
				+ ", singleTransactionAmount="
				+ singleTransactionAmount + "]";
	}
}
