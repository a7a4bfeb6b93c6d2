/*
 * Fetches a page through java.net.URL's own stream, so JVM proxy settings apply. The bytes are
 * always labelled UTF-8, whatever the server declares.
 */
package com.calnobex.commons.io.pagereader.impl;

import com.calnobex.commons.io.pagereader.api.PageContent;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 *
 * Reads a page from its URL, as UTF-8.
 *
 */
public class URLPageReader implements PageReader {

    @Override
    public PageContent getContent(UnicodeURL url) throws IOException {
        // The stream is closed even when reading fails, and a malformed URL surfaces here as an
        // IOException.
        try (InputStream in = url.toURL().openStream()) {
            return new PageContent(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
