/*
 * Collects proxy entries from three list pages, fetched in a fixed order through the supplied
 * reader. Each non-empty page is handled in two passes: loadVariables reads one block of integer
 * assignments into variableValues, then parseProxies walks the table rows and rebuilds each port
 * from those values. The row, variable and protocol texts all come from the decoded string table,
 * which is built once when the class loads. variableValues is instance state shared by both passes
 * and is never cleared, so names from earlier pages stay visible to later ones unless overwritten.
 */
package com.calnobex.commons.proxyparser.impl;

import com.calnobex.commons.io.pagereader.api.PageReader;
import com.calnobex.commons.io.pagereader.api.proxy.ProtocolProxyType;
import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.searchengine.ParserBrokenException;
import com.calnobex.commons.proxyparser.api.HTMLProxyPageParser;
import com.calnobex.commons.util.StringUtil;
import com.calnobex.commons.util.UnicodeURL;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Spys proxy.
 *
 */
public class SpysHTMLProxyPageParser extends HTMLProxyPageParser {

    /**
     * Built before the fields below, which index into it; Java runs static initializers in textual
     * order.
     */
    private static final String[] strings = decodeStrings();

    private static final String[] pageUrls = { strings[ 8 ], strings[  6 ], strings[  7 ]};

    private static final Pattern rowPattern = Pattern.compile(strings[ 1 ]),
                                 variablePattern = Pattern.compile(strings[ 4 ]);

    /**
     * Maps each assigned name to its computed integer; it must be filled for a page before that
     * page's rows are parsed.
     */
    private Map<String, Integer> variableValues = new HashMap<String, Integer>();

    public SpysHTMLProxyPageParser() {
        super(true);
    }

    @Override
    public String getName() {
        return strings[ 0 ];
    }

    @Override
    protected List<ProxySettings> getProxies(PageReader reader) throws IOException, InterruptedException {
        List<ProxySettings> proxies = new ArrayList<ProxySettings>();

        // An empty page is skipped, and nothing found on the other pages is discarded.
        for (String pageUrl : pageUrls) {
            String content = reader.getContent(new UnicodeURL(pageUrl)).createPage();

            if (!StringUtil.isEmpty(content)) {
                // Must run first because the port expressions in the rows refer to names defined
                // on the same page.
                loadVariables(content);

                parseProxies(content, proxies);
            }
        }

        return proxies;
    }

    /**
     * Each row match yields host, port expression and protocol; a protocol that maps to no known
     * type throws and stops parsing the remaining rows.
     */
    private void parseProxies(String content, List<ProxySettings> proxies) throws ParserBrokenException {
        Matcher matcher = rowPattern.matcher(content);

        while(matcher.find()) {
            String host = matcher.group(1);
            String port = matcher.group(2);
            String protocol = cleanValue(matcher.group(3));

            ProtocolProxyType proxyType = toProxyType(protocol);
            
            // The first character of the port group is dropped before splitting the rest into
            // '+'-separated parts.
            List<String> code = StringUtil.split(port.substring(1), '+');

            StringBuilder decodedPort = new StringBuilder();

            for (String codePart : code) {
                codePart = codePart.replaceAll( strings[ 9 ], "");

                // Parts without '^' add no digits.
                if (codePart.contains( "^" )) {
                    List<String> portVariables = StringUtil.split(codePart, '^');

                    if (portVariables.size() > 1) {
                        String firstVariable = portVariables.get(0);
                        String secondVariable = portVariables.get(1);

                        // Each XOR result is appended as decimal text, so with a=3, b=5, c=4, d=4
                        // the parts a^b and c^d give "6" and "0", that is port 60; a name not
                        // loaded earlier unboxes null and throws NullPointerException.
                        decodedPort.append(variableValues.get(firstVariable) ^ variableValues.get(secondVariable));
                    }
                }
            }

            // If no part contributed digits, the empty string makes parseInt throw
            // NumberFormatException.
            addProxy(proxies, host, Integer.parseInt(decodedPort.toString()), proxyType);
        }
    }

    /**
     * The first two types need an exact case-insensitive match, while the third only needs a
     * matching prefix.
     */
    private static ProtocolProxyType toProxyType(String protocolName) throws ParserBrokenException {
        if (protocolName.equalsIgnoreCase( strings[ 10 ] )) {
            return ProtocolProxyType.HTTP;
        } else if (protocolName.equalsIgnoreCase( strings[ 2 ] )) {
            return ProtocolProxyType.HTTPS;
        } else if (StringUtil.startsWithIgnoreCase(protocolName, strings[ 3 ])) {
            return ProtocolProxyType.SOCKS;
        } else {
            throw new ParserBrokenException();
        }
    }

    /**
     * Only the first match of the variable pattern on a page is read.
     */
    private void loadVariables(String content) {
        Matcher matcher = variablePattern.matcher(content);

        if (matcher.find()) {
            String variablesPart = matcher.group(1);

            for (String var : StringUtil.split(variablesPart,  ';')) {
                List<String> variable = StringUtil.split(var, '=');

                // Entries without '=' (such as an empty one after a trailing ';') are ignored.
                if (variable.size() > 1) {
                    String varName = variable.get(0);
                    String varValue = variable.get(1);

                    int value = 0;

                    if (varValue.contains( "^" )) {
                        List<String> subVars = StringUtil.split(varValue, '^');

                        if (subVars.size() > 1) {
                            int p1 = Integer.parseInt(subVars.get(0));
                            // The right operand is a name that must already be assigned, for
                            // example "x=7;y=3^x" gives x=7 and then y=3^7=4.
                            int p2 = variableValues.get(subVars.get(1));

                            value = p1 ^ p2;
                        }
                    } else {
                        value = Integer.parseInt(varValue);
                    }

                    // A repeated name replaces its earlier value.
                    variableValues.put(varName, value);
                }
            }
        }
    }

    private String cleanValue(String value) {
        // Removes every match of the cleaning pattern, so the protocol check sees only the
        // remaining text.
        return value.replaceAll( strings[ 5 ], "");
    }

    // Builds the string table from two encoded blocks of length-prefixed chunks.
    private static String[] decodeStrings() {
        // Eleven slots, filled by the two decodeChunks calls below.
        String[] decoded = new String[11];
        int count = decodeChunks("zXmLQ\025\025LL\001tp\024#T'M\003H\021#\036Pu\006H[TSGZKfV\017\016U\003\0276\027WEAu\003H\027#\015PuvHHT&R\000\003=cVTQ\026\024`[$$Et\002*\027QPD\000\024;K\033D\005a|@o,\005zgWt,\034\027\000<\000E&\014\002\025Oc\010$&\002\023=\024VFTZKfV\017\016E\007\025sJ\001\"PE#A\\`OEUTZXmLQ\025\025L\007qQP\022\017]X9O\015\025\003P\005xV\014\016T#A\\`OEUTZXmLQ\025\025L\007qQP\022\017]Xg\022\014\011\027\004XfP\007\003T$A\\`OEUTZXmLQ\025\025L\007qQP\011\024JCg\022\017\010\024QQ9S\026\011\017\006", 8, decoded, 0);
        // Starts writing at the index returned by the first call, so the second block's entries
        // follow the first block's.
        decodeChunks("rt<cV'\004a|@o", 6, decoded, count);
        return decoded;
    }

    /**
     * Only the first chunk's length is passed in; each later chunk is preceded by one character
     * whose code gives its length, and the loop ends when the position reaches the end of the
     * input.
     */
    private static int decodeChunks(String encoded, int firstChunkLength, String[] target, int count) {
        int length = encoded.length();
        int chunkLength = firstChunkLength;
        int position = 0;
        while (true) {
            target[count++] = decodeChunk(encoded.substring(position, position + chunkLength));
            position += chunkLength;
            if (position >= length) {
                return count;
            }
            chunkLength = encoded.charAt(position);
            position++;
        }
    }

    private static String decodeChunk(String chunk) {
        char[] chars = chunk.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with a key chosen by its position modulo 7, and because XOR
            // is its own inverse, applying the same keys again gives back the input.
            switch (i % 7) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 40;
                    break;
                case 2:
                    key = 20;
                    break;
                case 3:
                    key = 63;
                    break;
                case 4:
                    key = 127;
                    break;
                case 5:
                    key = 122;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return new String(chars).intern();
    }
}
