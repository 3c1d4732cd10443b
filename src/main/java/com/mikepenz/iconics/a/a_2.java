/*
 * Holds a styleable attribute array for IconicsImageView together with the index of each named
 * attribute within that array.
 */
package com.mikepenz.iconics.a;

public final class a_2 {
    public static final class a_3 {

        public static final int[] IconicsImageView = new int[]{2130772311, 2130772312, 2130772313, 2130772314};
        /**
         * Each constant is a position in the array above, for example iiv_size reads index 2.
         */
        public static final int IconicsImageView_iiv_color = 1;
        public static final int IconicsImageView_iiv_icon = 0;
        public static final int IconicsImageView_iiv_padding = 3;
        public static final int IconicsImageView_iiv_size = 2;
    }
}
