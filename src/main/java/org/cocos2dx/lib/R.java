package org.cocos2dx.lib;

public final class R {

    private R() {}

    public static final class string {
        public static final int done = 0x7f0b0099;
        public static final int go = 0x7f0b00a5;
        public static final int next = 0x7f0b00b4;
        public static final int search = 0x7f0b00bf;
        public static final int send = 0x7f0b00c2;

        private string() {}
    }
}
