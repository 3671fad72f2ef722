package com.dorrobex.baiduocr.zhaofei;

public final class R {
    public static final class attr {
        /**
         * 是否使用Camera2
         */
        public static final int enableCamera2 = 2130771968;
        public static final int fontProviderAuthority = 2130771969;
        public static final int fontProviderCerts = 2130771972;
        public static final int fontProviderFetchStrategy = 2130771973;
        public static final int fontProviderFetchTimeout = 2130771974;
        public static final int fontProviderPackage = 2130771970;
        public static final int fontProviderQuery = 2130771971;
        public static final int font = 2130771976;
        public static final int fontStyle = 2130771975;
        public static final int fontWeight = 2130771977;
        /**
         * 内容视图
         */
        public static final int contentView = 2130771987;
        /**
         * 正中央视图
         */
        public static final int centerView  = 2130771988;
        /**
         * 左下角视图
         */
        public static final int leftDownView = 2130771989;
        /**
         * 右上角视图
         */
        public static final int rightUpView = 2130771990;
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
        public static final int notification_right_side_padding_top = 2131230720;
        public static final int notification_content_margin_start = 2131230721;
        public static final int notification_main_column_padding_top = 2131230722;
        public static final int notification_media_narrow_margin = 2131230723;
        public static final int camera_bottom_margin = 2131230724;
        public static final int camera_left_margin = 2131230725;
        public static final int camera_right_margin = 2131230726;
        public static final int camera_top_margin = 2131230727;
        public static final int compat_button_inset_horizontal_material = 2131230728;
        public static final int compat_button_inset_vertical_material = 2131230729;
        public static final int compat_button_padding_horizontal_material = 2131230730;
        public static final int compat_button_padding_vertical_material = 2131230731;
        public static final int compat_control_corner_material = 2131230732;
        public static final int notification_action_icon_size = 2131230739;
        public static final int notification_action_text_size = 2131230740;
        public static final int notification_big_circle_margin = 2131230741;
        public static final int notification_large_icon_height = 2131230742;
        public static final int notification_large_icon_width = 2131230743;
        public static final int notification_right_icon_size = 2131230744;
        public static final int notification_small_icon_background_padding = 2131230745;
        public static final int notification_small_icon_size_as_large = 2131230746;
        public static final int notification_subtext_size = 2131230747;
        public static final int notification_top_pad = 2131230748;
        public static final int notification_top_pad_large_text = 2131230749;
    }
    public static final class drawable {
        public static final int bd_ocr_cancel = 2130837505;
        public static final int bd_ocr_close = 2130837506;
        public static final int bd_ocr_confirm = 2130837507;
        public static final int bd_ocr_gallery = 2130837508;
        public static final int bd_ocr_id_card_locator_back = 2130837509;
        public static final int bd_ocr_id_card_locator_front = 2130837510;
        public static final int bd_ocr_light_off = 2130837511;
        public static final int bd_ocr_light_on = 2130837512;
        public static final int bd_ocr_passport_locator = 2130837513;
        public static final int bd_ocr_reset = 2130837514;
        public static final int bd_ocr_rotate = 2130837515;
        public static final int bd_ocr_round_corner = 2130837516;
        public static final int bd_ocr_take_photo_highlight = 2130837517;
        public static final int bd_ocr_take_photo_normal = 2130837518;
        public static final int bd_ocr_take_photo_selector = 2130837519;
        public static final int notification_action_background = 2130837551;
        public static final int notification_bg = 2130837552;
        public static final int notification_bg_low = 2130837553;
        public static final int notification_bg_low_normal = 2130837554;
        public static final int notification_bg_low_pressed = 2130837555;
        public static final int notification_bg_normal = 2130837556;
        public static final int notification_bg_normal_pressed = 2130837557;
        public static final int notification_icon_background = 2130837558;
        public static final int notification_tile_bg = 2130837559;
        public static final int notify_panel_notification_icon_bg = 2130837560;
        public static final int notification_template_icon_bg = 2130837570;
        public static final int notification_template_icon_low_bg = 2130837571;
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
        public static final int cancel_action = 2131493024;
        public static final int chronometer = 2131493032;
        public static final int end_padder = 2131493039;
        public static final int forever = 2131492884;
        public static final int icon = 2131493034;
        public static final int icon_group = 2131493038;
        public static final int info = 2131493033;
        public static final int italic = 2131492885;
        public static final int line1 = 2131492875;
        public static final int line3 = 2131492876;
        public static final int normal = 2131492886;
        public static final int notification_background = 2131493035;
        public static final int media_actions = 2131493026;
        public static final int notification_main_column = 2131493029;
        public static final int notification_main_column_container = 2131493028;
        public static final int right_icon = 2131493036;
        public static final int right_side = 2131493030;
        public static final int status_bar_latest_event_content = 2131493025;
        public static final int text = 2131492878;
        public static final int text2 = 2131492879;
        public static final int time = 2131493031;
        public static final int title = 2131492880;

        public static final int light_button = 2131492934;
        public static final int take_photo_button = 2131492932;
        public static final int take_picture_container = 2131492917;
        public static final int confirm_result_container = 2131492919;
        public static final int crop_container = 2131492918;
        public static final int rotate_button = 2131492929;
        public static final int confirm_button = 2131492926;
        public static final int overlay_view = 2131492928;
        public static final int display_image_view = 2131492924;
        public static final int crop_view = 2131492927;
        public static final int cancel_button = 2131492925;

        // 自定义相机界面
        public static final int camera_view = 2131492930;
        public static final int cameraMaskView = 2131492923;
        public static final int cameraView = 2131492922;
        public static final int camera_lly = 2131492921;
        public static final int back_button = 2131492920;
        public static final int album_button = 2131492933;

        // 底部布局
        public static final int buttom_layout = 2131492931;
        public static final int hintViewText = 2131492936;
        public static final int hintViewTextWrapper = 2131492935;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131558400;
        public static final int status_bar_notification_info_maxnum = 2131558406;
    }
    public static final class layout {
        public static final int bd_ocr_activity_camera = 2130903048 ;
        public static final int bd_ocr_carmera_mask = 2130903049 ;
        public static final int bd_ocr_confirm_result = 2130903050;
        public static final int bd_ocr_crop = 2130903051;
        public static final int bd_ocr_take_picture = 2130903052 ;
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
    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131099648;
        public static final int app_name = 2131099659;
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

        public static final int[] CameraView = new int[]{
                0x0101011e,/*<attr name="android:adjustViewBounds"/>*/
                R.attr.enableCamera2
        };

        public static final int CameraView_android_adjustViewBounds = 0;
        public static final int CameraView_enableCamera2 = 1;

        /**
         * <b>macro:Attr Container</b>
         * <p/>
         */
        public static final int[] FontFamily = new int[]{
                R.attr.fontProviderAuthority
                , R.attr.fontProviderPackage
                , R.attr.fontProviderQuery
                , R.attr.fontProviderCerts
                , R.attr.fontProviderFetchStrategy
                , R.attr.fontProviderFetchTimeout
        };
        /**
         * <b>macro:Attr Container Item</b>
         */
        public static final int FontFamily_fontProviderAuthority = 0;
        /**
         * <b>ATTR:fontProviderPackage</b>
         */
        public static final int FontFamily_fontProviderPackage = 1;
        /**
         * <b>ATTR:fontProviderQuery</b>
         */
        public static final int FontFamily_fontProviderQuery = 2;
        /**
         * <b>ATTR:fontProviderCerts</b>
         */
        public static final int FontFamily_fontProviderCerts = 3;
        /**
         * <b>ATTR:fontProviderFetchStrategy</b>
         */
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        /**
         * <b>ATTR:fontProviderFetchTimeout</b>
         */
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        /**
         * <b>macro:Attr Container</b>
         * <p/>
         */
        public static final int[] FontFamilyFont = new int[]{
                R.attr.fontStyle
                , R.attr.font
                , R.attr.fontWeight
        };
        /**
         * <b>macro:Attr Container Item</b>
         */
        public static final int FontFamilyFont_fontStyle = 0;
        /**
         * <b>ATTR:font</b>
         */
        public static final int FontFamilyFont_font = 1;
        /**
         * <b>ATTR:fontWeight</b>
         */
        public static final int FontFamilyFont_fontWeight = 2;

        /**
         * OCR自定义相机布局
         */
        public static final int[] OCRCameraLayout = new int[]{
                R.attr.contentView,
                R.attr.centerView,
                R.attr.leftDownView,
                R.attr.rightUpView
        };

        public static final int OCRCameraLayout_contentView = 0;
        public static final int OCRCameraLayout_centerView  = 1;
        public static final int OCRCameraLayout_leftDownView = 2;
        public static final int OCRCameraLayout_rightUpView = 3;
    }
}
