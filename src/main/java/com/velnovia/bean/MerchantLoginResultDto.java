/*
 * Reply to a merchant login that carries the outcome plus the merchant, its supplier and its shop;
 * fields are only read here, never assigned.
 */
package com.velnovia.bean;

/**
 * 商家登录结果，code为1时登录成功
 */
public class MerchantLoginResultDto {
	private int code;
	private String message;
	private MerchantDto result;
	private SupplierDto supplier;
	private ShopDto shop;

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public MerchantDto getResult() {
		return result;
	}

	public SupplierDto getSupplier() {
		return supplier;
	}

	public ShopDto getShop() {
		return shop;
	}
}
