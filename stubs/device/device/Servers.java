/*
 * Starts the shop server stand-in in this JVM and points the app's HTTP (OkHttp, HttpURLConnection,
 * Glide) at it through the JVM's proxy properties, so the app keeps its own URLs.
 */
package device;

import stubserver.ShopServer;

public final class Servers {
    private Servers() {
    }

    public static ShopServer start() {
        ShopServer server = ShopServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("http.nonProxyHosts", "");
        return server;
    }

    public static void stop(ShopServer server) {
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
