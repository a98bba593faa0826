package pushcenter;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the push-center event server, which is not rebuilt here: a local HTTP server that
 * accepts each posted event, prints it and keeps it for takeEvent.
 * Start: java -cp target/classes pushcenter.PushCenterServer [port]
 */
public class PushCenterServer {
    private final HttpServer mServer;
    private final BlockingQueue<String> mEvents = new LinkedBlockingQueue<>();

    public PushCenterServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String event = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println("push center event: " + event);
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
                mEvents.add(event);
            }
        });
        mServer.start();
    }

    public String getUrl() {
        return "http://localhost:" + mServer.getAddress().getPort() + "/";
    }

    /** The next event received, or null when none comes within the given time. */
    public String takeEvent(long timeoutMillis) throws InterruptedException {
        return mEvents.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    public void stop() {
        mServer.stop(0);
    }

    public static void main(String[] args) throws IOException {
        PushCenterServer server = new PushCenterServer(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("push center listening at " + server.getUrl());
    }
}
