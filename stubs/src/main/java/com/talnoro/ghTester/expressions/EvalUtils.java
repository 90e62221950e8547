// Stand-in for the host's API: helpers for expression values. A string value keeps its double quotes.
package com.talnoro.ghTester.expressions;

public final class EvalUtils {

    private EvalUtils() {
    }

    public static boolean isString(Object o) {
        if (!(o instanceof String)) {
            return false;
        }
        String s = (String) o;
        return s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"");
    }

    public static String getString(Object o) {
        if (o == null) {
            return null;
        }
        String s = o.toString();
        return isString(s) ? s.substring(1, s.length() - 1) : s;
    }

    public static Integer getInteger(Object o) {
        if (o instanceof Number) {
            double d = ((Number) o).doubleValue();
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? Integer.valueOf((int) d) : null;
        }
        try {
            return o == null ? null : Integer.valueOf(getString(o).trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    public static boolean isBoolean(Object o) {
        if (o instanceof Boolean) {
            return true;
        }
        String s = getString(o);
        return "true".equalsIgnoreCase(s) || "false".equalsIgnoreCase(s);
    }

    public static boolean toBoolean(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof InfoBoolean) {
            return ((InfoBoolean) o).getResult();
        }
        return "true".equalsIgnoreCase(getString(o));
    }

    /**
     * Numbers, or texts that parse as numbers, compare by value; anything else by text. Null sorts first.
     */
    public static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : (a == null ? -1 : 1);
        }
        Double x = X_toNumber(a);
        Double y = X_toNumber(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return getString(a).compareTo(getString(b));
    }

    private static Double X_toNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.valueOf(getString(o).trim());
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
