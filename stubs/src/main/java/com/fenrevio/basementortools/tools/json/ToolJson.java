// Stand-in for the maker's library (not available): JSON conversions with Jackson.
package com.fenrevio.basementortools.tools.json;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.List;

public class ToolJson {

    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static Object readJson(String json, Class<?> c) throws ExceptionIO {
        try {
            return MAPPER.readValue(json, c);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static <T> List<T> readJsonList(String json, Class<T> c) throws ExceptionIO {
        try {
            return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, c));
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }

    public static String toJson(Object o) throws ExceptionIO {
        try {
            return MAPPER.writeValueAsString(o);
        } catch (IOException e) {
            throw new ExceptionIO(e);
        }
    }
}
