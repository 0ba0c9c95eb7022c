/*
 * Single-method callback; callers pass in deferred work, such as starting a login task.
 */
package com.velnovia.inter;

public interface IBaseCallBackInf {
	/**
	 * 后台运行线程
	 */
	public void doInBackground();
}
