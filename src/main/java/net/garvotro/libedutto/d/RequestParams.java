package net.garvotro.libedutto.d;

/**
 * The request parameters under the name the course screens use.
 */
public class RequestParams extends net.garvotro.libedutto.data.RequestParams {
}
