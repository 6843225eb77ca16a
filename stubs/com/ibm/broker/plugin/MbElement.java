// Stand-in for the broker's message tree element: a name, a value and linked children.
package com.ibm.broker.plugin;

public class MbElement
{
	private String name = null;
	private Object value = null;
	private MbElement firstChild = null;
	private MbElement lastChild = null;
	private MbElement previousSibling = null;
	private MbElement nextSibling = null;

	MbElement(String name, Object value)
	{
		this.name = name;
		this.value = value;
	}

	public MbElement createElementAsLastChild(String name, Object value)
	{
		MbElement child = new MbElement(name, value);
		child.previousSibling = lastChild;
		if (lastChild != null)
		{
			lastChild.nextSibling = child;
		}
		else
		{
			firstChild = child;
		}
		lastChild = child;
		return child;
	}

	void copyChildrenTo(MbElement target)
	{
		for (MbElement child = firstChild; child != null; child = child.nextSibling)
		{
			child.copyChildrenTo(target.createElementAsLastChild(child.name, child.value));
		}
	}

	public String getName()
	{
		return name;
	}

	public Object getValue()
	{
		return value;
	}

	public MbElement getFirstChild()
	{
		return firstChild;
	}

	public MbElement getLastChild()
	{
		return lastChild;
	}

	public MbElement getPreviousSibling()
	{
		return previousSibling;
	}

	public MbElement getNextSibling()
	{
		return nextSibling;
	}
}
