package common;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Formats errors for log lines.
 */
public final class ErrorFormatter {
    private ErrorFormatter() {
    }

    /** The error with its stack trace, or "null" without one. */
    public static String format(Throwable throwable) {
        if (throwable == null) {
            return "null";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
