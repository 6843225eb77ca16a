/*
 * Runs CommonLogger_VIERSLogger on messages built by LogMessageExample.toMessage and checks two
 * things: the logback events it writes, which a ListAppender on the root logger captures, and the
 * tree it propagates to 'out', compared through LogMessageExample.describe with the input tree.
 * attach runs before each test and detach after it, so each test sees only its own events.
 */
package gov.va.viers.common.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;
import ch.qos.logback.classic.spi.ILoggingEvent;
import ch.qos.logback.core.read.ListAppender;

import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbUserException;

import java.io.StringReader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.LoggerFactory;
import org.xml.sax.InputSource;

public class CommonLogger_VIERSLoggerTest
{
	/**
	 * Events from child loggers such as VIERS reach the root through logback's default additivity,
	 * so one appender here sees them all.
	 */
	private Logger rootLogger = (Logger)LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME);
	/**
	 * The list is not cleared between evaluate calls within a test, so later assertions index
	 * events cumulatively (0, 1, 2).
	 */
	private ListAppender<ILoggingEvent> written = new ListAppender<ILoggingEvent>();
	private CommonLogger_VIERSLogger node = null;
	private MbMessage inMessage = null;

	@Before
	public void attach()
	{
		// A ListAppender records nothing until it is started.
		written.start();
		rootLogger.addAppender(written);
	}

	@After
	public void detach()
	{
		// The root logger outlives the test instance, so without detaching, appenders would pile
		// up across tests.
		rootLogger.detachAppender(written);
	}

	/**
	 * A fresh node per call keeps an earlier call's propagated message from being returned. The
	 * result is null if nothing reached 'out'.
	 */
	private MbMessageAssembly evaluate(String body) throws Exception
	{
		node = new CommonLogger_VIERSLogger();
		inMessage = LogMessageExample.toMessage(new InputSource(new StringReader(body)));
		node.evaluate(new MbMessageAssembly(null, inMessage));
		return node.getOutputTerminal("out").getPropagated();
	}

	/**
	 * level is a raw XML fragment placed after message; "" omits loggingLevel entirely.
	 */
	private static String logMessage(String logger, String application, String level)
	{
		return "<logMessage><messageInfo><logger>" + logger + "</logger><applicationName>" + application
				+ "</applicationName><message>Claim saved</message>" + level + "</messageInfo></logMessage>";
	}

	/**
	 * Clearing first makes the result this call's event only, or null if nothing was written.
	 */
	private ILoggingEvent writtenAfter(String level) throws Exception
	{
		written.list.clear();
		evaluate(logMessage("VIERS", "ACA", level));
		return written.list.isEmpty() ? null : written.list.get(0);
	}

	@Test
	public void writesAtTheLoggersLevelAndPassesACopyOn() throws Exception
	{
		MbMessageAssembly out = evaluate(logMessage("VIERS", "ACA", ""));

		assertEquals(1, written.list.size());
		assertEquals(Level.INFO, written.list.get(0).getLevel());
		// The expected text is "yyyy/MM/dd HH:mm:ss : application : message".
		assertTrue(written.list.get(0).getMessage(),
				written.list.get(0).getMessage().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d : ACA : Claim saved"));
		assertEquals(LogMessageExample.describe(inMessage.getRootElement(), ""),
				LogMessageExample.describe(out.getMessage().getRootElement(), ""));

		// With an empty applicationName, the logger name is expected in its place.
		evaluate(logMessage("VIERS", "", ""));
		assertTrue(written.list.get(1).getMessage().endsWith(" : VIERS : Claim saved"));

		// A logger with no level of its own writes at the level it inherits.
		evaluate(logMessage("VIERS.ACA", "ACA", ""));
		assertEquals(Level.INFO, written.list.get(2).getLevel());
	}

	@Test
	public void writesARequestedLevelOnlyAtOrAboveTheLoggers() throws Exception
	{
		// These expect ERROR for ERROR, FATAL and an empty loggingLevel, and no event for DEBUG.
		assertEquals(Level.ERROR, writtenAfter("<loggingLevel>ERROR</loggingLevel>").getLevel());
		assertEquals(Level.ERROR, writtenAfter("<loggingLevel>FATAL</loggingLevel>").getLevel());
		assertEquals(Level.ERROR, writtenAfter("<loggingLevel/>").getLevel());
		assertNull(writtenAfter("<loggingLevel>DEBUG</loggingLevel>"));
	}

	@Test
	public void passesOnWithoutWritingWhatItCannotRead() throws Exception
	{
		// These are a wrong root element, applicationName after message, and an empty logger. Each
		// is expected to write nothing yet pass on an unchanged copy.
		String[] bodies = {
				"<other>" + logMessage("VIERS", "ACA", "") + "</other>",
				"<logMessage><messageInfo><logger>VIERS</logger><message>Claim saved</message>"
						+ "<applicationName>ACA</applicationName></messageInfo></logMessage>",
				logMessage("", "ACA", "") };
		for (String body : bodies)
		{
			MbMessageAssembly out = evaluate(body);
			assertTrue(body, written.list.isEmpty());
			assertEquals(body, LogMessageExample.describe(inMessage.getRootElement(), ""),
					LogMessageExample.describe(out.getMessage().getRootElement(), ""));
		}
	}

	@Test
	public void reportsAFailureToTheBroker() throws Exception
	{
		// The tree is built by hand because toMessage only yields String values; here message
		// holds an Integer.
		inMessage = new MbMessage();
		MbElement messageInfo = inMessage.getRootElement().createElementAsLastChild("XMLNSC", null)
				.createElementAsLastChild("logMessage", null).createElementAsLastChild("messageInfo", null);
		messageInfo.createElementAsLastChild("logger", "VIERS");
		messageInfo.createElementAsLastChild("applicationName", "ACA");
		messageInfo.createElementAsLastChild("message", Integer.valueOf(42));
		node = new CommonLogger_VIERSLogger();
		try
		{
			node.evaluate(new MbMessageAssembly(null, inMessage));
			fail("no MbUserException");
		}
		catch (MbUserException e)
		{
			// The failure is expected as an MbUserException whose trace text names
			// ClassCastException, with nothing propagated.
			assertTrue(e.getMessage(), e.getMessage().contains("ClassCastException"));
		}
		assertNull(node.getOutputTerminal("out").getPropagated());
	}
}
