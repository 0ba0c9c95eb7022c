/*
 * Result of a background task whose values are set once through the constructor; with no setters,
 * they cannot change afterwards.
 */
package com.velnovia.bean;

/**
 * 异步任务结果：status为0时data有效，否则resultMsg为错误信息
 */
public class ResultBean<T> {
	private T data;
	private String resultMsg;
	private Integer status;

	public ResultBean(T data, String resultMsg, Integer status) {
		this.data = data;
		this.resultMsg = resultMsg;
		this.status = status;
	}

	public T getData() {
		return data;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public Integer getStatus() {
		return status;
	}
}
