/*
 * Holds a shop's routerIds as one string, exposed read-only.
 */
package com.velnovia.bean;

public class ShopDto {
	private String routerIds;

	public String getRouterIds() {
		return routerIds;
	}
}
