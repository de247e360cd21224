package com.lanreza.kaman_android.core.events;

import com.google.a.ax;
import com.google.a.az;
import com.google.a.bc;
import com.google.a.be;
import com.google.a.bh;
import com.google.a.bk;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns any JSON tree into plain Java values: null, Boolean, String, Integer, Long, Double, Map or
 * Object[].
 */
public class ObjectDeserializer implements bc<Object> {

	@Override
	public Object b(be element, Type type, az ctx) {
		if(element.r() ) {
			return null;
		}
		else if(element.q() ) {
			return parsePrimitive(element.u() );
		}
		else if(element.o() ) {
			return parseObject(element.t(), ctx);
		}
		else {
			return parseArray(element.s(), ctx);
		}
	}

	private Object parsePrimitive(bk prim){
		if(prim.a() ) {
			return prim.m();
		}
		else if(prim.x() ) {
			return prim.c();
		}

		// must be a number
		BigDecimal bigDec = prim.e();
		try { // see if it fits an int
			bigDec.toBigIntegerExact();
			try { return bigDec.intValueExact(); }
			catch(ArithmeticException e) { }
			return bigDec.longValue();
		}
		catch(ArithmeticException e) { }
		return bigDec.doubleValue();
	}

	private Object parseArray(ax array, az ctx) {
		// Arrays come back as Object[] of the same length, not as a List.
		Object[] arr = new Object[array.a()];
		for(int i = 0; i < arr.length; i++) {
			if(array.a(i).q() ) {
				arr[i] = parsePrimitive(array.a(i).u() );
			}
			else {
				// Non-primitive elements go back through ctx as Object.
				arr[i] = ctx.a(array.a(i), Object.class);
			}
		}
		return arr;
	}

	private Object parseObject(bh element, az ctx) {
		Map<String, Object> map = new HashMap<String, Object>();
		// Nested objects recurse directly without ctx. HashMap does not keep the JSON key order.
		for(Map.Entry<String, be> entry : element.a() ) {
			if(entry.getValue().o() ) {
				map.put(entry.getKey(), parseObject(entry.getValue().t(), ctx) );
			}
			else if(entry.getValue().r() ) {
				map.put(entry.getKey(), null);
			}
			else if(entry.getValue().p() ) {
				map.put(entry.getKey(), parseArray(entry.getValue().s(), ctx) );
			}
			else if(entry.getValue().q() ) {
				map.put(entry.getKey(), parsePrimitive(entry.getValue().u() ) );
			}

		}
		return map;
	}
}
