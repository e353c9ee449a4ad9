package net.garvotro.libedutto.util;

/**
 * The logger under the name most screens use.
 */
public class LogUtil extends Logger {
}
