/*
 * Reads a log request from the incoming broker message, writes it through a logback logger named
 * in that request, then propagates a copy of the message to the out terminal. The body's first
 * child must be logMessage, whose last child is messageInfo; the code walks backwards from
 * messageInfo's end through an optional loggingLevel, then message, applicationName and logger,
 * using getPreviousSibling. determineLoggingLevel turns the requested level, or the logger's own
 * level, into a LoggingLevel that picks the log call. Any Throwable is rethrown as an
 * MbUserException, and the copied message is cleared in finally.
 */
package gov.va.viers.common.logger;

import ch.qos.logback.classic.Logger;

import com.ibm.broker.javacompute.MbJavaComputeNode;
import com.ibm.broker.plugin.MbElement;
import com.ibm.broker.plugin.MbException;
import com.ibm.broker.plugin.MbMessage;
import com.ibm.broker.plugin.MbMessageAssembly;
import com.ibm.broker.plugin.MbOutputTerminal;
import com.ibm.broker.plugin.MbUserException;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.slf4j.LoggerFactory;

public class CommonLogger_VIERSLogger  
	extends MbJavaComputeNode
{
	private static String LOG_MESSAGE_ELEMENT 			= "logMessage";
	private static String MESSAGE_INFO_ELEMENT			= "messageInfo";
	private static String LOGGER_ELEMENT				= "logger";
	private static String APPLICATION_ELEMENT			= "applicationName";
	private static String MESSAGE_ELEMENT 				= "message";
	private static String LOGGING_LEVEL_ELEMENT			= "loggingLevel";
	/**
	 * Fallback value for the element lookups below when the expected element is absent.
	 */
	private static MbElement NULL_ELEMENT				= null;	
	private static String ACA_APPLICATION_NAME			= "VIERS ACA";
 	
	public void evaluate(MbMessageAssembly inAssembly)
	                                                  throws MbException
	{
		// Declare our message objects and terminals 
		MbOutputTerminal out = getOutputTerminal("out");
		MbOutputTerminal alt = getOutputTerminal("alternate");
 
		MbMessage inMessage = inAssembly.getMessage();
		
	/**
     * Declare our logger here
     */
    Logger logger   = null;
    String date     = null;
        	
    // The pattern gives a 24-hour timestamp; it is formatted once and prefixed to the logged text.
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Calendar cal = Calendar.getInstance();

    // get the current date and time
    date = dateFormat.format(cal.getTime());
				
		// Propagation uses this copy, so the input tree is passed on as received.
		MbMessage outMessage = new MbMessage(inMessage);
		MbMessageAssembly outAssembly = new MbMessageAssembly(inAssembly, outMessage);
 
		try
		{
			if (inMessage != null)
			{
				MbElement logMessageElement = null; 
				MbElement messageInfoElement = null;
				MbElement message = null; 
				MbElement applicationName = null; 
				String application = null;
				MbElement customLogger = null; 
				MbElement bodyElement = null; 
				MbElement loggingLevelElement = null;
				MbElement rootElement = null;
				String requestLoggingLevel = null;
				String customLoggerInfo = null;

				rootElement = inMessage.getRootElement(); 
				// The body is the root's last child, after the properties and header folders.
				bodyElement = rootElement.getLastChild();

				// Only a body whose first child is named logMessage is examined; anything else
				// logs nothing but is still propagated.
				logMessageElement = (bodyElement.getFirstChild() != null &&
						bodyElement.getFirstChild().getName().equals(LOG_MESSAGE_ELEMENT)) ? 
								bodyElement.getFirstChild() : NULL_ELEMENT;	

				messageInfoElement = logMessageElement != null ? 
						logMessageElement.getLastChild() : NULL_ELEMENT;

				if (messageInfoElement != null &&
						messageInfoElement.getName().equals(MESSAGE_INFO_ELEMENT))
				{

					// The last child decides the layout: if it is loggingLevel, message is the
					// element before it; if it is message, no level was sent and
					// requestLoggingLevel stays null.
					if (messageInfoElement.getLastChild() != null &&
							messageInfoElement.getLastChild().getName().equalsIgnoreCase(LOGGING_LEVEL_ELEMENT))
					{
						loggingLevelElement = messageInfoElement.getLastChild();
					}
					else if (messageInfoElement.getLastChild() != null && 
							messageInfoElement.getLastChild().getName().equalsIgnoreCase(MESSAGE_ELEMENT))
					{
						message = messageInfoElement.getLastChild();
					}

					if (loggingLevelElement != null)
					{
						// A loggingLevel element with no value is treated as a request for ERROR.
						requestLoggingLevel = (String)(loggingLevelElement.getValue() != null ? 
								loggingLevelElement.getValue() : LoggingLevel.ERROR.loggerLevel);
						message = loggingLevelElement.getPreviousSibling();
					}

					if (message != null && message.getName().equals(MESSAGE_ELEMENT))
					{
						applicationName = message.getPreviousSibling();
					}

					if (applicationName != null && applicationName.getName().equals(APPLICATION_ELEMENT))
					{
						customLogger = applicationName.getPreviousSibling();
						// An applicationName with no value is logged as "VIERS".
						application = applicationName.getValue() != null ? 
								(String)applicationName.getValue() : "VIERS";
					}

					if (customLogger != null && customLogger.getName().equals(LOGGER_ELEMENT))
					{
						customLoggerInfo = (String)customLogger.getValue();

						// A null or empty logger name leaves logger null, so loggingLevel becomes
						// OFF and nothing is written.
						if (customLoggerInfo != null && customLoggerInfo.length() > 0)
						{
							logger = (Logger)LoggerFactory.getLogger(customLoggerInfo);
						}
					}
	
					// The logger's effective level is passed as name and integer, for example
					// "INFO" and 20000.
					LoggingLevel loggingLevel = (logger != null) ?
							determineLoggingLevel(application, requestLoggingLevel, logger.getEffectiveLevel().levelStr,
									logger.getEffectiveLevel().levelInt) : LoggingLevel.OFF;

					if (logger != null && message != null && applicationName != null)
					{
						StringBuilder str = new StringBuilder();
						str.append(date).append(" : ");
						
						// OFF and ALL have no case, so they log nothing; FATAL goes to error
						// because logback has no fatal method.
						switch (loggingLevel)
						{
							case FATAL:
								logger.error(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
							case ERROR:
								logger.error(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
							case WARN:
								logger.warn(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
							case INFO:
								logger.info(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
							case DEBUG:
								logger.debug(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
							case TRACE:
								logger.trace(str.append(application).append(" : ").append((String)
										message.getValue()).toString());
								break;
						}
					}
				}
			}
			// Finally propagate message to the 'out' terminal
			out.propagate(outAssembly);
		}
		catch (Throwable e)
		{
			MbUserException mbue = new MbUserException(this, "evaluate()", "", "", e.toString(), null);
			
			// The failure is only logged when a logger was already resolved; the exception is
			// rethrown either way.
			if (logger != null)
			{
				logger.error(new StringBuilder("**Exception message while logging VIERS message : ").append
						(e.getMessage()).toString());
			}
			
			throw mbue;
		}
		finally
		{
			// Downstream nodes have run by now, so the copy is released whether or not it went on.
			outMessage.clearMessage();
		}
	}

	/**
	 * With no requested level, returns the constant whose name matches the logger's level. With a
	 * request, returns it only if its integer is at least the logger's, for example WARN (30000)
	 * on an INFO logger (20000) gives WARN, but DEBUG (10000) gives OFF. An unknown name gives
	 * OFF.
	 */
	private LoggingLevel determineLoggingLevel(String application, String requestLoggingLevel, 
			String loggerLevel, int levelValue)
	{
		if (requestLoggingLevel == null)
		{
			// No level requested: use the logger's own level
			for (LoggingLevel level : LoggingLevel.values())
			{
				if (level.loggerLevel.equalsIgnoreCase(loggerLevel))
				{
					return level;
				}
			}	

		}
		else
		{
			// Requested level is only used if the logger is enabled for it
			for (LoggingLevel level : LoggingLevel.values())
			{
				if (level.loggerLevel.equalsIgnoreCase(requestLoggingLevel))
				{
					if (Integer.parseInt(level.levelInt) >= levelValue)
					{
						return level;
					}
				}
			}
		}


		return LoggingLevel.OFF;
	}
}
