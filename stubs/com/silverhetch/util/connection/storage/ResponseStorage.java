package com.silverhetch.util.connection.storage;

/**
 * Stand-in for clotho's response storage (com.silverhetch clotho, which no registry serves):
 * keeps the last response body saved for each URL.
 */
public interface ResponseStorage {
    StoredResponse load(String url);

    void save(String url, String content);
}
