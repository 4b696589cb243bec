package com.amazon.identity.auth.device.MAPClientLib;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int delay_fade_anim = 2130772000;

        private anim() {
        }
    }

    public static final class layout {
        public static final int apwebviewlayout = 2131624007;
        public static final int authchallengehandleactivitylayout = 2131624015;
        public static final int enrollwebviewlayout = 2131624199;
        public static final int getauthenticatorresultsactivitylayout = 2131624268;
        public static final int signupandenrollwebviewlayout = 2131624669;

        private layout() {
        }
    }

    public static final class id {
        public static final int apimageview = 2131428076;
        public static final int apparentlayout = 2131428081;
        public static final int approgressbar = 2131428083;
        public static final int apspinner_progressbar = 2131428084;
        public static final int apwebview = 2131428085;
        public static final int authchallengehandleactivitywebview = 2131428117;
        public static final int enrollwebview = 2131428553;
        public static final int signupandenrollwebview = 2131429984;

        private id() {
        }
    }

    public static final class style {
        public static final int TransparentActivityTheme = 2132083557;

        private style() {
        }
    }

    public static final class integer {
        public static final int config_maskLocaleOrientationKeyboardKeyboardHiddenLayoutDirectionScreenSize = 2131492875;

        private integer() {
        }
    }
}
