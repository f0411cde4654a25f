/*
 * A value type for a service region, identified by an integer code. Five constants cover codes 0
 * to 4, and getCountryCode maps them to two-letter codes. Equality and hashing depend only on
 * code, so new Region(2) equals DE.
 */
package app.agconnect;

import java.util.Arrays;

public final class Region {
    public static final Region UNKNOWN = new Region(0);
    public static final Region CN = new Region(1);
    public static final Region DE = new Region(2);
    public static final Region RU = new Region(3);
    public static final Region SG = new Region(4);

    public final int code;

    public Region(int code) {
        this.code = code;
    }

    public String getCountryCode() {
        switch (code) {
            case 1:
                return "CN";
            case 2:
                return "DE";
            case 3:
                return "RU";
            case 4:
                return "SG";
            case 0:
            default:
                // Any code outside 1 to 4, such as 7, maps to "UNKNOWN".
                return "UNKNOWN";
        }
    }

    /**
     * Compute a hash code using the hash codes of the underlying objects
     *
     * @param objects The objects
     * @return The hash code
     */
    public final int hash(Object... objects) {
        return Arrays.hashCode(objects);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        Region r = (Region) o;
        return code == r.code;
    }

    @Override
    public int hashCode() {
        // The code is boxed into a one-element array, and Arrays.hashCode returns 31 + code. For
        // DE that is 33.
        return hash(code);
    }
}
