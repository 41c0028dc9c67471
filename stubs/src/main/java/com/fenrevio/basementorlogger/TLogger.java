// Stand-in for the maker's library (not available): logger facade over SLF4J.
package com.fenrevio.basementorlogger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TLogger {

    private final Logger logger;

    private TLogger(Class<?> c) {
        logger = LoggerFactory.getLogger(c);
    }

    public static TLogger get(Class<?> c) {
        return new TLogger(c);
    }

    public static TLogger get(Object owner) {
        return new TLogger(owner.getClass());
    }

    public void error(Throwable t) {
        logger.error(String.valueOf(t.getMessage()), t);
    }

    public void error(Object msg, Throwable t) {
        logger.error(String.valueOf(msg), t);
    }
}
