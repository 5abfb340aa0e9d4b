package androidx.core;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int alpha = 2130837610;
        public static final int font = 2130837691;
        public static final int fontProviderAuthority = 2130837693;
        public static final int fontProviderCerts = 2130837694;
        public static final int fontProviderFetchStrategy = 2130837695;
        public static final int fontProviderFetchTimeout = 2130837696;
        public static final int fontProviderPackage = 2130837697;
        public static final int fontProviderQuery = 2130837698;
        public static final int fontStyle = 2130837699;
        public static final int fontVariationSettings = 2130837700;
        public static final int fontWeight = 2130837701;
        public static final int ttcIndex = 2130837841;
    }

    public static final class color {
        private color() {
        }

        public static final int notification_action_color_filter = 2130968673;
        public static final int notification_icon_bg_color = 2130968674;
        public static final int ripple_material_light = 2130968684;
        public static final int secondary_text_default_material_light = 2130968686;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int compat_button_inset_horizontal_material = 2131034189;
        public static final int compat_button_inset_vertical_material = 2131034190;
        public static final int compat_button_padding_horizontal_material = 2131034191;
        public static final int compat_button_padding_vertical_material = 2131034192;
        public static final int compat_control_corner_material = 2131034193;
        public static final int compat_notification_large_icon_max_height = 2131034194;
        public static final int compat_notification_large_icon_max_width = 2131034195;
        public static final int notification_action_icon_size = 2131034244;
        public static final int notification_action_text_size = 2131034245;
        public static final int notification_big_circle_margin = 2131034246;
        public static final int notification_content_margin_start = 2131034247;
        public static final int notification_large_icon_height = 2131034248;
        public static final int notification_large_icon_width = 2131034249;
        public static final int notification_main_column_padding_top = 2131034250;
        public static final int notification_media_narrow_margin = 2131034251;
        public static final int notification_right_icon_size = 2131034252;
        public static final int notification_right_side_padding_top = 2131034253;
        public static final int notification_small_icon_background_padding = 2131034254;
        public static final int notification_small_icon_size_as_large = 2131034255;
        public static final int notification_subtext_size = 2131034256;
        public static final int notification_top_pad = 2131034257;
        public static final int notification_top_pad_large_text = 2131034258;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int notification_action_background = 2131099922;
        public static final int notification_bg = 2131099923;
        public static final int notification_bg_low = 2131099924;
        public static final int notification_bg_low_normal = 2131099925;
        public static final int notification_bg_low_pressed = 2131099926;
        public static final int notification_bg_normal = 2131099927;
        public static final int notification_bg_normal_pressed = 2131099928;
        public static final int notification_icon_background = 2131099929;
        public static final int notification_template_icon_bg = 2131099930;
        public static final int notification_template_icon_low_bg = 2131099931;
        public static final int notification_tile_bg = 2131099932;
        public static final int notify_panel_notification_icon_bg = 2131099933;
    }

    public static final class id {
        private id() {
        }

        public static final int action_container = 2131165198;
        public static final int action_divider = 2131165200;
        public static final int action_image = 2131165201;
        public static final int action_text = 2131165207;
        public static final int actions = 2131165208;
        public static final int async = 2131165402;
        public static final int blocking = 2131165408;
        public static final int chronometer = 2131165429;
        public static final int forever = 2131165482;
        public static final int icon = 2131165487;
        public static final int icon_group = 2131165488;
        public static final int info = 2131165493;
        public static final int italic = 2131165496;
        public static final int line1 = 2131165506;
        public static final int line3 = 2131165507;
        public static final int normal = 2131165568;
        public static final int notification_background = 2131165569;
        public static final int notification_main_column = 2131165573;
        public static final int notification_main_column_container = 2131165574;
        public static final int right_icon = 2131165619;
        public static final int right_side = 2131165620;
        public static final int tag_transition_group = 2131165655;
        public static final int tag_unhandled_key_event_manager = 2131165656;
        public static final int tag_unhandled_key_listeners = 2131165657;
        public static final int text = 2131165659;
        public static final int text2 = 2131165660;
        public static final int time = 2131165664;
        public static final int title = 2131165665;
    }

    public static final class integer {
        private integer() {
        }

        public static final int status_bar_notification_info_maxnum = 2131230724;
    }

    public static final class layout {
        private layout() {
        }

        public static final int notification_action = 2131296409;
        public static final int notification_action_tombstone = 2131296410;
        public static final int notification_template_custom_big = 2131296411;
        public static final int notification_template_icon_group = 2131296412;
        public static final int notification_template_part_chronometer = 2131296413;
        public static final int notification_template_part_time = 2131296414;
    }

    public static final class string {
        private string() {
        }

        public static final int status_bar_notification_info_overflow = 2131427527;
    }

    public static final class style {
        private style() {
        }

        public static final int TextAppearance_Compat_Notification = 2131493103;
        public static final int TextAppearance_Compat_Notification_Info = 2131493104;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131493105;
        public static final int TextAppearance_Compat_Notification_Time = 2131493106;
        public static final int TextAppearance_Compat_Notification_Title = 2131493107;
        public static final int Widget_Compat_NotificationActionContainer = 2131493211;
        public static final int Widget_Compat_NotificationActionText = 2131493212;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] ColorStateListItem = {16843173, 16843551, 2130837610};
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int[] FontFamily = {2130837693, 2130837694, 2130837695, 2130837696, 2130837697, 2130837698};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130837691, 2130837699, 2130837700, 2130837701, 2130837841};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
    }
}
