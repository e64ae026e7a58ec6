package com.google.firebase.firebase_common;

public final class R {

  public static final class attr {
    public static final int font = 2130968841;
    public static final int fontProviderAuthority = 2130968843;
    public static final int fontProviderCerts = 2130968844;
    public static final int fontProviderFetchStrategy = 2130968845;
    public static final int fontProviderFetchTimeout = 2130968846;
    public static final int fontProviderPackage = 2130968847;
    public static final int fontProviderQuery = 2130968848;
    public static final int fontStyle = 2130968849;
    public static final int fontWeight = 2130968851;
  }

  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
  }

  public static final class color {
    public static final int notification_action_color_filter = 2131099858;
    public static final int notification_icon_bg_color = 2131099859;
    public static final int notification_material_background_media_default_color = 2131099860;
    public static final int primary_text_default_material_dark = 2131099876;
    public static final int ripple_material_light = 2131099888;
    public static final int secondary_text_default_material_dark = 2131099890;
    public static final int secondary_text_default_material_light = 2131099891;
  }

  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165282;
    public static final int compat_button_inset_vertical_material = 2131165283;
    public static final int compat_button_padding_horizontal_material = 2131165284;
    public static final int compat_button_padding_vertical_material = 2131165285;
    public static final int compat_control_corner_material = 2131165286;
    public static final int notification_action_icon_size = 2131165435;
    public static final int notification_action_text_size = 2131165436;
    public static final int notification_big_circle_margin = 2131165437;
    public static final int notification_content_margin_start = 2131165438;
    public static final int notification_large_icon_height = 2131165439;
    public static final int notification_large_icon_width = 2131165440;
    public static final int notification_main_column_padding_top = 2131165441;
    public static final int notification_media_narrow_margin = 2131165442;
    public static final int notification_right_icon_size = 2131165443;
    public static final int notification_right_side_padding_top = 2131165444;
    public static final int notification_small_icon_background_padding = 2131165445;
    public static final int notification_small_icon_size_as_large = 2131165446;
    public static final int notification_subtext_size = 2131165447;
    public static final int notification_top_pad = 2131165448;
    public static final int notification_top_pad_large_text = 2131165449;
  }

  public static final class drawable {
    public static final int notification_action_background = 2131231202;
    public static final int notification_bg = 2131231203;
    public static final int notification_bg_low = 2131231204;
    public static final int notification_bg_low_normal = 2131231205;
    public static final int notification_bg_low_pressed = 2131231206;
    public static final int notification_bg_normal = 2131231207;
    public static final int notification_bg_normal_pressed = 2131231208;
    public static final int notification_icon_background = 2131231209;
    public static final int notification_template_icon_bg = 2131231210;
    public static final int notification_template_icon_low_bg = 2131231211;
    public static final int notification_tile_bg = 2131231212;
    public static final int notify_panel_notification_icon_bg = 2131231213;
  }

  public static final class id {
    public static final int action0 = 2131296285;
    public static final int action_container = 2131296293;
    public static final int action_divider = 2131296295;
    public static final int action_image = 2131296296;
    public static final int action_text = 2131296302;
    public static final int actions = 2131296303;
    public static final int async = 2131296340;
    public static final int blocking = 2131296367;
    public static final int cancel_action = 2131296422;
    public static final int chronometer = 2131296447;
    public static final int end_padder = 2131296538;
    public static final int forever = 2131296584;
    public static final int icon = 2131296616;
    public static final int icon_group = 2131296617;
    public static final int info = 2131296635;
    public static final int italic = 2131296641;
    public static final int line1 = 2131296678;
    public static final int line3 = 2131296679;
    public static final int media_actions = 2131296728;
    public static final int normal = 2131296756;
    public static final int notification_background = 2131296760;
    public static final int notification_main_column = 2131296761;
    public static final int notification_main_column_container = 2131296762;
    public static final int right_icon = 2131296920;
    public static final int right_side = 2131296921;
    public static final int status_bar_latest_event_content = 2131297031;
    public static final int text = 2131297054;
    public static final int text2 = 2131297055;
    public static final int time = 2131297077;
    public static final int title = 2131297080;
  }

  public static final class integer {
    public static final int cancel_button_image_alpha = 2131361796;
    public static final int google_play_services_version = 2131361800;
    public static final int status_bar_notification_info_maxnum = 2131361807;
  }

  public static final class layout {
    public static final int notification_action = 2131493087;
    public static final int notification_action_tombstone = 2131493088;
    public static final int notification_media_action = 2131493089;
    public static final int notification_media_cancel_action = 2131493090;
    public static final int notification_template_big_media = 2131493091;
    public static final int notification_template_big_media_custom = 2131493092;
    public static final int notification_template_big_media_narrow = 2131493093;
    public static final int notification_template_big_media_narrow_custom = 2131493094;
    public static final int notification_template_custom_big = 2131493095;
    public static final int notification_template_icon_group = 2131493096;
    public static final int notification_template_lines_media = 2131493097;
    public static final int notification_template_media = 2131493098;
    public static final int notification_template_media_custom = 2131493099;
    public static final int notification_template_part_chronometer = 2131493100;
    public static final int notification_template_part_time = 2131493101;
  }

  public static final class string {
    public static final int common_google_play_services_unknown_issue = 2131689632;
    public static final int status_bar_notification_info_overflow = 2131689896;
  }

  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131755340;
    public static final int TextAppearance_Compat_Notification_Info = 2131755341;
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131755342;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131755343;
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755344;
    public static final int TextAppearance_Compat_Notification_Media = 2131755345;
    public static final int TextAppearance_Compat_Notification_Time = 2131755346;
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131755347;
    public static final int TextAppearance_Compat_Notification_Title = 2131755348;
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131755349;
    public static final int Widget_Compat_NotificationActionContainer = 2131755517;
    public static final int Widget_Compat_NotificationActionText = 2131755518;
  }

  public static final class styleable {
    public static final int[] FontFamilyFont = {
      16844082, 16844083, 16844095, 16844143, 16844144,
      2130968841, 2130968849, 2130968850, 2130968851, 2130969288
    };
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
    public static final int[] FontFamily = {
      2130968843, 2130968844, 2130968845, 2130968846, 2130968847,
      2130968848
    };
    public static final int FontFamily_fontProviderAuthority = 0;
    public static final int FontFamily_fontProviderCerts = 1;
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    public static final int FontFamily_fontProviderPackage = 4;
    public static final int FontFamily_fontProviderQuery = 5;
  }
}
