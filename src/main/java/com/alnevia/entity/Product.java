/*
 * Serializable record of one shop item: identity, text fields, a logo, two prices, an agency value
 * and a type code. ProductListAdapter shows its title, desc, price and logo, and ProductOrder
 * pairs one with an order number.
 */
package com.alnevia.entity;

import java.io.Serializable;

/**
 * A shop item; type "1" service, "2" goods.
 */
public class Product implements Serializable {
	private static final long serialVersionUID = 545363681616962640L;
	private String id;
	private String title;
	private String desc;
	private String content;
	private String logo;
	/**
	 * Both prices are strings and no decimal math is done on them here; ProductListAdapter prints
	 * price as is, after a yuan sign.
	 */
	private String price;
	private String market_price;
	private String agency;
	/**
	 * A string, so callers must compare it with "1" or "2" using equals, not with the ints.
	 */
	private String type;

	public Product() {}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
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
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getMarket_price() {
		return market_price;
	}
	public void setMarket_price(String market_price) {
		this.market_price = market_price;
	}
	public String getAgency() {
		return agency;
	}
	public void setAgency(String agency) {
		this.agency = agency;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
}
