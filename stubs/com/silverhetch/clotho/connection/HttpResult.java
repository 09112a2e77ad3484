package com.silverhetch.clotho.connection;

/**
 * Stand-in for clotho's HTTP result (com.silverhetch clotho, which no registry serves): the status
 * code and the body bytes of one response.
 */
public class HttpResult {
    public int code;
    public byte[] body = new byte[0];
}
