package com.silverhetch.clotho.connection;

/**
 * Stand-in for clotho's WebRequest (com.silverhetch clotho, which no registry serves): one request
 * to a fixed URL that can be run to get its result.
 */
public interface WebRequest {
    HttpResult request();

    String url();
}
