package com.calnobex.commons.io.searchengine;

import java.io.IOException;

/**
 *
 * Thrown when a page no longer has the form a parser expects.
 *
 */
public class ParserBrokenException extends IOException {

    /**
     * Carries no message; as an IOException, generic IOException handlers catch it too.
     */
    public ParserBrokenException() {
        super();
    }
}
