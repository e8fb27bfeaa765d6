/*
 * Serializes a value to UTF-8 JSON with Gson and wraps the bytes in an OkHttp RequestBody tagged
 * as application/json.
 */
package app.json;

import okio.Buffer;

import retrofit2.Converter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public final class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    public static final MediaType MEDIA_TYPE;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    static {
        MediaType mediaType = null;
        try {
            mediaType = MediaType.get("application/json; charset=UTF-8");
        } catch (IllegalArgumentException e) {
            // an unparsable media type leaves MEDIA_TYPE null
        }
        MEDIA_TYPE = mediaType;
    }

    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        Buffer buffer = new Buffer();
        // Characters go through a UTF-8 writer into an in-memory okio Buffer, so nothing touches
        // the network during conversion.
        OutputStreamWriter osw = new OutputStreamWriter(buffer.outputStream(), UTF_8);
        JsonWriter jsonWriter = gson.newJsonWriter(osw);
        adapter.write(jsonWriter, value);
        // Closing flushes both the JsonWriter and the OutputStreamWriter; without it, characters
        // still held by the writers would be missing from the bytes read next.
        jsonWriter.close();
        return RequestBody.create(buffer.readByteString(), MEDIA_TYPE);
    }
}
