package com.lorbelia.plugin.alertbutton;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int pull_in_left = 2130771993;
        public static int pull_in_right = 2130771994;
        public static int push_out_left = 2130771995;
        public static int push_out_right = 2130771996;

        private anim() {
        }
    }

    public static final class array {
        public static int pref_alert_power_button_trigger_count_titles = 2130903040;
        public static int pref_alert_power_button_trigger_count_values = 2130903041;
        public static int pref_alert_send_delay_list_titles = 2130903042;
        public static int pref_alert_send_delay_list_values = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static int progressShield = 2131099739;

        private color() {
        }
    }

    public static final class dimen {
        public static int activity_horizontal_margin = 2131165265;
        public static int activity_vertical_margin = 2131165266;
        public static int alert_button_diameter = 2131165267;
        public static int alert_buttons_distance = 2131165268;

        private dimen() {
        }
    }

    public static final class drawable {
        public static int alert_circle = 2131230800;
        public static int alert_circle_pressed = 2131230801;
        public static int alert_clear_circle = 2131230802;
        public static int alert_clear_circle_pressed = 2131230803;
        public static int btn_alert = 2131230804;
        public static int btn_alert_clear = 2131230805;
        public static int ic_car = 2131230844;
        public static int ic_event_alert = 2131230845;
        public static int ic_fire = 2131230846;
        public static int ic_geo = 2131230847;
        public static int ic_medical = 2131230850;
        public static int ic_security = 2131230851;
        public static int img_notification = 2131230855;
        public static int img_power_press_hint = 2131230856;
        public static int img_power_press_ok = 2131230857;
        public static int img_shortcut = 2131230858;

        private drawable() {
        }
    }

    public static final class id {
        public static int btn_alert = 2131296326;
        public static int btn_alert_car = 2131296327;
        public static int btn_alert_fire = 2131296328;
        public static int btn_alert_guard = 2131296329;
        public static int btn_alert_medical = 2131296330;
        public static int btn_cancel = 2131296331;
        public static int btn_master_done = 2131296332;
        public static int btn_master_ntf_next = 2131296333;
        public static int btn_master_pwr_next = 2131296334;
        public static int btn_master_skip_2 = 2131296335;
        public static int btn_start_app = 2131296336;
        public static int chronometer = 2131296344;
        public static int cnt_inactive = 2131296347;
        public static int cnt_root = 2131296348;
        public static int cnt_switcher = 2131296349;
        public static int container = 2131296351;
        public static int fragment_container = 2131296373;
        public static int img_power_press = 2131296388;
        public static int lbl_hint = 2131296392;
        public static int lbl_location = 2131296393;
        public static int lbl_master_notification_warn = 2131296394;
        public static int lbl_master_power_hint = 2131296395;
        public static int lbl_master_power_hint_warn = 2131296396;
        public static int lbl_master_shortcut_hint = 2131296397;
        public static int lbl_pp = 2131296398;
        public static int lbl_title = 2131296399;
        public static int main = 2131296408;
        public static int progress = 2131296425;
        public static int settings_container = 2131296455;
        public static int view_alert_master_notification = 2131296510;
        public static int view_alert_master_shortcut = 2131296511;
        public static int view_alert_master_test_power_btn = 2131296512;
        public static int view_alert_master_test_power_btn_ok = 2131296513;
        public static int view_progress = 2131296514;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_alert_trigger_button = 2131492892;
        public static int activity_alert_wizard = 2131492893;
        public static int activity_settings = 2131492895;
        public static int fragment_alert_enable = 2131492900;
        public static int fragment_alert_trigger_button = 2131492901;
        public static int fragment_gps_access = 2131492902;
        public static int include_progress_shield = 2131492906;
        public static int view_alert_master_notification = 2131492935;
        public static int view_alert_master_shortcut = 2131492936;
        public static int view_alert_master_test_power_btn = 2131492937;
        public static int view_alert_master_test_power_btn_ok = 2131492938;

        private layout() {
        }
    }

    public static final class raw {
        public static int alert = 2131623936;

        private raw() {
        }
    }

    public static final class string {
        public static int alert_ok = 2131689499;
        public static int alert_sos = 2131689500;
        public static int alert_type_car = 2131689501;
        public static int alert_type_fire = 2131689502;
        public static int alert_type_guard = 2131689503;
        public static int alert_type_medical = 2131689504;
        public static int btn_master_done = 2131689510;
        public static int btn_master_next = 2131689511;
        public static int btn_master_skip = 2131689512;
        public static int btn_request_geo = 2131689513;
        public static int btn_start_app = 2131689514;
        public static int lbl_alert_btn_cancel_alert_sending = 2131689552;
        public static int lbl_alert_btn_reset_alert = 2131689553;
        public static int lbl_alert_button_service_not_running = 2131689554;
        public static int lbl_alert_call_in_s = 2131689555;
        public static int lbl_alert_hint_touch_to_cancel_alert = 2131689556;
        public static int lbl_alert_hint_touch_to_send_alert = 2131689557;
        public static int lbl_alert_hint_touch_to_send_alert_now = 2131689558;
        public static int lbl_enable_background_location_access = 2131689561;
        public static int lbl_master_notification_hint = 2131689562;
        public static int lbl_master_notification_warn = 2131689563;
        public static int lbl_master_power_hint = 2131689564;
        public static int lbl_master_power_hint_warn = 2131689565;
        public static int lbl_master_power_ok = 2131689566;
        public static int lbl_master_power_ok_hint = 2131689567;
        public static int lbl_master_shortcut_hint = 2131689568;
        public static int lbl_missing_geo_background_permission = 2131689569;
        public static int lbl_missing_geo_permissions = 2131689570;
        public static int lbl_notification_channel_alert = 2131689571;
        public static int lbl_notification_channel_background = 2131689572;
        public static int lbl_notification_channel_main = 2131689573;
        public static int lbl_notification_geo_tracker_enabled = 2131689574;
        public static int lbl_privacy_policy = 2131689575;
        public static int msg_alert_running = 2131689585;
        public static int msg_alert_running_hint = 2131689586;
        public static int pref_alert_power_button_trigger_count_title = 2131689592;
        public static int pref_alert_power_button_trigger_hint = 2131689593;
        public static int pref_alert_power_button_trigger_title = 2131689594;
        public static int pref_alert_show_notification_hint = 2131689595;
        public static int pref_alert_show_notification_hint_v26 = 2131689596;
        public static int pref_alert_show_notification_title = 2131689597;
        public static int pref_header_alerts = 2131689598;
        public static int pref_header_alerts_screen = 2131689599;
        public static int pref_title_alert_send_delay = 2131689600;
        public static int shortcut_alert = 2131689604;

        private string() {
        }
    }

    public static final class xml {
        public static int pref_alerts = 2131886084;

        private xml() {
        }
    }
}
