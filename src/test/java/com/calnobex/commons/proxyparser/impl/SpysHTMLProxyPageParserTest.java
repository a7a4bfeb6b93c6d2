/*
 * Checks the Spys parser against saved sample pages. The first test runs a local server as the
 * JVM's HTTP proxy, so each plain http request from URLPageReader is answered with a resource file
 * picked by its path, and the entries must match a fixed list. The second gives every request one
 * altered page and expects the parser to reject it.
 */
package com.calnobex.commons.proxyparser.impl;

import com.calnobex.commons.io.pagereader.api.PageContent;
import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.pagereader.impl.URLPageReader;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.util.UnicodeURL;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SpysHTMLProxyPageParserTest {

    /**
     * Maps a request path to a resource, so "/en/https-ssl-proxy/" reads
     * "/spys/en/https-ssl-proxy/index.html". A missing file leaves in null and readAllBytes
     * throws.
     */
    private static byte[] samplePage(String path) throws IOException {
        try (InputStream in = SpysHTMLProxyPageParserTest.class.getResourceAsStream("/spys" + path + "index.html")) {
            return in.readAllBytes();
        }
    }

    @Test
    public void readsEveryProxyOfTheThreePages() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        HttpServer site = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        site.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] page = samplePage(exchange.getRequestURI().getPath());
                exchange.sendResponseHeaders(200, page.length);
                exchange.getResponseBody().write(page);
                exchange.close();
            }
        });
        site.start();
        // Only http URLs go through this proxy, and the handler still sees each request's original
        // path.
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
        try {
            List<String> found = new ArrayList<String>();
            for (ProxySettings proxy : new SpysHTMLProxyPageParser().parse(new URLPageReader())) {
                found.add(proxy.getHost() + ":" + proxy.getPort() + " " + proxy.getType());
            }
            // The lists are compared element by element, so order matters as well as content.
            assertEquals(Arrays.asList("98.162.25.16:4145 SOCKS", "184.178.172.5:1080 SOCKS",
                    "72.206.74.126:8080 HTTP", "103.152.112.162:3128 HTTPS"), found);
        } finally {
            // Makes later tests in the same JVM connect directly again. The server then stops
            // without waiting.
            System.clearProperty("http.proxyHost");
            site.stop(0);
        }
    }

    @Test(expected = ParserBrokenException.class)
    public void unknownProxyTypeBreaksTheParser() throws Exception {
        // Rewrites only the first cell of the form <td colspan=1>word</td>, to FTP, which is not a
        // ProtocolProxyType name.
        final String page = new String(samplePage("/en/https-ssl-proxy/"), StandardCharsets.UTF_8)
                .replaceFirst("<td colspan=1>\\w+</td>", "<td colspan=1>FTP</td>");
        // This reader ignores the URL and returns the altered page for every request, so no
        // network is used.
        new SpysHTMLProxyPageParser().parse(new PageReader() {
            @Override
            public PageContent getContent(UnicodeURL url) {
                return new PageContent(page.getBytes(StandardCharsets.UTF_8), StandardCharsets.UTF_8);
            }
        });
    }
}
