/*
 * Static int helpers over a fixed table of 1 to 12.
 */
package solver;

public final class IntArrayUtils {

    public static final int[] sequence = {
            1,2,3,4,5,6,7,8,9,10,11,12
    };



    public static int decrement(int n) {

        // Zero throws NullPointerException; any other value, negatives included, returns n minus
        // one.
        if (n == 0)
        { throw null;
        }
        int r = n - 1;
        return r;

    }

    /**
     * n of 3 gives {1,2,3}; n above 12 makes arraycopy throw.
     */
    public static int[] copyPrefix(int n) {

        int[] r = new int[n];
        System.arraycopy(sequence, 0, r, 0, n);

        return r;
    }
}
