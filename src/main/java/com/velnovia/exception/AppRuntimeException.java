/*
 * Exception carrying a message, an optional cause and an optional error code string.
 */
package com.velnovia.exception;

public class AppRuntimeException extends Throwable {

	private String errCode ;
	public AppRuntimeException(String errMsg)
	{
		super(errMsg) ;
	}
	public AppRuntimeException(String errCode,String errMsg)
	{
		super(errMsg);
		this.errCode = errCode ;
	}	
	public AppRuntimeException(String errMsg,Exception e)
	{
		super(errMsg,e);
	}
	public AppRuntimeException(String errCode,String errMsg,Exception e)
	{
		super(errMsg,e);
		this .errCode = errCode ;
		
	}
	/**
	 * Returns null when the exception was built by a constructor that takes no code.
	 */
	public String getErrCode()
	{
		return errCode ;
	}
	
}
