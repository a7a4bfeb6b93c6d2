import com.calnobex.commons.io.pagereader.api.proxy.ProxySettings;
import com.calnobex.commons.io.pagereader.impl.URLPageReader;
import com.calnobex.commons.proxyparser.impl.SpysHTMLProxyPageParser;

/**
 *
 * Prints the parser's name, then each proxy of the Spys site as "host:port TYPE".
 *
 */
public class ListProxies {

    public static void main(String[] args) throws Exception {
        SpysHTMLProxyPageParser parser = new SpysHTMLProxyPageParser();
        System.out.println(parser.getName());
        // The parser fetches its pages through URLPageReader, so this needs network access and any
        // read failure ends the program.
        for (ProxySettings proxy : parser.parse(new URLPageReader())) {
            System.out.println(proxy.getHost() + ":" + proxy.getPort() + " " + proxy.getType());
        }
    }
}
