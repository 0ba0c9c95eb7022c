/*
 * Holds a merchant's balance as a BigDecimal, exposed read-only.
 */
package com.velnovia.bean;

import java.math.BigDecimal;

/**
 * 商家兑币
 */
public class ScoreInfoDto {
	private BigDecimal balance;

	public BigDecimal getBalance() {
		return balance;
	}
}
