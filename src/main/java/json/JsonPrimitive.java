/*
 * Holds one JSON scalar, a Boolean, Number or String, and rejects null in each constructor. It
 * converts between the three forms on request: asString and asBoolean fall back through the other
 * forms, and asNumber wraps strings for lazy parsing. equals and hashCode compare integral numbers
 * by long value and other numbers by double value. So Integer 5 and Long 5 are equal and both hash
 * to 5.
 */
package json;

import com.google.gson.internal.LazilyParsedNumber;

import text.StringBuilderUtil;

import java.io.Serializable;
import java.math.BigInteger;
import java.util.Objects;

public final class JsonPrimitive extends JsonElement {
    public final Serializable value;

    public final boolean asBoolean() {
        Serializable serializable = this.value;
        if (serializable instanceof Boolean) {
            return ((Boolean) serializable).booleanValue();
        }
        // Non-Boolean values go through asString. So "TRUE" in any letter case gives true, and
        // anything else, including the number 1, gives false.
        return Boolean.parseBoolean(asString());
    }

    public final String asString() {
        Serializable serializable = this.value;
        if (serializable instanceof String) {
            return (String) serializable;
        }
        if (serializable instanceof Number) {
            // asNumber returns a held Number unchanged, so the text is that Number's own toString.
            return asNumber().toString();
        }
        if (!(serializable instanceof Boolean)) {
            throw new AssertionError(StringBuilderUtil.newBuilder("Unexpected value type: ").append(this.value.getClass()).toString());
        }
        return ((Boolean) serializable).toString();
    }

    public JsonPrimitive(Boolean bool) {
        Objects.requireNonNull(bool);
        this.value = bool;
    }

    public JsonPrimitive(Number number) {
        Objects.requireNonNull(number);
        this.value = number;
    }

    public JsonPrimitive(String str) {
        Objects.requireNonNull(str);
        this.value = str;
    }

    /**
     * Only BigInteger, Long, Integer, Short and Byte count as integral. Double, Float, BigDecimal,
     * LazilyParsedNumber and numeric strings do not.
     */
    public static boolean isIntegral(JsonPrimitive jsonPrimitive) {
        Serializable serializable = jsonPrimitive.value;
        if (serializable instanceof Number) {
            Number number = (Number) serializable;
            if ((number instanceof BigInteger) || (number instanceof Long) || (number instanceof Integer) || (number instanceof Short) || (number instanceof Byte)) {
                return true;
            }
        }
        return false;
    }

    public final Number asNumber() {
        Serializable serializable = this.value;
        if (serializable instanceof Number) {
            return (Number) serializable;
        }
        if (serializable instanceof String) {
            // The string is wrapped, not parsed, so non-numeric text fails only when a value is
            // later read from the result.
            return new LazilyParsedNumber((String) serializable);
        }
        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        boolean z2 = false;
        if (this == obj) {
            return true;
        }
        if (obj == null || JsonPrimitive.class != obj.getClass()) {
            return false;
        }
        JsonPrimitive jsonPrimitive = (JsonPrimitive) obj;
        if (this.value == null) {
            if (jsonPrimitive.value != null) {
                z = false;
            }
            return z;
        } else if (isIntegral(this) && isIntegral(jsonPrimitive)) {
            if (asNumber().longValue() == jsonPrimitive.asNumber().longValue()) {
                z2 = true;
            }
            return z2;
        } else {
            Serializable serializable = this.value;
            // When either side is not a Number, plain equals applies, so the string "5" and the
            // number 5 are unequal.
            if (!(serializable instanceof Number) || !(jsonPrimitive.value instanceof Number)) {
                return serializable.equals(jsonPrimitive.value);
            }
            // A mixed pair such as Integer 5 and Double 5.0 lands here and is equal because both
            // become 5.0.
            double doubleValue = asNumber().doubleValue();
            double doubleValue2 = jsonPrimitive.asNumber().doubleValue();
            // NaN is treated as equal to NaN, unlike ==, so a NaN primitive still equals itself.
            if (doubleValue == doubleValue2 || (Double.isNaN(doubleValue) && Double.isNaN(doubleValue2))) {
                z2 = true;
            }
            return z2;
        }
    }

    @Override
    public final int hashCode() {
        long j;
        if (this.value == null) {
            return 31;
        }
        if (isIntegral(this)) {
            j = asNumber().longValue();
        } else {
            Serializable serializable = this.value;
            if (!(serializable instanceof Number)) {
                return serializable.hashCode();
            }
            j = Double.doubleToLongBits(asNumber().doubleValue());
        }
        // Folds the 64 bits into 32 by XORing the high half into the low half. For example, j = 5
        // gives 5.
        return (int) ((j >>> 32) ^ j);
    }
}
