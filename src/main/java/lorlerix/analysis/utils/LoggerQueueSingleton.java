/*
 * Shared single instance that forwards debug text to a java.util.logging logger at FINE level.
 */
package lorlerix.analysis.utils;

import java.util.logging.Logger;

/**
 * Writes debug messages to the logger named after this class, at level FINE
 */
public class LoggerQueueSingleton {
    private static final LoggerQueueSingleton INSTANCE = new LoggerQueueSingleton();

    private final Logger logger = Logger.getLogger(LoggerQueueSingleton.class.getName());

    public static LoggerQueueSingleton getInstance() {
        return INSTANCE;
    }

    public void debug(String message) {
        // Dropped under the usual INFO default level unless this logger's level is lowered to
        // FINE.
        logger.fine(message);
    }
}
