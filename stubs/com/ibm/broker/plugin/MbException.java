// Stand-in for the broker's base exception.
package com.ibm.broker.plugin;

public class MbException extends Exception
{
	public MbException(String message)
	{
		super(message);
	}
}
