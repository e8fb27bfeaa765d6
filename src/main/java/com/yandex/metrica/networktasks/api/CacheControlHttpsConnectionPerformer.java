/*
 * Fetches a URL over HTTPS through an HttpFetcher, sending the client's previous ETag, and reports
 * the outcome to a Client callback. A 200 reply passes the new ETag and body, a 304 signals
 * not-modified, and any other code or a thrown error ends in onError.
 */
package com.yandex.metrica.networktasks.api;

import com.yandex.metrica.network.Response;

import java.net.HttpURLConnection;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

import http.HttpFetcher;

public class CacheControlHttpsConnectionPerformer {

    public interface Client {
        String getOldETag();

        void onResponse(String eTag, String data);

        void onNotModified();

        void onError();
    }

    public final SSLSocketFactory sslSocketFactory;
    public final HttpFetcher httpFetcher;

    public CacheControlHttpsConnectionPerformer(SSLSocketFactory sslSocketFactory) {
        this.httpFetcher = new HttpFetcher();
        this.sslSocketFactory = sslSocketFactory;
    }

    /**
     * The flag records whether a success callback returned normally; if the fetch or that callback
     * throws, the Throwable is swallowed and onError is called afterwards.
     */
    public void requestWithETag(String url, Client client) {
        boolean hasBeenNotified = false;
        try {
            Response response = httpFetcher.fetch(client.getOldETag(), url, sslSocketFactory);
            switch (response.code) {
                case HttpURLConnection.HTTP_OK: {
                    String eTag = null;
                    List<String> eTagHeader = response.headers.get("ETag");
                    if (eTagHeader != null && eTagHeader.size() > 0) {
                        eTag = eTagHeader.get(0);
                    }
                    // A missing or empty ETag header becomes the empty string, so onResponse never
                    // receives a null tag.
                    if (eTag == null) {
                        eTag = "";
                    }
                    client.onResponse(eTag, response.responseData);
                    hasBeenNotified = true;
                    break;
                }
                case HttpURLConnection.HTTP_NOT_MODIFIED: {
                    client.onNotModified();
                    hasBeenNotified = true;
                }
                default: {
                    break;
                }
            }
        } catch (Throwable ignored) {
        }
        if (!hasBeenNotified) {
            client.onError();
        }
    }
}
