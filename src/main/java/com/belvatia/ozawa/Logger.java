/*
 * Offers Log-style static methods at error, warning, info, debug and verbose levels, all with
 * empty bodies, so calls such as GLRenderer's produce no output at all.
 */
package com.belvatia.ozawa;

public class Logger
{
	/**
	 * None of the methods read TAG.
	 */
	@SuppressWarnings("unused")
	private static final String TAG = "Logger";
	
	public static final void e( String msg )
	{
	}

	public static final void e( String tag, String msg )
	{
	}

	public static final void e( String tag, String msg, Throwable tr )
	{
	}

	public static final void w( String msg )
	{
	}

	public static final void w( String tag, String msg )
	{
	}

	public static final void w( String tag, String msg, Throwable tr )
	{
	}

	public static final void i( String msg )
	{
	}

	public static final void i( String tag, String msg )
	{
	}

	public static final void d( String msg )
	{
	}

	public static final void d( String tag, String msg )
	{
	}

	public static final void v( String msg )
	{
	}

	public static final void v( String tag, String msg )
	{
	}
}
