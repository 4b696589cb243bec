package com.sollevel.sdk.ui;

public final class R {
    private R() {
    }

    public static final class drawable {
        public static final int big_direction_end = 2131230887;
        public static final int big_direction_exit_left = 2131230888;
        public static final int big_direction_exit_right = 2131230889;
        public static final int big_direction_forward = 2131230890;
        public static final int big_direction_left = 2131230891;
        public static final int big_direction_right = 2131230892;
        public static final int big_directions_roundabout = 2131230893;
        public static final int big_directions_roundabout_l = 2131230894;
        public static final int big_directions_roundabout_l_lhs = 2131230895;
        public static final int big_directions_roundabout_lhs = 2131230896;
        public static final int big_directions_roundabout_r = 2131230897;
        public static final int big_directions_roundabout_r_lhs = 2131230898;
        public static final int big_directions_roundabout_s = 2131230899;
        public static final int big_directions_roundabout_s_lhs = 2131230900;
        public static final int big_directions_roundabout_u = 2131230901;
        public static final int big_directions_roundabout_u_lhs = 2131230902;
        public static final int big_directions_uturn = 2131230903;
        public static final int big_directions_uturn_lhs = 2131230904;

        private drawable() {
        }
    }

    public static final class id {
        public static final int wazeNavBarCloseButton = 2131430397;
        public static final int wazeNavBarDistance = 2131430398;
        public static final int wazeNavBarGeneralLayout = 2131430399;
        public static final int wazeNavBarInstruction = 2131430400;
        public static final int wazeNavBarNavigationLayout = 2131430402;
        public static final int wazeNavBarRoundaboutExitNumber = 2131430403;
        public static final int wazeNavBarStartWazeDescription = 2131430404;
        public static final int wazeNavBarStartWazeText = 2131430405;
        public static final int wazeNavBarStreetName = 2131430406;

        private id() {
        }
    }

    public static final class layout {
        public static final int waze_navigation_bar = 2131624759;

        private layout() {
        }
    }

    public static final class string {
        public static final int waze_nav_bar_see_waze_direction = 2132020023;

        private string() {
        }
    }

    public static final class style {
        public static final int WazeNavBarBlue = 2132083573;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954};
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130968945, 2130968955, 2130968956, 2130968957, 2130969437};
        public static final int[] WazeNavigationBar = new int[]{2130968903, 2130969158, 2130969159};
        public static final int WazeNavigationBar_enableBluetoothCheck = 0;
        public static final int WazeNavigationBar_navBarBackgroundColor = 1;
        public static final int WazeNavigationBar_navBarTextColor = 2;

        private styleable() {
        }
    }
}
