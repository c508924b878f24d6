/*
 * Returns true only for a non-empty array whose elements are all zero.
 */
package app.phrase;

public class IntArrays {

    public static boolean isAllZero(int[] array){
        if (array.length < 1)
            return false;
        for(int i: array)
            if (i != 0)
                return false;

        return true;
    }

}
