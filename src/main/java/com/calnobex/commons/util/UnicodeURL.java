/*
 * Wraps a URL string and parses it only in toURL, so a bad string fails there, not at
 * construction.
 */
package com.calnobex.commons.util;

import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * A URL given as text.
 *
 */
public class UnicodeURL {

    private final String url;

    public UnicodeURL(String url) {
        this.url = url;
    }

    public URL toURL() throws MalformedURLException {
        return new URL(url);
    }

    @Override
    public String toString() {
        return url;
    }
}
