// Stand-in for the broker's JavaCompute node base class: the broker itself is not available here.
package com.ibm.broker.javacompute;

import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;

import java.util.HashMap;
import java.util.Map;

public abstract class MbJavaComputeNode
{
	private Map<String, MbOutputTerminal> terminals = new HashMap<String, MbOutputTerminal>();

	public abstract void evaluate(MbMessageAssembly assembly) throws MbException;

	public MbOutputTerminal getOutputTerminal(String name)
	{
		if (!terminals.containsKey(name))
		{
			terminals.put(name, new MbOutputTerminal());
		}
		return terminals.get(name);
	}
}
