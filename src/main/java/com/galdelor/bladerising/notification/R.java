package com.galdelor.bladerising.notification;

public final class R {

    private R() {
    }

    public static final class color {

        public static int notification_color = 0x7f05005b;

        private color() {
        }
    }

    public static final class drawable {

        public static int notification_icon = 0x7f07007e;

        private drawable() {
        }
    }
}
