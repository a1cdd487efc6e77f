/*
 * Registered through FACTORY, the adapter takes over every value whose declared type is Object.
 * read walks the JSON recursively, building an ArrayList for arrays and a LinkedTreeMap for
 * objects, so nested numbers get the same handling. write passes each non-null value to the
 * adapter Gson has for its runtime class.
 */
package com.bravolin.resources.gson;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gson's adapter for fields typed Object, except that whole numbers stay whole: 12 reads as
 * Integer 12 (Long when it does not fit), not as Double 12.0, so ids and query values keep their
 * text form.
 */
public class ZdyTypeAdapter extends TypeAdapter<Object> {

    public static final TypeAdapterFactory FACTORY = new TypeAdapterFactory() {
        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only the exact Object type matches. Returning null lets Gson try its other factories
            // for all other types.
            if (type.getRawType() == Object.class) {
                return (TypeAdapter<T>) new ZdyTypeAdapter(gson);
            }
            return null;
        }
    };

    private final Gson gson;

    ZdyTypeAdapter(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // Keeps keys in the order they were read; a repeated name overwrites the earlier
                // value.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // nextString yields the number's literal text, so the type is chosen from its
                // form. 12 becomes Integer 12, 3000000000 (past 2147483647) becomes Long, and 12.0
                // or 1e3 become Double. A whole number beyond the long range makes Long.parseLong
                // throw NumberFormatException.
                String number = in.nextString();
                if (number.contains(".") || number.contains("e") || number.contains("E")) {
                    return Double.parseDouble(number);
                }
                long value = Long.parseLong(number);
                if (value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE) {
                    return (int) value;
                }
                return value;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                throw new IllegalStateException("unexpected token " + token);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        if (value == null) {
            out.nullValue();
            return;
        }
        // For a plain Object instance, Gson returns this adapter again. Writing through it would
        // recurse without end, so an empty JSON object is written instead.
        TypeAdapter<Object> adapter = (TypeAdapter<Object>) gson.getAdapter(value.getClass());
        if (adapter instanceof ZdyTypeAdapter) {
            out.beginObject();
            out.endObject();
            return;
        }
        adapter.write(out, value);
    }
}
