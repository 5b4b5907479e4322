/*
 * Gson serializer that writes whole-number Doubles as longs. For example, 5.0 becomes 5 while 5.5
 * stays 5.5.
 */
package com.dramenix.bi.params;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

// 整数值的Double按long输出，避免出现".0"
public final class DoubleSerializer implements JsonSerializer {
	public static final DoubleSerializer INSTANCE = new DoubleSerializer();

	private DoubleSerializer() {
	}

	@Override
	public final JsonElement serialize(Object src, Type typeOfSrc, JsonSerializationContext context) {
		Double value = (Double) src;
		// NaN fails this equality. Values outside long range are clamped by longValue and also
		// fail it, so both keep the Double form.
		return value.doubleValue() == (double) value.longValue() ? new JsonPrimitive(value.longValue()) : new JsonPrimitive(value);
	}
}
