/*
 * Stand-in for LubanOptions of the old PictureSelector library. Not the real package: it is not
 * served here. The settings of Luban-style compression; the app builds the default ones.
 */
package com.luck.picture.lib.compress;

public class LubanOptions {

    public static class Builder {

        public LubanOptions create() {
            return new LubanOptions();
        }
    }
}
