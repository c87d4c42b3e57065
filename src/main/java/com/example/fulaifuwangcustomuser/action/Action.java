/*
 * String keys naming app-wide events such as payment success, closing screens, profile, card,
 * balance and account changes, order list refreshes and chat notification clicks. Some keys are
 * final and others are plain static fields.
 */
package com.example.fulaifuwangcustomuser.action;

public class Action {
	//用户成功支付订单,结束页面
	public static final String ON_PAY_SUCCESS = "ON_PAY_SUCCESS";
	public static final String ON_CLOSE_ACTIVITY = "onCloseActivity";
	public static final String ON_CUSTOM_ORDER = "oncustomorder";
	/**
	 * These fields are not final, so their values can be reassigned at runtime, and comparisons
	 * see the current value.
	 */
	public static String ON_USER_HEAD_PIC_CHANGE = "ON_USER_HEAD_PIC_CHANGE";
	public static String ON_USER_BANK_CARD_CHANGE = "ON_USER_BANK_CARD_CHANGE";
	//提现后,用户个人金额更新
	public static String ON_USER_MONEY_CHANGE = "ON_USER_MONEY_CHANGE";
	public static String ON_USER_MESSAGE_CHANGE = "ON_USER_MESSAGE_CHANGE";
	// 帐户资料修改
	public static String ON_USER_ACCOUNT_CHANGE = "ON_USER_ACCOUNT_CHANGE";

	//refresh user order list
	public static String REFRESH_USER_ORDER_LIST = "REFRESH_USER_ORDER_LIST";
	public static String ON_CHAT_NOTIFICATION_CLICK = "ON_CHAT_NOTIFICATION_CLICK";
}
