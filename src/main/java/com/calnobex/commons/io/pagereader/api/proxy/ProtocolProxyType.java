/*
 * The three protocols a parsed proxy entry can carry.
 */
package com.calnobex.commons.io.pagereader.api.proxy;

public enum ProtocolProxyType {
    HTTP, HTTPS, SOCKS
}
