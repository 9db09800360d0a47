package com.dorrobex.lbairdrop;

public final class R {
    public static final class styleable {
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] FontFamilyFont = {R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 0x7f0b0000;
        public static final int TextAppearance_Compat_Notification_Info = 0x7f0b0001;
        public static final int TextAppearance_Compat_Notification_Info_Media = 0x7f0b0002;
        public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0b000c;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 0x7f0b000d;
        public static final int TextAppearance_Compat_Notification_Media = 0x7f0b0003;
        public static final int TextAppearance_Compat_Notification_Time = 0x7f0b0004;
        public static final int TextAppearance_Compat_Notification_Time_Media = 0x7f0b0005;
        public static final int TextAppearance_Compat_Notification_Title = 0x7f0b0006;
        public static final int TextAppearance_Compat_Notification_Title_Media = 0x7f0b0007;
        public static final int Widget_Compat_NotificationActionContainer = 0x7f0b0008;
        public static final int Widget_Compat_NotificationActionText = 0x7f0b0009;
    }

    public static final class string {
        public static final int app_name = 0x7f070032;
        public static final int status_bar_notification_info_overflow = 0x7f070000;
    }

    public static final class layout {
        public static final int notification_action = 0x7f030059;
        public static final int notification_action_tombstone = 0x7f03005a;
        public static final int notification_media_action = 0x7f03005b;
        public static final int notification_media_cancel_action = 0x7f03005c;
        public static final int notification_template_big_media = 0x7f03005d;
        public static final int notification_template_big_media_custom = 0x7f03005e;
        public static final int notification_template_big_media_narrow = 0x7f03005f;
        public static final int notification_template_big_media_narrow_custom = 0x7f030060;
        public static final int notification_template_custom_big = 0x7f030061;
        public static final int notification_template_icon_group = 0x7f030062;
        public static final int notification_template_lines_media = 0x7f030063;
        public static final int notification_template_media = 0x7f030064;
        public static final int notification_template_media_custom = 0x7f030065;
        public static final int notification_template_part_chronometer = 0x7f030066;
        public static final int notification_template_part_time = 0x7f030067;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 0x7f0e0000;
        public static final int status_bar_notification_info_maxnum = 0x7f0e0001;
    }

    public static final class id {
        public static final int action0 = 0x7f0d013c;
        public static final int action_container = 0x7f0d0139;
        public static final int action_divider = 0x7f0d0140;
        public static final int action_image = 0x7f0d013a;
        public static final int action_text = 0x7f0d013b;
        public static final int actions = 0x7f0d0148;
        public static final int async = 0x7f0d000e;
        public static final int blocking = 0x7f0d000f;
        public static final int cancel_action = 0x7f0d013d;
        public static final int chronometer = 0x7f0d0145;
        public static final int end_padder = 0x7f0d014b;
        public static final int forever = 0x7f0d0010;
        public static final int icon = 0x7f0d0036;
        public static final int icon_group = 0x7f0d0149;
        public static final int image = 0x7f0d0049;
        public static final int info = 0x7f0d0146;
        public static final int italic = 0x7f0d0011;
        public static final int line1 = 0x7f0d0008;
        public static final int line3 = 0x7f0d0009;
        public static final int media_actions = 0x7f0d013f;
        public static final int normal = 0x7f0d0012;
        public static final int notification_background = 0x7f0d0147;
        public static final int notification_main_column = 0x7f0d0142;
        public static final int notification_main_column_container = 0x7f0d0141;
        public static final int right_icon = 0x7f0d014a;
        public static final int right_side = 0x7f0d0143;
        public static final int status_bar_latest_event_content = 0x7f0d013e;
        public static final int text = 0x7f0d000a;
        public static final int text2 = 0x7f0d000b;
        public static final int time = 0x7f0d0144;
        public static final int title = 0x7f0d000c;
    }

    public static final class drawable {
        public static final int notification_action_background = 0x7f02009c;
        public static final int notification_bg = 0x7f02009d;
        public static final int notification_bg_low = 0x7f02009e;
        public static final int notification_bg_low_normal = 0x7f02009f;
        public static final int notification_bg_low_pressed = 0x7f0200a0;
        public static final int notification_bg_normal = 0x7f0200a1;
        public static final int notification_bg_normal_pressed = 0x7f0200a2;
        public static final int notification_icon_background = 0x7f0200a3;
        public static final int notification_template_icon_bg = 0x7f02012f;
        public static final int notification_template_icon_low_bg = 0x7f020130;
        public static final int notification_tile_bg = 0x7f0200a4;
        public static final int notify_panel_notification_icon_bg = 0x7f0200a5;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 0x7f090007;
        public static final int compat_button_inset_vertical_material = 0x7f090008;
        public static final int compat_button_padding_horizontal_material = 0x7f090009;
        public static final int compat_button_padding_vertical_material = 0x7f09000a;
        public static final int compat_control_corner_material = 0x7f09000b;
        public static final int notification_action_icon_size = 0x7f09000c;
        public static final int notification_action_text_size = 0x7f09000d;
        public static final int notification_big_circle_margin = 0x7f09000e;
        public static final int notification_content_margin_start = 0x7f090004;
        public static final int notification_large_icon_height = 0x7f09000f;
        public static final int notification_large_icon_width = 0x7f090010;
        public static final int notification_main_column_padding_top = 0x7f090005;
        public static final int notification_media_narrow_margin = 0x7f090006;
        public static final int notification_right_icon_size = 0x7f090011;
        public static final int notification_right_side_padding_top = 0x7f090003;
        public static final int notification_small_icon_background_padding = 0x7f090012;
        public static final int notification_small_icon_size_as_large = 0x7f090013;
        public static final int notification_subtext_size = 0x7f090014;
        public static final int notification_top_pad = 0x7f090015;
        public static final int notification_top_pad_large_text = 0x7f090016;
    }

    public static final class color {
        public static final int notification_action_color_filter = 0x7f0a0000;
        public static final int notification_icon_bg_color = 0x7f0a0009;
        public static final int notification_material_background_media_default_color = 0x7f0a000a;
        public static final int primary_text_default_material_dark = 0x7f0a001b;
        public static final int ripple_material_light = 0x7f0a001d;
        public static final int secondary_text_default_material_dark = 0x7f0a001e;
        public static final int secondary_text_default_material_light = 0x7f0a001f;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 0x7f080000;
    }

    public static final class attr {
        public static final int font = 0x7f010009;
        public static final int fontProviderAuthority = 0x7f010002;
        public static final int fontProviderCerts = 0x7f010005;
        public static final int fontProviderFetchStrategy = 0x7f010006;
        public static final int fontProviderFetchTimeout = 0x7f010007;
        public static final int fontProviderPackage = 0x7f010003;
        public static final int fontProviderQuery = 0x7f010004;
        public static final int fontStyle = 0x7f010008;
        public static final int fontWeight = 0x7f01000a;
    }
}
