package gov.va.viers.common.logger;

import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbUserException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Does the broker's part for the node: each XML file named on the command line becomes a message,
 * goes through CommonLogger_VIERSLogger, and the message that reached 'out' is printed.
 */
public class LogMessageExample
{
	public static void main(String[] args) throws Exception
	{
		for (String file : args)
		{
			MbMessage inMessage = toMessage(new InputSource(new File(file).toURI().toString()));
			CommonLogger_VIERSLogger node = new CommonLogger_VIERSLogger();
			try
			{
				node.evaluate(new MbMessageAssembly(null, inMessage));
				System.out.print(file + " reached 'out':\n"
						+ describe(node.getOutputTerminal("out").getPropagated().getMessage().getRootElement(), ""));
			}
			catch (MbUserException e)
			{
				System.out.println(file + " failed: " + e.getMessage());
			}
		}
	}

	/**
	 * Lays the XML out as the broker's XMLNSC parser does: Root holds Properties, then the body with
	 * the document element. Only a text-only element has a value.
	 */
	static MbMessage toMessage(InputSource xml) throws Exception
	{
		MbMessage message = new MbMessage();
		message.getRootElement().createElementAsLastChild("Properties", null);
		addElement(message.getRootElement().createElementAsLastChild("XMLNSC", null),
				DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml).getDocumentElement());
		return message;
	}

	private static void addElement(MbElement parent, Element element)
	{
		boolean hasChildElements = element.getElementsByTagName("*").getLength() > 0;
		String text = element.getTextContent();
		MbElement added = parent.createElementAsLastChild(element.getTagName(),
				hasChildElements || text.isEmpty() ? null : text);
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				addElement(added, (Element)child);
			}
		}
	}

	static String describe(MbElement element, String indent)
	{
		StringBuilder str = new StringBuilder(indent).append(element.getName());
		if (element.getValue() != null)
		{
			str.append(" = ").append(element.getValue());
		}
		str.append("\n");
		for (MbElement child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			str.append(describe(child, indent + "  "));
		}
		return str.toString();
	}
}
