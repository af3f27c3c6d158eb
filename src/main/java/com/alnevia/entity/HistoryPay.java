/*
 * Flat record of one order: order number, tuan_id, display title, description and logo, amount and
 * pay status, all kept as strings with plain getters and setters.
 */
package com.alnevia.entity;

/**
 * An order of the user; pay_status "0" unpaid, "1" paid.
 */
public class HistoryPay {
	/**
	 * The snake_case field names match the JSON keys, so a name-based mapper such as the Gson used
	 * in JsonUtils fills them without annotations; renaming a field stops it from being filled.
	 */
	private String order_no;
	private String tuan_id;
	private String title;
	private String desc;
	private String logo;
	/**
	 * Kept as text, so any arithmetic has to parse it first, and a non-numeric value fails at that
	 * point, not here.
	 */
	private String order_amount;
	private String pay_status;

	public HistoryPay() {}

	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getTuan_id() {
		return tuan_id;
	}
	public void setTuan_id(String tuan_id) {
		this.tuan_id = tuan_id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getOrder_amount() {
		return order_amount;
	}
	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}
	public String getPay_status() {
		return pay_status;
	}
	public void setPay_status(String pay_status) {
		this.pay_status = pay_status;
	}
}
