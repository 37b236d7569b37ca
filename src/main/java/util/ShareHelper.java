/*
 * Decimal arithmetic on doubles: each operand goes through Double.toString into BigDecimal, so
 * subtract(0.3, 0.1, 2) gives 0.2, not 0.19999999999999998. Results are rounded half-up to scale.
 */
package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Decimal arithmetic for the gauges, rounded half-up to the given scale.
 */
public final class ShareHelper {
    public static double subtract(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).subtract(new BigDecimal(Double.toString(b))).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiply(double a, double b, int scale) {
        return new BigDecimal(Double.toString(a)).multiply(new BigDecimal(Double.toString(b))).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double divide(double a, double b, int scale) {
        // A b of 0 makes BigDecimal.divide throw ArithmeticException.
        return new BigDecimal(Double.toString(a)).divide(new BigDecimal(Double.toString(b)), scale, RoundingMode.HALF_UP).doubleValue();
    }
}
