package net.garvotro.libedutto.network;

import com.google.gson.JsonElement;

/**
 * The one reply envelope of every backend call: a failure carries its code and message, a success its data.
 */
public class ApiReply {
    public boolean success;
    public String code;
    public String message;
    public JsonElement data;
}
