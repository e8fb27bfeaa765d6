package app.json;

import fb.e_2;
import fb.f_2;

import hb.j_2;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.regex.Pattern;

import s8.i_2;
import s8.x_2;

import ua.a0_2;
import ua.c0_2;
import ua.u_2;

public final class JsonRequestBodyConverter<T> implements j_2<T, c0_2> {
    public static final u_2 MEDIA_TYPE;

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    static {
        // Reading this field forces the media-type class to initialise before the parse below
        // runs.
        Pattern pattern = u_2.a;
        u_2 mediaType = null;
        try {
            mediaType = u_2.b("application/json; charset=UTF-8");
        } catch (IllegalArgumentException e) {
            // an unparsable media type leaves MEDIA_TYPE null
        }
        // Stays null if parsing failed above, in which case request bodies are built with no
        // declared content type.
        MEDIA_TYPE = mediaType;
    }

    public final i_2 gson;
    public final x_2<T> adapter;

    public JsonRequestBodyConverter(i_2 gson, x_2<T> adapter) {
        this.gson = gson;
        this.adapter = adapter;
    }

    @Override
    public c0_2 a(T value) throws IOException {
        // Output is written as UTF-8 into an in-memory buffer, then copied out as a single request
        // body.
        f_2 buffer = new f_2();
        OutputStreamWriter osw = new OutputStreamWriter(new e_2(buffer), UTF_8);
        z8.c_2 jsonWriter = gson.d(osw);
        adapter.b(jsonWriter, value);
        // Closing the writer flushes everything buffered into the byte buffer; reading the bytes
        // before this point could miss the tail of the JSON.
        jsonWriter.close();
        return new a0_2(MEDIA_TYPE, buffer.w0());
    }
}
