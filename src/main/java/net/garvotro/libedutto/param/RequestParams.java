package net.garvotro.libedutto.param;

/**
 * The request parameters under the name the reward screens use.
 */
public class RequestParams extends net.garvotro.libedutto.data.RequestParams {
}
