package app.json;

import retrofit2.Converter;

import java.io.IOException;
import java.io.Reader;
import java.util.Objects;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;

import okhttp3.ResponseBody;

public final class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    public final Gson gson;
    public final TypeAdapter<T> adapter;

    public JsonResponseBodyConverter(Gson gson, TypeAdapter<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Reuse the body's cached reader, creating one with the body's charset if needed
        Reader reader = value.charStream();

        Objects.requireNonNull(gson);
        JsonReader jsonReader = new JsonReader(reader);
        // Strict parsing: lenient off before parsing begins.
        jsonReader.setLenient(false);

        try {
            return adapter.read(jsonReader);
        } finally {
            // The body is closed whether parsing succeeds or throws, so the response stream is
            // always released.
            value.close();
        }
    }
}
