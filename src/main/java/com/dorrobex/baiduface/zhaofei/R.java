package com.dorrobex.baiduface.zhaofei;

public final class R {
    public static final class attr {
        public static final int background_color = 2130771979;
        public static final int font = 2130771976;
        public static final int fontProviderAuthority = 2130771969;
        public static final int fontProviderCerts = 2130771972;
        public static final int fontProviderFetchStrategy = 2130771973;
        public static final int fontProviderFetchTimeout = 2130771974;
        public static final int fontProviderPackage = 2130771970;
        public static final int fontProviderQuery = 2130771971;
        public static final int fontStyle = 2130771975;
        public static final int fontWeight = 2130771977;
        public static final int hole_radius = 2130771978;
        public static final int radius_x = 2130771980;
        public static final int radius_y = 2130771981;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131165184;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131296256;
        public static final int notification_icon_bg_color = 2131296257;
        public static final int notification_material_background_media_default_color = 2131296258;
        public static final int primary_text_default_material_dark = 2131296259;
        public static final int ripple_material_light = 2131296260;
        public static final int secondary_text_default_material_dark = 2131296261;
        public static final int secondary_text_default_material_light = 2131296262;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131230728;
        public static final int compat_button_inset_vertical_material = 2131230729;
        public static final int compat_button_padding_horizontal_material = 2131230730;
        public static final int compat_button_padding_vertical_material = 2131230731;
        public static final int compat_control_corner_material = 2131230732;
        public static final int notification_action_icon_size = 2131230739;
        public static final int notification_action_text_size = 2131230740;
        public static final int notification_big_circle_margin = 2131230741;
        public static final int notification_content_margin_start = 2131230721;
        public static final int notification_large_icon_height = 2131230742;
        public static final int notification_large_icon_width = 2131230743;
        public static final int notification_main_column_padding_top = 2131230722;
        public static final int notification_media_narrow_margin = 2131230723;
        public static final int notification_right_icon_size = 2131230744;
        public static final int notification_right_side_padding_top = 2131230720;
        public static final int notification_small_icon_background_padding = 2131230745;
        public static final int notification_small_icon_size_as_large = 2131230746;
        public static final int notification_subtext_size = 2131230747;
        public static final int notification_top_pad = 2131230748;
        public static final int notification_top_pad_large_text = 2131230749;
    }

    public static final class drawable {
        public static final int bottom_mask = 2130837520;
        public static final int detect_back = 2130837523;
        public static final int face_mask = 2130837524;
        public static final int notification_action_background = 2130837551;
        public static final int notification_bg = 2130837552;
        public static final int notification_bg_low = 2130837553;
        public static final int notification_bg_low_normal = 2130837554;
        public static final int notification_bg_low_pressed = 2130837555;
        public static final int notification_bg_normal = 2130837556;
        public static final int notification_bg_normal_pressed = 2130837557;
        public static final int notification_icon_background = 2130837558;
        public static final int notification_template_icon_bg = 2130837570;
        public static final int notification_template_icon_low_bg = 2130837571;
        public static final int notification_tile_bg = 2130837559;
        public static final int notify_panel_notification_icon_bg = 2130837560;
        public static final int scan_center = 2130837561;
    }

    public static final class id {
        public static final int action0 = 2131493023;
        public static final int action_container = 2131493020;
        public static final int action_divider = 2131493027;
        public static final int action_image = 2131493021;
        public static final int action_text = 2131493022;
        public static final int actions = 2131493037;
        public static final int async = 2131492882;
        public static final int blocking = 2131492883;
        public static final int bottomIv = 2131492915;
        public static final int cancel_action = 2131493024;
        public static final int chronometer = 2131493032;
        public static final int closeIv = 2131492912;
        public static final int debugIv = 2131492916;
        public static final int end_padder = 2131493039;
        public static final int face_mask1 = 2131492908;
        public static final int face_mask2 = 2131492910;
        public static final int forever = 2131492884;
        public static final int icon = 2131493034;
        public static final int icon_group = 2131493038;
        public static final int info = 2131493033;
        public static final int italic = 2131492885;
        public static final int line1 = 2131492875;
        public static final int line3 = 2131492876;
        public static final int liveness_face_round = 2131492907;
        public static final int liveness_root_layout = 2131492905;
        public static final int media_actions = 2131493026;
        public static final int normal = 2131492886;
        public static final int notification_background = 2131493035;
        public static final int notification_main_column = 2131493029;
        public static final int notification_main_column_container = 2131493028;
        public static final int preview_view = 2131492906;
        public static final int remind_text_view = 2131492913;
        public static final int right_icon = 2131493036;
        public static final int right_side = 2131493030;
        public static final int root_view = 2131492909;
        public static final int scanIv = 2131492911;
        public static final int status_bar_latest_event_content = 2131493025;
        public static final int text = 2131492878;
        public static final int text2 = 2131492879;
        public static final int time = 2131493031;
        public static final int title = 2131492880;
        public static final int bottom_text_view = 2131492914;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558400;
        public static final int status_bar_notification_info_maxnum = 2131558406;
    }

    public static final class layout {
        public static final int baiduface_login_detected = 2130903045;
        public static final int baiduface_nouilogin_detected = 2130903046;
        public static final int baiduface_ui2_detected = 2130903047;
        public static final int notification_action = 2130903087;
        public static final int notification_action_tombstone = 2130903088;
        public static final int notification_media_action = 2130903089;
        public static final int notification_media_cancel_action = 2130903090;
        public static final int notification_template_big_media = 2130903091;
        public static final int notification_template_big_media_custom = 2130903092;
        public static final int notification_template_big_media_narrow = 2130903093;
        public static final int notification_template_big_media_narrow_custom = 2130903094;
        public static final int notification_template_custom_big = 2130903095;
        public static final int notification_template_icon_group = 2130903096;
        public static final int notification_template_lines_media = 2130903097;
        public static final int notification_template_media = 2130903098;
        public static final int notification_template_media_custom = 2130903099;
        public static final int notification_template_part_chronometer = 2130903100;
        public static final int notification_template_part_time = 2130903101;
    }

    public static final class raw {
        public static final int detect_face_in_en = 2131034112;
        public static final int detect_face_in_ml = 2131034113;
        public static final int detect_face_in_zh = 2131034114;
        public static final int face_good_en = 2131034115;
        public static final int face_good_ml = 2131034116;
        public static final int face_good_zh = 2131034117;
        public static final int liveness_eye_en = 2131034118;
        public static final int liveness_eye_ml = 2131034119;
        public static final int liveness_eye_zh = 2131034120;
        public static final int liveness_head_down_en = 2131034121;
        public static final int liveness_head_down_ml = 2131034122;
        public static final int liveness_head_down_zh = 2131034123;
        public static final int liveness_head_left_en = 2131034124;
        public static final int liveness_head_left_ml = 2131034125;
        public static final int liveness_head_left_right_en = 2131034126;
        public static final int liveness_head_left_right_ml = 2131034127;
        public static final int liveness_head_left_right_zh = 2131034128;
        public static final int liveness_head_left_zh = 2131034129;
        public static final int liveness_head_right_en = 2131034130;
        public static final int liveness_head_right_ml = 2131034131;
        public static final int liveness_head_right_zh = 2131034132;
        public static final int liveness_head_up_en = 2131034133;
        public static final int liveness_head_up_ml = 2131034134;
        public static final int liveness_head_up_zh = 2131034135;
        public static final int liveness_mouth_en = 2131034136;
        public static final int liveness_mouth_ml = 2131034137;
        public static final int liveness_mouth_zh = 2131034138;
    }

    public static final class string {
        public static final int app_name = 2131099659;
        public static final int detect_face_in = 2131099690;
        public static final int detect_head_down = 2131099691;
        public static final int detect_head_left = 2131099692;
        public static final int detect_head_right = 2131099693;
        public static final int detect_head_up = 2131099694;
        public static final int detect_keep = 2131099695;
        public static final int detect_left_eye_close = 2131099696;
        public static final int detect_low_light = 2131099697;
        public static final int detect_no_face = 2131099698;
        public static final int detect_occ_chin = 2131099699;
        public static final int detect_occ_face = 2131099700;
        public static final int detect_occ_left_check = 2131099701;
        public static final int detect_occ_left_eye = 2131099702;
        public static final int detect_occ_mouth = 2131099703;
        public static final int detect_occ_nose = 2131099704;
        public static final int detect_occ_right_check = 2131099705;
        public static final int detect_occ_right_eye = 2131099706;
        public static final int detect_right_eye_close = 2131099707;
        public static final int detect_standard = 2131099708;
        public static final int detect_timeout = 2131099709;
        public static final int detect_zoom_in = 2131099710;
        public static final int detect_zoom_out = 2131099711;
        public static final int liveness_eye = 2131099716;
        public static final int liveness_eye_left = 2131099717;
        public static final int liveness_eye_right = 2131099718;
        public static final int liveness_good = 2131099719;
        public static final int liveness_head_down = 2131099720;
        public static final int liveness_head_left = 2131099721;
        public static final int liveness_head_left_right = 2131099722;
        public static final int liveness_head_right = 2131099723;
        public static final int liveness_head_up = 2131099724;
        public static final int liveness_mouth = 2131099725;
        public static final int status_bar_notification_info_overflow = 2131099648;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361792;
        public static final int TextAppearance_Compat_Notification_Info = 2131361793;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361794;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131361803;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131361804;
        public static final int TextAppearance_Compat_Notification_Media = 2131361795;
        public static final int TextAppearance_Compat_Notification_Time = 2131361796;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361797;
        public static final int TextAppearance_Compat_Notification_Title = 2131361798;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361799;
        public static final int Widget_Compat_NotificationActionContainer = 2131361800;
        public static final int Widget_Compat_NotificationActionText = 2131361801;
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{attr.fontProviderAuthority, attr.fontProviderPackage, attr.fontProviderQuery, attr.fontProviderCerts, attr.fontProviderFetchStrategy, attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FrameLayoutWithHole_background_color = 1;
        public static final int FrameLayoutWithHole_hole_radius = 0;
        public static final int FrameLayoutWithHole_radius_x = 2;
        public static final int FrameLayoutWithHole_radius_y = 3;
        public static final int[] FrameLayoutWithHole = new int[]{attr.hole_radius, attr.background_color, attr.radius_x, attr.radius_y};

        static {
            FontFamilyFont = new int[]{attr.fontStyle, attr.font, attr.fontWeight};
        }
    }
}
