/*
 * Holds a supplier's corporate value, exposed read-only through its getter.
 */
package com.velnovia.bean;

public class SupplierDto {
	private String corporate;

	public String getCorporate() {
		return corporate;
	}
}
