/*
 * Static helper that reports whether an int array holds only zeros, treating an empty array as not
 * all zero.
 */
package unnamed;

public abstract class IntArrayUtils {

    public static boolean isAllZero(int input[]){
        int length = input.length;

        if(length < 1){
            return false;
        }

        for(int i=0; i<length; i++){
            if(input[i] != 0){
                return false;
            }
        }
        return true;
    }
}
