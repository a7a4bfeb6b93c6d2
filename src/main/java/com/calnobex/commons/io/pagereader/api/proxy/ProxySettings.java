/*
 * Immutable host, port and protocol of one proxy entry, built by the parsers' addProxy and read
 * back through the getters.
 */
package com.calnobex.commons.io.pagereader.api.proxy;

public class ProxySettings {

    private final String host;
    /**
     * Stored as given, with no range check.
     */
    private final int port;
    private final ProtocolProxyType type;

    public ProxySettings(String host, int port, ProtocolProxyType type) {
        this.host = host;
        this.port = port;
        this.type = type;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public ProtocolProxyType getType() {
        return type;
    }
}
