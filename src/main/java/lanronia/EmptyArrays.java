/*
 * Holds a single shared zero-length int array constant.
 */
package lanronia;

public abstract class EmptyArrays {
    public static final int[] ONLY_ALLOWED_TRAIT = {};
}
