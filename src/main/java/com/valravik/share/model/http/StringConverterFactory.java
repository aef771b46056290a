/*
 * Lets Retrofit return a response body as a plain String. Every other type is left to later
 * converter factories such as Gson.
 */
package com.valravik.share.model.http;

import com.valravik.share.image.Logger;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class StringConverterFactory extends Converter.Factory {

    public static Converter.Factory create() {
        return new StringConverterFactory();
    }

    // We only need to convert String
    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        Logger.getInstance().log("type: "+type);
        // Only the exact String class matches; a type like List<String> does not.
        if (type == String.class) {
            return StringResponseConverter.INSTANCE;
        }
        // Null tells Retrofit this factory cannot convert the type, so it moves on to the next
        // one.
        return null;
    }

    static class StringResponseConverter implements Converter<ResponseBody, String> {
        private static final StringResponseConverter INSTANCE = new StringResponseConverter();

        @Override public String convert(ResponseBody value) throws IOException {
            // string() reads the whole body into memory and closes it.
            return value.string();
        }
    }
}
