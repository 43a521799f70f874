// Stand-in for the static content host that BaseUrlTask names: a small HTTPS file server on
// 127.0.0.1:443 serving the folder stubs/content. The JVM finds it through stubs/hosts
// (-Djdk.net.hosts.file) and trusts its self-signed certificate through stubs/host.p12.
package contenthost;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ContentHost {
    public static final Path ROOT = Paths.get("stubs", "content").toAbsolutePath();
    private static final String RUNNING = "contenthost.running";

    private ContentHost() {
    }

    /**
     * Starts the server once per JVM; later calls find it running, also from another sandbox's
     * copy of this class (a system property is shared by the whole JVM).
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty(RUNNING) != null) {
            return;
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);
        // The JDK's TLS tables are built on first use; build them now, before a test's sandbox
        // puts its own security provider first.
        ssl.createSSLEngine();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", exchange -> {
            Path file = ROOT.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            try (OutputStream out = exchange.getResponseBody()) {
                if (file.startsWith(ROOT) && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    exchange.sendResponseHeaders(200, body.length);
                    out.write(body);
                } else {
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "content-host");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.setProperty(RUNNING, "true");
    }
}
