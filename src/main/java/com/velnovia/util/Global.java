/*
 * Collects the server host and the relative request paths used by the merchant app as static
 * string constants, so callers share one definition.
 */
package com.velnovia.util;

public class Global {
	/**
	 * Ends without a slash while every path below starts with one, so the two join without an
	 * extra separator.
	 */
	public static final String HOST = "https://mer.shop.example";
	
	/**
	 * 商家管理端登录入口
	 */
	public static final String LOGINAPI = "/admin/merchant/doAppLogin.dhtml";
	
	/**
	 * 商家订单统计 
	 */
	public static final String SELLERORDERSTATISTICS = "/merchant/order/merStat.dhtml";
	
	/**
	 * 商家查看具体订单状态详情 
	 */
	public static final String ORDERDETAIL = "/merchant/order/showDetail/{0}/{1}.dhtml";
	
	/**
	 * 积分详细数据
	 */
	public static final String SCOREINFO_LINK = "/merapp/appscore.dhtml";

	/**
	 * 订单管理
	 */
	public static final String ORDERMANAGER = "/merchant/order/list.dhtml";

	/**
	 * 会员管理
	 */
	public static final String MEMBERMANAGE = "/merchant/member/list.dhtml";

	/**
	 * 我的微店
	 */
	public static final String WEIDIAN = "/merchant/weidian/index.dhtml";

	/**
	 * 兑换码领取兑币
	 */
	public static final String RECEIVEDUIBI = "/merchant/duibi/receive.dhtml";

}
