package com.lorbelia.core;

public final class R {
    private R() {}

    public static final class string {
        public static int app_name = 2131689506;

        public static int msg_alert_sending_cancelled = 2131689587;

        public static int msg_alert_sending_error = 2131689588;

        private string() {}
    }

    public static final class xml {
        public static int report_provider_paths = 2131886085;

        private xml() {}
    }
}
