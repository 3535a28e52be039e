// Stand-in for the GDT ad SDK's express ad size.
package com.qq.e.ads.nativ;

public class ADSize {

    public static final int AUTO_HEIGHT = -1;

    /**
     * Both values are dropped, unlike GDT, which keeps them.
     */
    public ADSize(int width, int height) {
    }
}
