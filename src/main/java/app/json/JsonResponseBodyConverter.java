package app.json;

import hb.j_2;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.Objects;

import s8.i_2;
import s8.x_2;

import ua.f0_2;
import ua.u_2;

public final class JsonResponseBodyConverter<T> implements j_2<f0_2, T> {
    public final i_2 gson;
    public final x_2<T> adapter;

    public JsonResponseBodyConverter(i_2 gson, x_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public T a(f0_2 value) throws IOException {
        i_2 gson2 = gson;
        // Reuse the body's cached reader, creating one with the body's charset if needed
        Reader reader = value.a;
        if (reader == null) {
            u_2 contentType = value.x();
            // Uses the charset from the content type when one is given, otherwise the default held
            // in va.c_2.i.
            Charset charset = contentType != null ? contentType.a(va.c_2.i) : va.c_2.i;

            reader = new f0_2.a_2(value.U(),charset);
            value.a = reader;
        }

        Objects.requireNonNull(gson2);
        z8.a_2 jsonReader = new z8.a_2(reader);
        // Clears the reader flag in b before parsing begins.
        jsonReader.b = false;

        try {
            T result = adapter.a(jsonReader);
            return result;
        } finally {
            // The body is closed whether parsing succeeds or throws, so the response stream is
            // always released.
            value.close();
        }
    }
}
