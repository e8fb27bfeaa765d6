package http;

import com.yandex.metrica.network.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * Makes one conditional GET: sends the old ETag, and reads the body only of a 200 answer.
 */
public final class HttpFetcher {

    public Response fetch(String oldETag, String url, SSLSocketFactory sslFactory) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("GET");
            // Redirects within one protocol are followed. HttpURLConnection does not follow a
            // redirect between http and https.
            connection.setInstanceFollowRedirects(true);
            // Only a non-empty ETag is sent. The server may then answer 304 with no body.
            if (oldETag != null && !oldETag.isEmpty()) {
                connection.setRequestProperty("If-None-Match", oldETag);
            }
            if (sslFactory != null && connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslFactory);
            }
            int code = connection.getResponseCode();
            // Header names are matched without case; the status line has a null name and is left out.
            Map<String, List<String>> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null) {
                    headers.put(header.getKey(), header.getValue());
                }
            }
            String body = "";
            // Any other code, such as 304, returns the headers with an empty body.
            if (code == HttpURLConnection.HTTP_OK) {
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                    // The body is decoded as UTF-8 whatever charset the server names.
                    body = new String(out.toByteArray(), StandardCharsets.UTF_8);
                }
            }
            return new Response(code, headers, body);
        } finally {
            // Runs on every path, including when getResponseCode throws.
            connection.disconnect();
        }
    }
}
