/*
 * Contract for fetching the bytes of the page at a given URL.
 */
package com.calnobex.commons.io.pagereader.api;

import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;

public interface PageReader {

    PageContent getContent(UnicodeURL url) throws IOException, InterruptedException;
}
