package com.brinorix.util;

import java.lang.reflect.InvocationTargetException;

import org.apache.log4j.Logger;

public class YFLogger
{
    protected Logger logger=null;
    private static boolean classExists = false;

    static
    {
    	try
    	{
    		// Only the presence of this class is checked, once at class load; when found, every
    		// getLogger call returns the advanced logger instead.
    		Class.forName("com.brinorix.util.i4RequestRegistry");
    		classExists=true;
    	}
    	catch (ClassNotFoundException e)
    	{
    		classExists=false;    		
    	}		
    }
    
    public static YFLogger getAdvancedLogger(String className)
    {
    	try
    	{
	    	// Loaded by name so this class has no compile-time dependency on the advanced logger,
	    	// which must offer a public constructor taking the logger name.
	    	Class<YFLogger> advanceLogger = (Class<YFLogger>) Class.forName("com.brinorix.util.YFAdvancedLogger");
	    	return advanceLogger.getConstructor(String.class).newInstance(className);
    	}
    	catch (ClassNotFoundException | InstantiationException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e)
    	{
    		// Any failure switches later getLogger calls to the plain logger, but this call still
    		// ends in the exception below.
    		classExists=false;
    	}

    	// Reached only when the advanced logger could not be created; callers of getLogger see
    	// this exception on that first failure.
    	throw new IllegalStateException("Could not instantiate Advanced Logger");
    }
    
	/**
	 * @param clazz - the class to construct the logger for
	 */
    protected YFLogger(Class<?> clazz)
	{
	    logger = Logger.getLogger(clazz);
	}
	/**
	 * @param className - the name to construct the logger for
	 */
	protected YFLogger(String className)
	{
		logger = Logger.getLogger(className);
	}
	/**
	 * Get a new logger instance named as the given class.
	 * 
	 * @param clazz The class to retrieve a logger for.
	 */
	public static YFLogger getLogger(Class<?> clazz)
	{
		// The advanced logger is named by the class's canonical name, while the plain logger uses
		// the log4j logger for the class itself.
		if (classExists)
			return getAdvancedLogger(clazz.getCanonicalName());
		else
			return new YFLogger(clazz);
	}
	/**
	 * Get a new logger instance named by the given name.
	 * 
	 * @param className The name of the logger to retrieve.
	 */
	public static YFLogger getLogger(String className)
	{
		if (classExists)
			return getAdvancedLogger(className);
		else
			return new YFLogger(className);
	}
    //Support For "FATAL" component of log4j
	/**
	 * Log a fatal message to the logging system.
	 * 
	 * @param msg The message to log.
	 */
    public void fatal(Object msg)
    {
    	// Single-argument overloads pass a null Throwable, so only the message is logged.
    	fatal(msg, null);
    }
    /**
     * Log a fatal message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
    public void fatal(Object msg, Throwable t)
    {
    	log(YFLogLevel.FATAL, msg, t);
    }
	//support for "ERROR" level from log4j
    /**
     * Logs an error to the logging system.
     * 
     * @param msg The message to log.
     */
	public void error(Object msg)
	{
		error(msg, null);
	}
    /**
     * Log a error message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
	public void error(Object msg, Throwable t)
	{
		log(YFLogLevel.ERROR, msg, t);
	}

	//Support for "WARN" level from log4j
    /**
     * Log a warn message to the logging system.
     * 
     * @param msg The message to log.
     */
    public void warn(Object msg)
    {
    	warn(msg, null);
    }
    /**
     * Log a warn message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
    public void warn(Object msg, Throwable t)
    {
       	log(YFLogLevel.WARN, msg, t);
    }
	//Support for "INFO" level from log4j
    /**
     * Log a info message to the logging system.
     * 
     * @param msg The message to log.
     */
    public void info(Object msg)
    {
    	info(msg, null);
    }
    /**
     * Log a info message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
    public void info(Object msg, Throwable t)
    {
    	log(YFLogLevel.INFO, msg, t);
    }
    /**
     * Is info logging enabled.
     * 
     * @return If info is enabled.
     */
    public boolean isInfoEnabled()
    {
    	return logger.isInfoEnabled();
    }
	//Support for "DEBUG" level from log4j
    /**
     * Log a debug message to the logging system.
     * 
     * @param msg The message to log.
     */
    public void debug(Object msg)
    {
    	debug(msg, null);
    }
    /**
     * Log a debug message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
    public void debug(Object msg, Throwable t)
    {
    	log(YFLogLevel.DEBUG, msg, t);
    }
    /**
     * Is debug logging enabled.
     * 
     * @return If debug is enabled.
     */
    public boolean isDebugEnabled()
    {
    	return logger.isDebugEnabled();
    }
	//Support for "TRACE" level from log4j
    /**
     * Log a trace message to the logging system.
     * 
     * @param msg The message to log.
     */
    public void trace(Object msg)
    {
    	trace(msg, null);
    }
    /**
     * Log a trace message and Throwable to the logging system.
     * 
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
    public void trace(Object msg, Throwable t)
    {
    	log(YFLogLevel.TRACE, msg, t);
    }
    /**
     * Is trace logging enabled.
     * 
     * @return If trace is enabled.
     */
    public boolean isTraceEnabled()
    {
    	return logger.isTraceEnabled();
    }
    
    /////Generic methods
    /**
     * Generic logging method
     * 
     * @param level The YFLogLevel to log with.
     * @param msg The message to log.
     * @param t The Throwable to log.
     */
	public void log(YFLogLevel level, Object msg, Throwable t)
	{
		// Thread information is requested by default, though this implementation ignores the flag.
		log(level, msg, t, true);
	}
	/**
	 * Generic logging method
	 * 
	 * @param level The YFLogLevel to log with.
	 * @param msg The message to log.
	 * @param t The Throwable to log.
	 * @param threadInfo - not used by this implementation
	 */
	public void log(YFLogLevel level, Object msg, Throwable t, boolean threadInfo)
	{
		// Messages below the logger's effective log4j level are dropped here; each YFLogLevel must
		// map to a log4j level.
		if (logger.isEnabledFor(level.getLog4jLevel()))
			logger.log(YFLogger.class.getName(), level.getLog4jLevel(), msg, t);
	}
}
