// Stand-in for the broker's message assembly: it carries one message.
package com.ibm.broker.plugin;

public class MbMessageAssembly
{
	private MbMessage message = null;

	public MbMessageAssembly(MbMessageAssembly assembly, MbMessage message)
	{
		this.message = message;
	}

	public MbMessage getMessage()
	{
		return message;
	}
}
