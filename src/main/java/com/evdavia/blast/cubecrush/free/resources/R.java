package com.evdavia.blast.cubecrush.free.resources;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int PRODUCT_64_KEY = 2131886085;
        public static final int application_id = 2131886169;
        public static final int facebook_client_token = 2131886216;
        public static final int fb_login_protocol_scheme = 2131886220;

        private string() {
        }
    }

    public static final class style {
        public static final int UnityThemeSelector_Transparent = 2131951939;

        private style() {
        }
    }

    public static final class xml {
        public static final int network_security_config = 2132082689;

        private xml() {
        }
    }
}
