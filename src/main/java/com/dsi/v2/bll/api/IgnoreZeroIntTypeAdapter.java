package com.dsi.v2.bll.api;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * For id fields: an id of 0 (not yet saved) is left out of the JSON instead of being sent as 0,
 * and a missing or null id reads back as 0.
 */
public class IgnoreZeroIntTypeAdapter extends TypeAdapter<Integer> {

    @Override
    public void write(JsonWriter out, Integer value) throws IOException {
        if (value == null || value == 0) {
            // With nulls not serialized, the writer drops the pending name as well.
            out.nullValue();
        } else {
            out.value(value);
        }
    }

    @Override
    public Integer read(JsonReader in) throws IOException {
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return 0;
        }
        if (in.peek() == JsonToken.STRING) {
            String text = in.nextString().trim();
            return text.isEmpty() ? 0 : Integer.parseInt(text);
        }
        return in.nextInt();
    }
}
