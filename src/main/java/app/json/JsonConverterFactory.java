package app.json;

import hb.j_2;
import hb.y_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import s8.i_2;
import s8.x_2;

import ua.c0_2;
import ua.f0_2;

/**
 * Builds the JSON converters for both directions from one shared serializer, so request and
 * response bodies use the same adapters and settings.
 */
public final class JsonConverterFactory extends j_2.a_2 {
    public final i_2 gson;

    public JsonConverterFactory(i_2 gson) {
        this.gson = gson;
    }

    @Override
    public j_2<?, c0_2> a(Type type, Annotation[] parameterAnnotations,
                                                   Annotation[] methodAnnotations, y_2 retrofit) {
        // The adapter is looked up for the full declared type, so generic element types are kept.
        x_2<?> adapter = gson.b(new y8.a_2<>(type));
        return new JsonRequestBodyConverter<>(gson, adapter);
    }

    @Override
    public j_2<f0_2, ?> b(Type type, Annotation[] annotations, y_2 retrofit) {
        x_2<?> adapter = gson.b(new y8.a_2<>(type));
        return new JsonResponseBodyConverter<>(gson, adapter);
    }
}
