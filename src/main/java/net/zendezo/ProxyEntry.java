/*
 * Stores a proxy as a type plus text, and turns the JVM's default proxy choice for a loopback HTTP
 * address into a list of at most one entry.
 */
package net.zendezo;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class ProxyEntry {
    public enum ProxyType {PROXY};


    public final ProxyType type;
    public final String address;


    public ProxyEntry(ProxyType type, String address) {
        this.type = type;
        this.address = address;
    }


    /**
     * Returns an empty list if there is no default selector, if the selector returns nothing, or
     * if its first choice is a direct connection; any further proxies are ignored.
     */
    public static List<ProxyEntry> getSystemProxies() {
        List<ProxyEntry> result = new ArrayList<ProxyEntry>();

        ProxySelector sel = ProxySelector.getDefault();
        if (sel == null) {
            return result;
        }

        try {
            List<Proxy> proxies = sel.select(new URI("http://127.0.0.1/"));
            if (proxies.isEmpty()) {
                return result;
            }
            Proxy nativeProxy = proxies.get(0);
            if (nativeProxy == Proxy.NO_PROXY) {
                return result;
            }
            // address holds Proxy.toString(), which for a non-direct proxy joins the proxy type
            // and the socket address rather than giving a bare host and port.
            ProxyEntry proxy = new ProxyEntry(ProxyType.PROXY, nativeProxy.toString());
            result.add(proxy);
        } catch (URISyntaxException e) {
        }
        return result;
    }
}
