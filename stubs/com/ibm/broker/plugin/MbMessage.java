// Stand-in for the broker's message: a tree of elements under one root.
package com.ibm.broker.plugin;

public class MbMessage
{
	private MbElement root = new MbElement("Root", null);

	public MbMessage()
	{
	}

	public MbMessage(MbMessage message)
	{
		message.root.copyChildrenTo(root);
	}

	public void clearMessage()
	{
		root = new MbElement("Root", null);
	}

	public MbElement getRootElement()
	{
		return root;
	}
}
