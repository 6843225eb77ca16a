// Stand-in for the broker's output terminal: it keeps a copy of the last message propagated to it,
// as the next node received it.
package com.ibm.broker.plugin;

public class MbOutputTerminal
{
	private MbMessageAssembly propagated = null;

	public void propagate(MbMessageAssembly assembly) throws MbException
	{
		propagated = new MbMessageAssembly(assembly, new MbMessage(assembly.getMessage()));
	}

	public MbMessageAssembly getPropagated()
	{
		return propagated;
	}
}
