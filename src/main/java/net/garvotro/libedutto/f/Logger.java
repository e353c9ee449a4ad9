package net.garvotro.libedutto.f;

/**
 * The logger under the name the course screens use.
 */
public class Logger extends net.garvotro.libedutto.util.Logger {
}
