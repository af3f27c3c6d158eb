/*
 * Couples an order number with the Product it covers; both fields start null until set.
 */
package com.alnevia.entity;

public class ProductOrder {
	private String order_no;
	private Product product;

	public ProductOrder() {}

	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public Product getProduct() {
		return product;
	}
	public void setProduct(Product product) {
		this.product = product;
	}
}
