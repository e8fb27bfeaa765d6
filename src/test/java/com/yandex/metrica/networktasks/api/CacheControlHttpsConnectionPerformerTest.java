package com.yandex.metrica.networktasks.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class CacheControlHttpsConnectionPerformerTest {
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server and event list.
     */
    private final MockWebServer server = new MockWebServer();
    private final List<String> events = new ArrayList<>();

    @Before
    public void start() throws Exception {
        server.start();
    }

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /**
     * Every callback is appended to events, so the tests check both which callbacks ran and in
     * what order.
     */
    private CacheControlHttpsConnectionPerformer.Client client(String oldETag) {
        return new CacheControlHttpsConnectionPerformer.Client() {
            @Override
            public String getOldETag() {
                return oldETag;
            }

            @Override
            public void onResponse(String eTag, String data) {
                events.add("response " + eTag + " " + data);
            }

            @Override
            public void onNotModified() {
                events.add("not modified");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        };
    }

    @Test
    public void fetchesThenRevalidatesWithETag() throws Exception {
        // Queued responses are served in order: 200 to the first request, 304 to the second.
        server.enqueue(new MockResponse().setResponseCode(200).setHeader("ETag", "\"v1\"").setBody("{\"a\":1}"));
        server.enqueue(new MockResponse().setResponseCode(304));
        // A null socket factory is passed; the URL here is plain http.
        CacheControlHttpsConnectionPerformer performer = new CacheControlHttpsConnectionPerformer(null);
        String url = server.url("/config").toString();

        // An empty old ETag sends no If-None-Match header.
        performer.requestWithETag(url, client(""));
        // The stored ETag, quotes included, goes out as If-None-Match; the 304 reaches
        // onNotModified with no data.
        performer.requestWithETag(url, client("\"v1\""));

        assertEquals(List.of("response \"v1\" {\"a\":1}", "not modified"), events);
        // takeRequest returns the requests in the order they arrived.
        RecordedRequest first = server.takeRequest();
        assertEquals("GET", first.getMethod());
        assertNull(first.getHeader("If-None-Match"));
        assertEquals("\"v1\"", server.takeRequest().getHeader("If-None-Match"));
    }

    @Test
    public void otherStatusesAndUnreachableServerReportError() throws Exception {
        // A 500 is neither 200 nor 304, so it reports an error.
        server.enqueue(new MockResponse().setResponseCode(500));
        CacheControlHttpsConnectionPerformer performer = new CacheControlHttpsConnectionPerformer(null);
        performer.requestWithETag(server.url("/config").toString(), client(null));
        // The URL is taken while the server runs; once it is shut down the connection fails and is
        // also reported as an error, not thrown.
        String url = server.url("/config").toString();
        server.shutdown();
        performer.requestWithETag(url, client(null));

        assertEquals(List.of("error", "error"), events);
    }

    @Test
    public void httpsRequestsUseTheCallersSocketFactory() throws Exception {
        List<String> hosts = new ArrayList<>();
        SSLSocketFactory base = (SSLSocketFactory) SSLSocketFactory.getDefault();
        // Only the layering overload, which opens TLS over an existing socket, records the host;
        // the others pass straight through.
        SSLSocketFactory own = new SSLSocketFactory() {
            public String[] getDefaultCipherSuites() { return base.getDefaultCipherSuites(); }
            public String[] getSupportedCipherSuites() { return base.getSupportedCipherSuites(); }
            public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
                hosts.add(host);
                return base.createSocket(s, host, port, autoClose);
            }
            public Socket createSocket(String host, int port) throws IOException { return base.createSocket(host, port); }
            public Socket createSocket(String host, int port, InetAddress local, int localPort) throws IOException { return base.createSocket(host, port, local, localPort); }
            public Socket createSocket(InetAddress host, int port) throws IOException { return base.createSocket(host, port); }
            public Socket createSocket(InetAddress host, int port, InetAddress local, int localPort) throws IOException { return base.createSocket(host, port, local, localPort); }
        };
        // The test server hangs up at once, so the handshake fails after the factory is asked.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        // An https URL to the plain test server makes the connection go through the given factory.
        new CacheControlHttpsConnectionPerformer(own).requestWithETag("https://" + server.getHostName() + ":" + server.getPort() + "/config", client(null));

        // One entry shows the factory was asked exactly once, for the server's host.
        assertEquals(List.of(server.getHostName()), hosts);
        assertEquals(List.of("error"), events);
    }
}
