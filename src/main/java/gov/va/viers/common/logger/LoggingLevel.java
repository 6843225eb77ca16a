package gov.va.viers.common.logger;

public enum LoggingLevel
{
	/**
	 * Values match logback's level integers (FATAL, which logback lacks, ranks above ERROR) and are
	 * read with Integer.parseInt, so they must stay numeric strings.
	 */
	OFF("OFF", "2147483647"),
	FATAL("FATAL", "50000"),
	ERROR("ERROR", "40000"),
	WARN("WARN", "30000"),
	INFO("INFO", "20000"),
	DEBUG("DEBUG", "10000"),
	TRACE("TRACE", "5000"),
	ALL("ALL", "-2147483648");

	String loggerLevel = null;
	String levelInt = null;

	private LoggingLevel(String loggerLevel, String levelInt)
	{
		this.loggerLevel = loggerLevel;
		this.levelInt = levelInt;
	}
}
