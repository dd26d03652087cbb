// Stand-in of the host platform (kd.bos), not the host: see README.md.
package kd.bos.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/** A logger, writing to java.util.logging at FINE. */
public class Log {
    private final Logger logger;

    Log(String name) {
        logger = Logger.getLogger(name);
    }

    public void info(String message, Object... args) {
        if (logger.isLoggable(Level.FINE)) {
            String text = message;
            for (Object arg : args) {
                text = text.replaceFirst("\\{}", java.util.regex.Matcher.quoteReplacement(String.valueOf(arg)));
            }
            // The host's log writes info at info level; this stub writes it at FINE, which
            // java.util.logging drops at its default INFO level.
            logger.fine(text);
        }
    }
}
