package com.library.utl;

public class StringHelper {

    /**
     * Text made only of spaces counts as not empty.
     */
    public static boolean IsEmptyOrNull(String text) {
        return text == null || text.length() == 0;
    }

}
