package com.brinorix.util;

import org.apache.log4j.Level;

/**
 * The levels YFLogger logs at, each tied to its log4j level.
 */
public enum YFLogLevel
{
	FATAL(Level.FATAL),
	ERROR(Level.ERROR),
	WARN(Level.WARN),
	INFO(Level.INFO),
	DEBUG(Level.DEBUG),
	TRACE(Level.TRACE);

	private final Level log4jLevel;

	YFLogLevel(Level log4jLevel)
	{
		this.log4jLevel = log4jLevel;
	}

	public Level getLog4jLevel()
	{
		return log4jLevel;
	}
}
