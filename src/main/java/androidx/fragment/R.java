package androidx.fragment;

public final class R {
  private R() {}

  public static final class anim {
    public static int fragment_fast_out_extra_slow_in = 0x7f01001d;

    private anim() {}
  }

  public static final class animator {
    public static int fragment_close_enter = 0x7f020003;

    public static int fragment_close_exit = 0x7f020004;

    public static int fragment_fade_enter = 0x7f020005;

    public static int fragment_fade_exit = 0x7f020006;

    public static int fragment_open_enter = 0x7f020007;

    public static int fragment_open_exit = 0x7f020008;

    private animator() {}
  }

  public static final class attr {
    public static int alpha = 0x7f04002f;

    public static int font = 0x7f040211;

    public static int fontProviderAuthority = 0x7f040213;

    public static int fontProviderCerts = 0x7f040214;

    public static int fontProviderFetchStrategy = 0x7f040215;

    public static int fontProviderFetchTimeout = 0x7f040216;

    public static int fontProviderPackage = 0x7f040217;

    public static int fontProviderQuery = 0x7f040218;

    public static int fontStyle = 0x7f04021a;

    public static int fontVariationSettings = 0x7f04021b;

    public static int fontWeight = 0x7f04021c;

    public static int ttcIndex = 0x7f0404ed;

    private attr() {}
  }

  public static final class color {
    public static int notification_action_color_filter = 0x7f060301;

    public static int notification_icon_bg_color = 0x7f060302;

    public static int ripple_material_light = 0x7f06030e;

    public static int secondary_text_default_material_light = 0x7f060311;

    private color() {}
  }

  public static final class dimen {
    public static int compat_button_inset_horizontal_material = 0x7f07006b;

    public static int compat_button_inset_vertical_material = 0x7f07006c;

    public static int compat_button_padding_horizontal_material = 0x7f07006d;

    public static int compat_button_padding_vertical_material = 0x7f07006e;

    public static int compat_control_corner_material = 0x7f07006f;

    public static int compat_notification_large_icon_max_height = 0x7f070070;

    public static int compat_notification_large_icon_max_width = 0x7f070071;

    public static int notification_action_icon_size = 0x7f07031b;

    public static int notification_action_text_size = 0x7f07031c;

    public static int notification_big_circle_margin = 0x7f07031d;

    public static int notification_content_margin_start = 0x7f07031e;

    public static int notification_large_icon_height = 0x7f07031f;

    public static int notification_large_icon_width = 0x7f070320;

    public static int notification_main_column_padding_top = 0x7f070321;

    public static int notification_media_narrow_margin = 0x7f070322;

    public static int notification_right_icon_size = 0x7f070323;

    public static int notification_right_side_padding_top = 0x7f070324;

    public static int notification_small_icon_background_padding = 0x7f070325;

    public static int notification_small_icon_size_as_large = 0x7f070326;

    public static int notification_subtext_size = 0x7f070327;

    public static int notification_top_pad = 0x7f070328;

    public static int notification_top_pad_large_text = 0x7f070329;

    private dimen() {}
  }

  public static final class drawable {
    public static int notification_action_background = 0x7f080134;

    public static int notification_bg = 0x7f080135;

    public static int notification_bg_low = 0x7f080136;

    public static int notification_bg_low_normal = 0x7f080137;

    public static int notification_bg_low_pressed = 0x7f080138;

    public static int notification_bg_normal = 0x7f080139;

    public static int notification_bg_normal_pressed = 0x7f08013a;

    public static int notification_icon_background = 0x7f08013b;

    public static int notification_template_icon_bg = 0x7f08013d;

    public static int notification_template_icon_low_bg = 0x7f08013e;

    public static int notification_tile_bg = 0x7f08013f;

    public static int notify_panel_notification_icon_bg = 0x7f080140;

    private drawable() {}
  }

  public static final class id {
    public static int accessibility_action_clickable_span = 0x7f0a000f;

    public static int accessibility_custom_action_0 = 0x7f0a0010;

    public static int accessibility_custom_action_1 = 0x7f0a0011;

    public static int accessibility_custom_action_10 = 0x7f0a0012;

    public static int accessibility_custom_action_11 = 0x7f0a0013;

    public static int accessibility_custom_action_12 = 0x7f0a0014;

    public static int accessibility_custom_action_13 = 0x7f0a0015;

    public static int accessibility_custom_action_14 = 0x7f0a0016;

    public static int accessibility_custom_action_15 = 0x7f0a0017;

    public static int accessibility_custom_action_16 = 0x7f0a0018;

    public static int accessibility_custom_action_17 = 0x7f0a0019;

    public static int accessibility_custom_action_18 = 0x7f0a001a;

    public static int accessibility_custom_action_19 = 0x7f0a001b;

    public static int accessibility_custom_action_2 = 0x7f0a001c;

    public static int accessibility_custom_action_20 = 0x7f0a001d;

    public static int accessibility_custom_action_21 = 0x7f0a001e;

    public static int accessibility_custom_action_22 = 0x7f0a001f;

    public static int accessibility_custom_action_23 = 0x7f0a0020;

    public static int accessibility_custom_action_24 = 0x7f0a0021;

    public static int accessibility_custom_action_25 = 0x7f0a0022;

    public static int accessibility_custom_action_26 = 0x7f0a0023;

    public static int accessibility_custom_action_27 = 0x7f0a0024;

    public static int accessibility_custom_action_28 = 0x7f0a0025;

    public static int accessibility_custom_action_29 = 0x7f0a0026;

    public static int accessibility_custom_action_3 = 0x7f0a0027;

    public static int accessibility_custom_action_30 = 0x7f0a0028;

    public static int accessibility_custom_action_31 = 0x7f0a0029;

    public static int accessibility_custom_action_4 = 0x7f0a002a;

    public static int accessibility_custom_action_5 = 0x7f0a002b;

    public static int accessibility_custom_action_6 = 0x7f0a002c;

    public static int accessibility_custom_action_7 = 0x7f0a002d;

    public static int accessibility_custom_action_8 = 0x7f0a002e;

    public static int accessibility_custom_action_9 = 0x7f0a002f;

    public static int action_container = 0x7f0a003b;

    public static int action_divider = 0x7f0a003d;

    public static int action_image = 0x7f0a003e;

    public static int action_text = 0x7f0a0044;

    public static int actions = 0x7f0a0045;

    public static int async = 0x7f0a0061;

    public static int blocking = 0x7f0a006b;

    public static int chronometer = 0x7f0a00b1;

    public static int dialog_button = 0x7f0a00e4;

    public static int forever = 0x7f0a0126;

    public static int fragment_container_view_tag = 0x7f0a0128;

    public static int icon = 0x7f0a0148;

    public static int icon_group = 0x7f0a0149;

    public static int info = 0x7f0a0152;

    public static int italic = 0x7f0a0155;

    public static int line1 = 0x7f0a017c;

    public static int line3 = 0x7f0a017d;

    public static int normal = 0x7f0a01e6;

    public static int notification_background = 0x7f0a01e8;

    public static int notification_main_column = 0x7f0a01e9;

    public static int notification_main_column_container = 0x7f0a01ea;

    public static int right_icon = 0x7f0a0231;

    public static int right_side = 0x7f0a0232;

    public static int special_effects_controller_view_tag = 0x7f0a0270;

    public static int tag_accessibility_actions = 0x7f0a028c;

    public static int tag_accessibility_clickable_spans = 0x7f0a028d;

    public static int tag_accessibility_heading = 0x7f0a028e;

    public static int tag_accessibility_pane_title = 0x7f0a028f;

    public static int tag_screen_reader_focusable = 0x7f0a0293;

    public static int tag_transition_group = 0x7f0a0295;

    public static int tag_unhandled_key_event_manager = 0x7f0a0296;

    public static int tag_unhandled_key_listeners = 0x7f0a0297;

    public static int text = 0x7f0a029b;

    public static int text2 = 0x7f0a029c;

    public static int time = 0x7f0a02c2;

    public static int title = 0x7f0a02c3;

    public static int view_tree_lifecycle_owner = 0x7f0a030b;

    public static int view_tree_saved_state_registry_owner = 0x7f0a030d;

    public static int view_tree_view_model_store_owner = 0x7f0a030e;

    public static int visible_removing_fragment_view_tag = 0x7f0a0312;

    private id() {}
  }

  public static final class integer {
    public static int status_bar_notification_info_maxnum = 0x7f0b0045;

    private integer() {}
  }

  public static final class layout {
    public static int custom_dialog = 0x7f0d0048;

    public static int notification_action = 0x7f0d0094;

    public static int notification_action_tombstone = 0x7f0d0095;

    public static int notification_template_custom_big = 0x7f0d009c;

    public static int notification_template_icon_group = 0x7f0d009d;

    public static int notification_template_part_chronometer = 0x7f0d00a1;

    public static int notification_template_part_time = 0x7f0d00a2;

    private layout() {}
  }

  public static final class string {
    public static int status_bar_notification_info_overflow = 0x7f130114;

    private string() {}
  }

  public static final class style {
    public static int TextAppearance_Compat_Notification = 0x7f1401cd;

    public static int TextAppearance_Compat_Notification_Info = 0x7f1401ce;

    public static int TextAppearance_Compat_Notification_Line2 = 0x7f1401d0;

    public static int TextAppearance_Compat_Notification_Time = 0x7f1401d3;

    public static int TextAppearance_Compat_Notification_Title = 0x7f1401d5;

    public static int Widget_Compat_NotificationActionContainer = 0x7f140340;

    public static int Widget_Compat_NotificationActionText = 0x7f140341;

    private style() {}
  }

  public static final class styleable {
    public static int ColorStateListItem_alpha = 0x00000003;

    public static int ColorStateListItem_android_alpha = 0x00000001;

    public static int ColorStateListItem_android_color = 0x00000000;

    public static int ColorStateListItem_android_lStar = 0x00000002;

    public static int ColorStateListItem_lStar = 0x00000004;

    public static int FontFamilyFont_android_font = 0x00000000;

    public static int FontFamilyFont_android_fontStyle = 0x00000002;

    public static int FontFamilyFont_android_fontVariationSettings = 0x00000004;

    public static int FontFamilyFont_android_fontWeight = 0x00000001;

    public static int FontFamilyFont_android_ttcIndex = 0x00000003;

    public static int FontFamilyFont_font = 0x00000005;

    public static int FontFamilyFont_fontStyle = 0x00000006;

    public static int FontFamilyFont_fontVariationSettings = 0x00000007;

    public static int FontFamilyFont_fontWeight = 0x00000008;

    public static int FontFamilyFont_ttcIndex = 0x00000009;

    public static int FontFamily_fontProviderAuthority = 0x00000000;

    public static int FontFamily_fontProviderCerts = 0x00000001;

    public static int FontFamily_fontProviderFetchStrategy = 0x00000002;

    public static int FontFamily_fontProviderFetchTimeout = 0x00000003;

    public static int FontFamily_fontProviderPackage = 0x00000004;

    public static int FontFamily_fontProviderQuery = 0x00000005;

    public static int FontFamily_fontProviderSystemFontFamily = 0x00000006;

    public static int FragmentContainerView_android_name;

    public static int FragmentContainerView_android_tag = 0x00000001;

    public static int Fragment_android_id = 0x00000001;

    public static int Fragment_android_name = 0x00000000;

    public static int Fragment_android_tag = 0x00000002;

    public static int GradientColorItem_android_color = 0x00000000;

    public static int GradientColorItem_android_offset = 0x00000001;

    public static int GradientColor_android_centerColor = 0x00000007;

    public static int GradientColor_android_centerX = 0x00000003;

    public static int GradientColor_android_centerY = 0x00000004;

    public static int GradientColor_android_endColor = 0x00000001;

    public static int GradientColor_android_endX = 0x0000000a;

    public static int GradientColor_android_endY = 0x0000000b;

    public static int GradientColor_android_gradientRadius = 0x00000005;

    public static int GradientColor_android_startColor = 0x00000000;

    public static int GradientColor_android_startX = 0x00000008;

    public static int GradientColor_android_startY = 0x00000009;

    public static int GradientColor_android_tileMode = 0x00000006;

    public static int GradientColor_android_type = 0x00000002;

    public static int[] ColorStateListItem = {
      0x010101a5, 0x0101031f, 0x01010647, 0x7f04002f, 0x7f04027d
    };

    public static int[] FontFamily = {
      0x7f040213, 0x7f040214, 0x7f040215, 0x7f040216, 0x7f040217, 0x7f040218, 0x7f040219
    };

    public static int[] FontFamilyFont = {
      0x01010532,
      0x01010533,
      0x0101053f,
      0x0101056f,
      0x01010570,
      0x7f040211,
      0x7f04021a,
      0x7f04021b,
      0x7f04021c,
      0x7f0404ed
    };

    public static int[] Fragment = {
      0x01010003, 0x010100d0, 0x010100d1
    };

    public static int[] FragmentContainerView = {
      0x01010003, 0x010100d1
    };

    public static int[] GradientColor = {
      0x0101019d,
      0x0101019e,
      0x010101a1,
      0x010101a2,
      0x010101a3,
      0x010101a4,
      0x01010201,
      0x0101020b,
      0x01010510,
      0x01010511,
      0x01010512,
      0x01010513
    };

    public static int[] GradientColorItem = {
      0x010101a5, 0x01010514
    };

    private styleable() {}
  }
}
