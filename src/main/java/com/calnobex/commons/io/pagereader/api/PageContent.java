/*
 * Keeps a page's raw bytes with their charset and turns them into text on demand.
 */
package com.calnobex.commons.io.pagereader.api;

import java.nio.charset.Charset;

/**
 *
 * A page's bytes and their charset.
 *
 */
public class PageContent {

    private final byte[] bytes;
    private final Charset charset;

    public PageContent(byte[] bytes, Charset charset) {
        this.bytes = bytes;
        this.charset = charset;
    }

    /**
     * Decodes again on every call, and bad byte sequences become replacement characters.
     */
    public String createPage() {
        return new String(bytes, charset);
    }
}
