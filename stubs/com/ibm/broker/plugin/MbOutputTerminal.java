// Stand-in for the broker's output terminal: it keeps the last assembly propagated to it.
package com.ibm.broker.plugin;

public class MbOutputTerminal
{
	private MbMessageAssembly propagated = null;

	public void propagate(MbMessageAssembly assembly) throws MbException
	{
		propagated = assembly;
	}

	public MbMessageAssembly getPropagated()
	{
		return propagated;
	}
}
