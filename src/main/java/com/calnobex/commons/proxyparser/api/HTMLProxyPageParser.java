/*
 * Base for parsers that turn HTML pages into proxy lists. parse just hands the reader to the
 * subclass's getProxies, which fetches pages through it and collects entries with addProxy. The
 * enabled flag is set once and only reported, because parse never checks it.
 */
package com.calnobex.commons.proxyparser.api;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;

import java.io.IOException;
import java.util.List;

/**
 *
 * Base of the parsers that read proxies from HTML pages.
 *
 */
public abstract class HTMLProxyPageParser {

    private final boolean enabled;

    protected HTMLProxyPageParser(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public abstract String getName();

    protected abstract List<ProxySettings> getProxies(PageReader reader) throws IOException, InterruptedException;

    public List<ProxySettings> parse(PageReader reader) throws IOException, InterruptedException {
        return getProxies(reader);
    }

    /**
     * Appends to the caller's list, so the order of calls is the order of the result.
     */
    protected void addProxy(List<ProxySettings> proxies, String host, int port, ProtocolProxyType type) {
        proxies.add(new ProxySettings(host, port, type));
    }
}
