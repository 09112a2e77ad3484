package com.silverhetch.util.connection.storage;

/**
 * Stand-in for clotho's stored response (com.silverhetch clotho, which no registry serves): the
 * body text saved for one URL, empty when none was saved.
 */
public class StoredResponse {
    public final String content;

    public StoredResponse(String content) {
        this.content = content;
    }
}
