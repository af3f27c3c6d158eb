/*
 * Holds a server reply as a success flag, a status code, a message, a typed payload and paging
 * numbers. It is serializable through standard Java serialization. Its message text comes from a
 * static table that maps status codes to texts and is filled once when the class loads.
 */
package com.alnevia.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class Result<T> implements Serializable {
	private static final long serialVersionUID = -8280400054301164665L;
	/**
	 * This table is shared by all instances and filled by the static block below. Its keys are
	 * status codes as strings and its values are user-facing Chinese texts.
	 */
	private static Map<String, String> codeMap;
	public Result() {}
	public Result(boolean success, String msg) {
		this.success = success;
		this.msg = msg;
	}
	private boolean success;
	/**
	 * The code starts at "-2", which the table maps to a request-failed text, so a result whose
	 * code was never set reads as a failed request.
	 */
	private String statusCode = "-2";
	private String msg;
	private T data;
	private int page;
	private int total;
	
	public boolean isSuccess() {
		return success;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	
	public String getStatusCode() {
		return statusCode;
	}
	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}
	public String getMsg() {
		// The current status code is looked up in the table first. An unknown code such as "9999"
		// instead produces a generated text that embeds the code, and that text is stored in msg
		// before it is returned.
		if(codeMap.containsKey(statusCode)) {
			return codeMap.get(statusCode);
		}
		msg = "状态码:statusCode=" + statusCode;
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public T getData() {
		return data;
	}
	public void setData(T data) {
		this.data = data;
	}
	public int getPage() {
		return page;
	}
	public void setPage(int page) {
		this.page = page;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}

	static {
		codeMap = new HashMap<String, String>();
		codeMap.put("-2", "请求失败，请检查网络");
		codeMap.put("-1", "系统繁忙");
		codeMap.put("0", "请求成功");
		codeMap.put("3001", "token 错误");
		codeMap.put("3002", "身份不对");
		codeMap.put("4001", "密码不能小于3或超过50个字符");
		codeMap.put("4002", "用户不存在");
		codeMap.put("4003", "用户名或密码错误");
		codeMap.put("4004", "帐号已禁用");
		codeMap.put("4005", "邮箱地址不正确");
		codeMap.put("4006", "密码与确认密码不一致");
		codeMap.put("4007", "用户名已存在");
		codeMap.put("4008", "密码不对");
		codeMap.put("4009", "查无数据");
		codeMap.put("4010", "上传头像失败");
		codeMap.put("4011", "验证码错误");
		codeMap.put("5001", "请完善收货地址");
		codeMap.put("5002", "订单添加错误");
		codeMap.put("6001", "已评论");
	}
	
}
