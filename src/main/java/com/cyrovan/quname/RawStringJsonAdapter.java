/*
 * Lets Gson hold a String field as raw JSON text: it is written unescaped, and any JSON value read
 * back is returned as its text.
 */
package com.cyrovan.quname;

import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

class RawStringJsonAdapter extends TypeAdapter<String> {

	@Override
	public void write(JsonWriter out, String value) throws IOException {
		out.jsonValue(value);
	}

	@Override
	public String read(JsonReader in) throws IOException {
		return new JsonParser().parse(in).toString();
	}
}
