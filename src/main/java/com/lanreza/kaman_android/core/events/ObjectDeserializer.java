/*
 * Turns any JSON tree into plain Java values: null, Boolean, String, a number type, Object[] for
 * arrays and HashMap for objects. Objects recurse through parseObject directly, while
 * non-primitive array elements go back through the Gson context as Object.
 */
package com.lanreza.kaman_android.core.events;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class ObjectDeserializer implements JsonDeserializer<Object> {

	@Override
	public Object deserialize(JsonElement element, Type type, JsonDeserializationContext ctx) {
		if(element.isJsonNull() ) {
			return null;
		}
		else if(element.isJsonPrimitive() ) {
			return parsePrimitive(element.getAsJsonPrimitive() );
		}
		else if(element.isJsonObject() ) {
			return parseObject(element.getAsJsonObject(), ctx);
		}
		else {
			return parseArray(element.getAsJsonArray(), ctx);
		}
	}

	private Object parsePrimitive(JsonPrimitive prim){
		if(prim.isBoolean() ) {
			return prim.getAsBoolean();
		}
		else if(prim.isString() ) {
			return prim.getAsString();
		}

		// must be a number
		BigDecimal bigDec = prim.getAsBigDecimal();
		// Numbers narrow to the smallest fit: 42 becomes Integer, 3000000000 becomes Long, 1.5
		// becomes Double. 2.0 has a zero fraction, so toBigIntegerExact succeeds and it becomes
		// Integer 2.
		try { // see if it fits an int
			bigDec.toBigIntegerExact();
			try { return bigDec.intValueExact(); }
			catch(ArithmeticException e) { }
			return bigDec.longValue();
		}
		catch(ArithmeticException e) { }
		return bigDec.doubleValue();
	}

	private Object parseArray(JsonArray array, JsonDeserializationContext ctx) {
		Object[] arr = new Object[array.size()];
		for(int i = 0; i < arr.length; i++) {
			if(array.get(i).isJsonPrimitive() ) {
				arr[i] = parsePrimitive(array.get(i).getAsJsonPrimitive() );
			}
			else {
				// Nested objects and arrays inside an array are handed to the context as Object,
				// so their form depends on which deserializer Gson has for Object.
				arr[i] = ctx.deserialize(array.get(i), Object.class);
			}
		}
		return arr;
	}

	private Object parseObject(JsonObject element, JsonDeserializationContext ctx) {
		// HashMap does not keep the JSON key order.
		Map<String, Object> map = new HashMap<String, Object>();
		for(Map.Entry<String, JsonElement> entry : element.entrySet() ) {
			if(entry.getValue().isJsonObject() ) {
				map.put(entry.getKey(), parseObject(entry.getValue().getAsJsonObject(), ctx) );
			}
			else if(entry.getValue().isJsonNull() ) {
				map.put(entry.getKey(), null);
			}
			else if(entry.getValue().isJsonArray() ) {
				map.put(entry.getKey(), parseArray(entry.getValue().getAsJsonArray(), ctx) );
			}
			else if(entry.getValue().isJsonPrimitive() ) {
				map.put(entry.getKey(), parsePrimitive(entry.getValue().getAsJsonPrimitive() ) );
			}

		}
		return map;
	}
}
