package com.amazon.music.views.library;

@SuppressWarnings("all")
public final class R {
  private R() { }
  public static final class anim {
    private anim() { }
    public static final int dmmviewlibrary_fade_in_hotpsot = 0x7f010025;
    public static final int dmmviewlibrary_overlay_loading_spinner = 0x7f010027;
  }
  public static final class color {
    private color() { }
    public static final int black = 0x7f060067;
    public static final int black_60 = 0x7f06006d;
    public static final int blue_accent = 0x7f060070;
    public static final int cyan_accent = 0x7f0600cf;
    public static final int dark_grey = 0x7f0600d8;
    public static final int error_red = 0x7f060104;
    public static final int glass_2 = 0x7f06010e;
    public static final int outline_stroke = 0x7f060186;
    public static final int primary = 0x7f060199;
    public static final int secondary = 0x7f0601da;
    public static final int tertiary = 0x7f0601fa;
    public static final int transparent = 0x7f060203;
    public static final int vivace_blue = 0x7f06020b;
    public static final int white = 0x7f060214;
  }
  public static final class dimen {
    private dimen() { }
    public static final int artwork_default_dimen = 0x7f070099;
    public static final int artwork_dimen_compact = 0x7f07009b;
    public static final int artwork_dimen_featured = 0x7f07009c;
    public static final int artwork_dimen_featured_small = 0x7f07009d;
    public static final int carousel_item_fill_percent = 0x7f070119;
    public static final int collection_detail_header_artwork_size_large_rectangle = 0x7f070165;
    public static final int collection_detail_header_artwork_size_large_square = 0x7f070166;
    public static final int collection_detail_header_artwork_size_medium_rectangle = 0x7f070167;
    public static final int collection_detail_header_artwork_size_medium_square = 0x7f070168;
    public static final int collection_detail_header_artwork_size_small_rectangle = 0x7f070169;
    public static final int collection_detail_header_artwork_size_small_square = 0x7f07016a;
    public static final int compact_header_image_radius = 0x7f070194;
    public static final int corner_radius_medium = 0x7f07019f;
    public static final int dialog_large_width = 0x7f0701fe;
    public static final int dialog_medium_width = 0x7f070203;
    public static final int dialog_small_width = 0x7f07020e;
    public static final int feature_play_hero_image_background_top_gradient = 0x7f070260;
    public static final int feature_play_hero_image_height_cropped = 0x7f070261;
    public static final int feature_play_hero_image_margin_top = 0x7f070262;
    public static final int feature_play_hero_image_top_gradient = 0x7f070263;
    public static final int gutter = 0x7f0702b3;
    public static final int height_offset_background = 0x7f0702c0;
    public static final int height_offset_foreground = 0x7f0702c1;
    public static final int horizontal_tile_row_spacing = 0x7f0702ce;
    public static final int podcast_gutter = 0x7f070492;
    public static final int podcast_margin = 0x7f0704a6;
    public static final int row_spacing = 0x7f070551;
    public static final int shoveler_width = 0x7f070575;
    public static final int size_100 = 0x7f07057f;
    public static final int spacer_1 = 0x7f0705a5;
    public static final int spacer_10 = 0x7f0705a6;
    public static final int spacer_12 = 0x7f0705a7;
    public static final int spacer_16 = 0x7f0705a9;
    public static final int spacer_2 = 0x7f0705aa;
    public static final int spacer_20 = 0x7f0705ab;
    public static final int spacer_24 = 0x7f0705ac;
    public static final int spacer_36 = 0x7f0705af;
    public static final int spacer_40 = 0x7f0705b1;
    public static final int spacer_48 = 0x7f0705b2;
    public static final int spacer_6 = 0x7f0705b3;
    public static final int spacer_64 = 0x7f0705b4;
    public static final int spacer_8 = 0x7f0705b6;
    public static final int spacer_96 = 0x7f0705b7;
    public static final int story_detail_header_pagination_dot_half_margin = 0x7f070617;
    public static final int t1r_foreground_height = 0x7f070637;
    public static final int t1r_foreground_width = 0x7f070639;
    public static final int text_size_10 = 0x7f070656;
    public static final int thumbnail_cell_height = 0x7f07067b;
    public static final int truncated_text_size = 0x7f0706a5;
    public static final int visual_row_item_height = 0x7f0706da;
  }
  public static final class drawable {
    private drawable() { }
    public static final int album_placeholder = 0x7f08008e;
    public static final int artist_placeholder = 0x7f080096;
    public static final int default_profile = 0x7f08015e;
    public static final int download_progress_circular = 0x7f080198;
    public static final int fastscroll_handle = 0x7f0801bb;
    public static final int genre_placeholder = 0x7f0801cf;
    public static final int grid_divider = 0x7f0801dd;
    public static final int hotspot_pulsing = 0x7f080201;
    public static final int ic__logo_upsell = 0x7f080203;
    public static final int ic_action_add = 0x7f080204;
    public static final int ic_action_cancel = 0x7f08020d;
    public static final int ic_action_download = 0x7f080219;
    public static final int ic_action_downloadcomplete = 0x7f08021b;
    public static final int ic_action_edit = 0x7f08021f;
    public static final int ic_action_favorite_svg = 0x7f080220;
    public static final int ic_action_favoriteon_svg = 0x7f080221;
    public static final int ic_action_follow = 0x7f080222;
    public static final int ic_action_following_active = 0x7f080223;
    public static final int ic_action_like = 0x7f080225;
    public static final int ic_action_like_disabled = 0x7f080227;
    public static final int ic_action_more = 0x7f080229;
    public static final int ic_action_radiocheck = 0x7f08022e;
    public static final int ic_action_radiouncheck = 0x7f08022f;
    public static final int ic_action_share = 0x7f080230;
    public static final int ic_add_inline = 0x7f080238;
    public static final int ic_alerts_help = 0x7f08023a;
    public static final int ic_chevron_caretdown = 0x7f080265;
    public static final int ic_chevron_caretright = 0x7f080266;
    public static final int ic_chevron_right = 0x7f080268;
    public static final int ic_cloud_done = 0x7f08026e;
    public static final int ic_empty_state_image = 0x7f080288;
    public static final int ic_navigation_alexa = 0x7f08034a;
    public static final int ic_navigation_refresh = 0x7f080352;
    public static final int ic_navigation_search_filled = 0x7f080354;
    public static final int ic_other_arrowdown = 0x7f080368;
    public static final int ic_other_circle = 0x7f08036b;
    public static final int ic_other_exclamation = 0x7f080373;
    public static final int ic_other_handle = 0x7f080378;
    public static final int ic_other_sort1 = 0x7f08037d;
    public static final int ic_other_sort2 = 0x7f08037e;
    public static final int ic_other_sort3 = 0x7f08037f;
    public static final int ic_play_bauhaus = 0x7f080395;
    public static final int ic_playback_equalizeroff = 0x7f08039d;
    public static final int ic_playback_play = 0x7f0803ac;
    public static final int ic_playback_shuffle = 0x7f0803bc;
    public static final int ic_playback_station = 0x7f0803d2;
    public static final int ic_playback_station_svg = 0x7f0803d3;
    public static final int ic_podcast_playback_equalizeroff = 0x7f0803d8;
    public static final int ic_refresh_podcast_playback_equalizeroff = 0x7f0803e2;
    public static final int ic_shuffle_ring = 0x7f0803f4;
    public static final int ic_star_half = 0x7f0803fb;
    public static final int ic_star_off = 0x7f0803fc;
    public static final int ic_star_on = 0x7f0803fd;
    public static final int ic_station_ring = 0x7f080400;
    public static final int ic_vol_type_tv_light = 0x7f08041f;
    public static final int label_badge_background = 0x7f080433;
    public static final int merch_placeholder = 0x7f080489;
    public static final int navigation_button_background = 0x7f0804c0;
    public static final int overflow_normal = 0x7f0804f8;
    public static final int placeholder = 0x7f080507;
    public static final int placeholder_sm = 0x7f08050b;
    public static final int placeholder_stories = 0x7f08050c;
    public static final int playback_container_header_rounded_corners = 0x7f080515;
    public static final int playback_container_section_rounded_corners = 0x7f080516;
    public static final int playback_playing = 0x7f080517;
    public static final int player_btn_play = 0x7f08052c;
    public static final int playlist_placeholder = 0x7f08054a;
    public static final int podcast_equalizer_primary_feature_play = 0x7f080556;
    public static final int podcast_equalizer_secondary_feature_play = 0x7f080557;
    public static final int primary_glass_2_rounded_corners = 0x7f080590;
    public static final int refresh_accent_btn = 0x7f0805db;
    public static final int refresh_player_btn_play = 0x7f0805ed;
    public static final int ripple = 0x7f0805fc;
    public static final int round_corner_tile = 0x7f080600;
    public static final int rounded_corners_story_tile = 0x7f080604;
    public static final int sd_card_missing = 0x7f080611;
    public static final int song_placeholder = 0x7f08063d;
    public static final int station_placeholder = 0x7f080667;
    public static final int t1r_background = 0x7f080671;
    public static final int t1r_tv = 0x7f080672;
    public static final int t1r_tv_screen = 0x7f080673;
    public static final int video_preview_default_dot = 0x7f08069e;
    public static final int video_preview_selected_dot = 0x7f0806a0;
    public static final int video_stories_placeholder = 0x7f0806a3;
    public static final int videofallback = 0x7f0806a5;
  }
  public static final class fraction {
    private fraction() { }
    public static final int aspect_ratio_16_9 = 0x7f0a0000;
    public static final int aspect_ratio_1_1 = 0x7f0a0001;
    public static final int default_fixed_aspect_imageview_scaling_factor = 0x7f0a0004;
    public static final int feature_barker_aspect_ratio = 0x7f0a0005;
  }
  public static final class id {
    private id() { }
    public static final int AddOrFollowButton = 0x7f0b000d;
    public static final int AudioQualityBadge = 0x7f0b002a;
    public static final int DimmedArtworkOverlay = 0x7f0b005c;
    public static final int DownloadButton = 0x7f0b0060;
    public static final int DownloadProgress = 0x7f0b0065;
    public static final int EditButton = 0x7f0b006b;
    public static final int FavoriteButton = 0x7f0b0080;
    public static final int ImmersiveBadge = 0x7f0b009e;
    public static final int KatanaBadge = 0x7f0b00a3;
    public static final int LyricsView = 0x7f0b00be;
    public static final int OverflowButton = 0x7f0b017f;
    public static final int PlayButton = 0x7f0b019c;
    public static final int PlayButtonWideScreen = 0x7f0b019d;
    public static final int PlayIcon = 0x7f0b019e;
    public static final int PlaystateIcon = 0x7f0b01c2;
    public static final int Sash = 0x7f0b01e6;
    public static final int ShareButton = 0x7f0b01ed;
    public static final int ShuffleButton = 0x7f0b01f9;
    public static final int StationFromAnythingButton = 0x7f0b020c;
    public static final int Subtitle = 0x7f0b0214;
    public static final int Title = 0x7f0b0226;
    public static final int TrackTitle = 0x7f0b0234;
    public static final int action_icon_container = 0x7f0b02a0;
    public static final int action_icons = 0x7f0b02a1;
    public static final int add_complete_icon = 0x7f0b02b5;
    public static final int add_container = 0x7f0b02b6;
    public static final int add_icon = 0x7f0b02b8;
    public static final int animation_view = 0x7f0b02eb;
    public static final int apply_button = 0x7f0b02f2;
    public static final int artistImageContainer = 0x7f0b02f8;
    public static final int artist_artwork = 0x7f0b02f9;
    public static final int artist_detail_header_layout = 0x7f0b02fc;
    public static final int artwork = 0x7f0b0300;
    public static final int artwork_frame = 0x7f0b0304;
    public static final int artwork_frame_view = 0x7f0b0305;
    public static final int artwork_frame_view_container = 0x7f0b0306;
    public static final int artwork_frame_view_preset = 0x7f0b0307;
    public static final int artwork_station_badge = 0x7f0b0309;
    public static final int audio_quality_badge = 0x7f0b0312;
    public static final int background_gradient_image_view = 0x7f0b0329;
    public static final int background_image = 0x7f0b032a;
    public static final int background_images = 0x7f0b032c;
    public static final int badge_container = 0x7f0b0330;
    public static final int banner_color = 0x7f0b0332;
    public static final int barker_artist_artwork = 0x7f0b0334;
    public static final int barker_live_badge = 0x7f0b0336;
    public static final int barker_source_logo = 0x7f0b0337;
    public static final int barker_viewer_count = 0x7f0b0338;
    public static final int baseButton = 0x7f0b033a;
    public static final int blue_circle = 0x7f0b0347;
    public static final int bottom_button_container = 0x7f0b0351;
    public static final int bottom_view = 0x7f0b0356;
    public static final int branding_icon = 0x7f0b0357;
    public static final int button1 = 0x7f0b036c;
    public static final int button_row_1 = 0x7f0b0379;
    public static final int button_row_2 = 0x7f0b037a;
    public static final int buttons_layout = 0x7f0b037e;
    public static final int close_button = 0x7f0b03e1;
    public static final int collection_artwork = 0x7f0b03f2;
    public static final int content_container = 0x7f0b041d;
    public static final int content_view = 0x7f0b041e;
    public static final int count = 0x7f0b0434;
    public static final int date = 0x7f0b044b;
    public static final int descriptive_date_container = 0x7f0b0455;
    public static final int device_type_icon = 0x7f0b0478;
    public static final int dialog_container = 0x7f0b047f;
    public static final int disabled_mask = 0x7f0b048a;
    public static final int disconnect_button = 0x7f0b048c;
    public static final int dismiss_view = 0x7f0b0490;
    public static final int divider = 0x7f0b0491;
    public static final int download_button_container = 0x7f0b0497;
    public static final int download_button_icon = 0x7f0b0498;
    public static final int download_indicator_image = 0x7f0b0499;
    public static final int download_progress_bar = 0x7f0b049c;
    public static final int draggable_icon = 0x7f0b049f;
    public static final int duration_text = 0x7f0b04a2;
    public static final int editIcon = 0x7f0b04a6;
    public static final int empty_view_button = 0x7f0b04c3;
    public static final int equalizer = 0x7f0b04d3;
    public static final int explicit_icon = 0x7f0b050b;
    public static final int explict_tag = 0x7f0b050c;
    public static final int filter_button = 0x7f0b052d;
    public static final int followIcon = 0x7f0b054a;
    public static final int follow_button = 0x7f0b054b;
    public static final int follow_icon = 0x7f0b054c;
    public static final int follower_count_text = 0x7f0b054d;
    public static final int foreground_gradient_image_view = 0x7f0b054f;
    public static final int header_container = 0x7f0b058b;
    public static final int header_text = 0x7f0b058c;
    public static final int header_title = 0x7f0b058d;
    public static final int hero_image = 0x7f0b0596;
    public static final int hero_image_background = 0x7f0b0597;
    public static final int horizontal_tile_view = 0x7f0b05af;
    public static final int hotspot_pulse = 0x7f0b05b0;
    public static final int icon = 0x7f0b05b6;
    public static final int image = 0x7f0b05c2;
    public static final int image_shadow = 0x7f0b05c5;
    public static final int immersive_album_extra_badge = 0x7f0b05c9;
    public static final int immersive_badge = 0x7f0b05ca;
    public static final int instant_play_icon = 0x7f0b05dc;
    public static final int internal_storage_state = 0x7f0b05df;
    public static final int label = 0x7f0b05ee;
    public static final int label_badge = 0x7f0b05f0;
    public static final int label_text = 0x7f0b05f6;
    public static final int labels = 0x7f0b05f9;
    public static final int large_follow_button = 0x7f0b0600;
    public static final int large_station_button = 0x7f0b0601;
    public static final int layout_hotspot_pulse_container = 0x7f0b0607;
    public static final int layout_root = 0x7f0b0608;
    public static final int left_icon = 0x7f0b0610;
    public static final int live_badge = 0x7f0b063c;
    public static final int live_content = 0x7f0b063d;
    public static final int loading_spinner = 0x7f0b064a;
    public static final int loading_text = 0x7f0b064b;
    public static final int message = 0x7f0b067c;
    public static final int message_text = 0x7f0b067f;
    public static final int metadata_container = 0x7f0b0686;
    public static final int missing_sd_card = 0x7f0b069f;
    public static final int nav_button = 0x7f0b0701;
    public static final int nav_button_icon = 0x7f0b0702;
    public static final int nav_button_text = 0x7f0b0703;
    public static final int nav_new_badge = 0x7f0b0707;
    public static final int navigation_icon = 0x7f0b070a;
    public static final int number_text = 0x7f0b075e;
    public static final int overflow_button_open = 0x7f0b076a;
    public static final int overflow_icon = 0x7f0b076c;
    public static final int overlay_loading_view_spinner = 0x7f0b0777;
    public static final int page_indicator = 0x7f0b0779;
    public static final int pill_button = 0x7f0b078f;
    public static final int play_equalizer = 0x7f0b0796;
    public static final int play_icon = 0x7f0b0798;
    public static final int podcast_row_item_image = 0x7f0b08d4;
    public static final int podcast_row_item_index = 0x7f0b08d5;
    public static final int podcast_row_item_play_button = 0x7f0b08d6;
    public static final int podcast_row_item_primary_text = 0x7f0b08d7;
    public static final int podcast_row_item_secondary_text = 0x7f0b08d8;
    public static final int podcast_row_item_text = 0x7f0b08da;
    public static final int podcast_widescreen_ingress_button_image = 0x7f0b0913;
    public static final int podcast_widescreen_ingress_button_text = 0x7f0b0914;
    public static final int popularity_bar = 0x7f0b0918;
    public static final int primary_downloading_badge_container = 0x7f0b0933;
    public static final int primary_text = 0x7f0b0935;
    public static final int primary_text_badging_container = 0x7f0b0936;
    public static final int primary_text_container = 0x7f0b0937;
    public static final int primary_text_download_badge = 0x7f0b0938;
    public static final int profile_avatar = 0x7f0b0944;
    public static final int profile_details_section = 0x7f0b0948;
    public static final int profile_follower_count = 0x7f0b0949;
    public static final int profile_follower_text = 0x7f0b094a;
    public static final int profile_followers_tab = 0x7f0b094b;
    public static final int profile_following_count = 0x7f0b094c;
    public static final int profile_following_tab = 0x7f0b094d;
    public static final int profile_following_text = 0x7f0b094e;
    public static final int profile_name = 0x7f0b0950;
    public static final int profile_playlist_count = 0x7f0b0951;
    public static final int profile_playlist_text = 0x7f0b0952;
    public static final int profile_playlists_tab = 0x7f0b0953;
    public static final int profile_stats_section = 0x7f0b0957;
    public static final int radio_button = 0x7f0b0993;
    public static final int rankMovementDown = 0x7f0b0994;
    public static final int rankMovementUp = 0x7f0b0995;
    public static final int recommendation_text = 0x7f0b09a2;
    public static final int recycler_view = 0x7f0b09a5;
    public static final int refinement_list_view = 0x7f0b09a9;
    public static final int refinement_title = 0x7f0b09ae;
    public static final int reset_button = 0x7f0b09ba;
    public static final int right_action_icon = 0x7f0b09c4;
    public static final int right_chevron = 0x7f0b09c7;
    public static final int right_icon = 0x7f0b09ca;
    public static final int row_cta = 0x7f0b09df;
    public static final int row_image = 0x7f0b09e0;
    public static final int row_number = 0x7f0b09e1;
    public static final int secondary_button = 0x7f0b0a17;
    public static final int secondary_container = 0x7f0b0a18;
    public static final int secondary_downloading_badge_container = 0x7f0b0a19;
    public static final int secondary_header_text = 0x7f0b0a1b;
    public static final int secondary_text = 0x7f0b0a1c;
    public static final int secondary_text1 = 0x7f0b0a1d;
    public static final int secondary_text1_lg = 0x7f0b0a1e;
    public static final int secondary_text1_xlg = 0x7f0b0a1f;
    public static final int secondary_text2 = 0x7f0b0a20;
    public static final int secondary_text2_lg = 0x7f0b0a21;
    public static final int secondary_text_container = 0x7f0b0a22;
    public static final int secondary_text_download_badge = 0x7f0b0a23;
    public static final int section_content = 0x7f0b0a24;
    public static final int section_content_container = 0x7f0b0a25;
    public static final int section_more_button = 0x7f0b0a27;
    public static final int section_subtitle = 0x7f0b0a29;
    public static final int section_text_view = 0x7f0b0a2a;
    public static final int section_title = 0x7f0b0a2b;
    public static final int setupButton = 0x7f0b0a42;
    public static final int shareIconLayout = 0x7f0b0a44;
    public static final int share_icon = 0x7f0b0a47;
    public static final int shuffle_icon = 0x7f0b0a58;
    public static final int sort_button = 0x7f0b0a71;
    public static final int source_logo = 0x7f0b0a73;
    public static final int star_five = 0x7f0b0aa5;
    public static final int star_four = 0x7f0b0aa6;
    public static final int star_one = 0x7f0b0aa7;
    public static final int star_rating = 0x7f0b0aa8;
    public static final int star_three = 0x7f0b0aa9;
    public static final int star_two = 0x7f0b0aaa;
    public static final int station_icon = 0x7f0b0ab1;
    public static final int sub_title = 0x7f0b0aca;
    public static final int subtitle = 0x7f0b0ad0;
    public static final int tertiary_header_text = 0x7f0b0b1d;
    public static final int tertiary_text = 0x7f0b0b1e;
    public static final int text = 0x7f0b0b1f;
    public static final int text_container = 0x7f0b0b26;
    public static final int text_elements = 0x7f0b0b28;
    public static final int text_view = 0x7f0b0b2b;
    public static final int thumbnail_button = 0x7f0b0b32;
    public static final int time = 0x7f0b0b44;
    public static final int title = 0x7f0b0b46;
    public static final int title_container = 0x7f0b0b4b;
    public static final int tooltip_layout_root = 0x7f0b0b62;
    public static final int transparent_gradient_image_view = 0x7f0b0b88;
    public static final int tv_background_image = 0x7f0b0b8f;
    public static final int tv_image = 0x7f0b0b95;
    public static final int upsell_badge = 0x7f0b0ba4;
    public static final int vertical_item_horizontal_progress_bar = 0x7f0b0bb0;
    public static final int vertical_item_image = 0x7f0b0bb1;
    public static final int vertical_item_label = 0x7f0b0bb2;
    public static final int vertical_item_play_button = 0x7f0b0bb3;
    public static final int vertical_item_primary_text = 0x7f0b0bb4;
    public static final int vertical_item_secondary_text = 0x7f0b0bb5;
    public static final int viewer_count = 0x7f0b0be4;
  }
  public static final class integer {
    private integer() { }
    public static final int default_fixed_aspect_imageview_scaling_type = 0x7f0c0010;
    public static final int feature_barker_grid_column = 0x7f0c0021;
    public static final int podcast_vertical_item_count = 0x7f0c004e;
  }
  public static final class layout {
    private layout() { }
    public static final int dmmviewlibrary_artist_detail_header_layout = 0x7f0e00c4;
    public static final int dmmviewlibrary_artwork_view_layout = 0x7f0e00c5;
    public static final int dmmviewlibrary_base_detail_header_layout = 0x7f0e00c8;
    public static final int dmmviewlibrary_casting_list_item_horizontal_tile_view = 0x7f0e00ca;
    public static final int dmmviewlibrary_collection_detail_header_layout = 0x7f0e00cb;
    public static final int dmmviewlibrary_collection_detail_header_layout_large = 0x7f0e00cc;
    public static final int dmmviewlibrary_collection_detail_header_layout_sr = 0x7f0e00cd;
    public static final int dmmviewlibrary_compact_header = 0x7f0e00ce;
    public static final int dmmviewlibrary_customer_profile_layout = 0x7f0e00cf;
    public static final int dmmviewlibrary_default_page_header_layout = 0x7f0e00d0;
    public static final int dmmviewlibrary_descriptive_date_container = 0x7f0e00d1;
    public static final int dmmviewlibrary_descriptive_header_container = 0x7f0e00d2;
    public static final int dmmviewlibrary_descriptive_row_item = 0x7f0e00d3;
    public static final int dmmviewlibrary_descriptive_text_container = 0x7f0e00d5;
    public static final int dmmviewlibrary_dialog_container_layout = 0x7f0e00d6;
    public static final int dmmviewlibrary_download_button_layout = 0x7f0e00d7;
    public static final int dmmviewlibrary_empty_state_view = 0x7f0e00d8;
    public static final int dmmviewlibrary_exposed_refinements_list_view = 0x7f0e00da;
    public static final int dmmviewlibrary_feature_barker = 0x7f0e00db;
    public static final int dmmviewlibrary_feature_play = 0x7f0e00dc;
    public static final int dmmviewlibrary_feature_play_center_ux = 0x7f0e00dd;
    public static final int dmmviewlibrary_genre_detail_header_layout = 0x7f0e00df;
    public static final int dmmviewlibrary_header_layout = 0x7f0e00e0;
    public static final int dmmviewlibrary_horizontal_tile_layout = 0x7f0e00e1;
    public static final int dmmviewlibrary_hotspot_pulse_layout = 0x7f0e00e2;
    public static final int dmmviewlibrary_livestream_barker = 0x7f0e00e4;
    public static final int dmmviewlibrary_loading_view = 0x7f0e00e5;
    public static final int dmmviewlibrary_message_layout = 0x7f0e00e6;
    public static final int dmmviewlibrary_multi_toggle_layout = 0x7f0e00e7;
    public static final int dmmviewlibrary_nav_button_layout = 0x7f0e00e8;
    public static final int dmmviewlibrary_overlay_loading_layout = 0x7f0e00e9;
    public static final int dmmviewlibrary_persistent_banner_layout = 0x7f0e00eb;
    public static final int dmmviewlibrary_pill_navigator_layout = 0x7f0e00ec;
    public static final int dmmviewlibrary_podcast_horizontal_tile_layout = 0x7f0e00ed;
    public static final int dmmviewlibrary_podcast_tile_layout = 0x7f0e00ee;
    public static final int dmmviewlibrary_refinement_filter_list_row_item = 0x7f0e00ef;
    public static final int dmmviewlibrary_refinement_filter_row_item = 0x7f0e00f0;
    public static final int dmmviewlibrary_refinement_overflow = 0x7f0e00f1;
    public static final int dmmviewlibrary_refinement_pill_item = 0x7f0e00f2;
    public static final int dmmviewlibrary_section_layout = 0x7f0e00f4;
    public static final int dmmviewlibrary_simple_horizontal_tile_layout = 0x7f0e00f5;
    public static final int dmmviewlibrary_star_rating_view = 0x7f0e00f6;
    public static final int dmmviewlibrary_story_page_header_layout = 0x7f0e00f7;
    public static final int dmmviewlibrary_text_toast_view_layout = 0x7f0e00f8;
    public static final int dmmviewlibrary_tooltip_layout = 0x7f0e00f9;
    public static final int dmmviewlibrary_vertical_tile_layout = 0x7f0e00fa;
    public static final int dmmviewlibrary_video_story_tile_view_layout = 0x7f0e00fb;
    public static final int dmmviewlibrary_visual_row_item = 0x7f0e00fc;
    public static final int podcast_feature_play = 0x7f0e0246;
    public static final int podcast_feature_play_widescreen = 0x7f0e0249;
  }
  public static final class string {
    private string() { }
    public static final int android = 0x7f140084;
    public static final int casting_device_list_troubleshooting_missing_text = 0x7f1400e7;
    public static final int casting_tile_button_text = 0x7f1400fd;
    public static final int content_description_button_suffix = 0x7f140160;
    public static final int content_description_link_suffix = 0x7f140161;
    public static final int content_description_paused = 0x7f140163;
    public static final int content_description_play_button = 0x7f140165;
    public static final int content_description_playing = 0x7f140167;
    public static final int content_description_profile_unfollow_button = 0x7f140169;
    public static final int content_description_shuffle_button = 0x7f14016a;
    public static final int dimen = 0x7f140187;
    public static final int dmusic_detail_page_start_station = 0x7f1402ea;
    public static final int dmusic_follow_text = 0x7f1403ad;
    public static final int dmusic_following_text = 0x7f1403b0;
    public static final int dmusic_library_playlists_curated = 0x7f140445;
    public static final int dmusic_live = 0x7f14046f;
    public static final int dmusic_lyrics_listview_badge = 0x7f14047b;
    public static final int dmusic_refinement_apply = 0x7f14069a;
    public static final int dmusic_refinement_dismiss = 0x7f14069b;
    public static final int dmusic_refinement_reset = 0x7f14069c;
    public static final int download = 0x7f1407f3;
    public static final int downloaded = 0x7f1407fd;
    public static final int downloading = 0x7f140800;
    public static final int error = 0x7f140830;
    public static final int explore_star_rating = 0x7f140845;
    public static final int immersive_audio_badge = 0x7f14087e;
    public static final int ivy_atmos_badge = 0x7f140884;
    public static final int ivy_ra360_badge = 0x7f140886;
    public static final int katana_hd_audio_badge = 0x7f14088a;
    public static final int katana_uhd_audio_badge = 0x7f14088b;
    public static final int like_state_liked = 0x7f140897;
    public static final int like_state_neutral = 0x7f140898;
    public static final int podcast_new_badge = 0x7f14095a;
    public static final int redownload = 0x7f1409cb;
    public static final int status_bar_height = 0x7f140ae8;
  }
  public static final class style {
    private style() { }
    public static final int dmmviewlibrary_bauhaus_dialog = 0x7f1503fc;
    public static final int dmmviewlibrary_tool_tip_dialog = 0x7f1503fe;
  }
  public static final class styleable {
    private styleable() { }
    public static final int BaseImage_scalingFactor = 0;
    public static final int BaseImage_scalingType = 1;
    public static final int Carousel_item_padding = 0;
    public static final int Carousel_step_time_milliseconds = 1;
    public static final int FeatureBarker_barker_enabled = 1;
    public static final int FeatureBarker_barker_main_text = 2;
    public static final int FeatureBarker_barker_sub_text = 4;
    public static final int TrackPopularityBar_active_color = 0;
    public static final int TrackPopularityBar_bar_height = 1;
    public static final int TrackPopularityBar_bar_width = 2;
    public static final int TrackPopularityBar_inactive_color = 3;
    public static final int TrackPopularityBar_total_bar_count = 4;
    public static final int[] ActionBar = new int[] {
      2130968646, 2130968648, 2130968649, 2130968829, 2130968830, 2130968831, 2130968832,
      2130968833, 2130968834, 2130968849, 2130968867, 2130968868, 2130968901, 2130968965, 2130968971,
      2130968977, 2130968978, 2130968980, 2130968996, 2130969010, 2130969120, 2130969163, 2130969198,
      2130969216, 2130969217, 2130969318, 2130969321, 2130969411, 2130969422
    };
    public static final int[] ActionBarLayout = new int[] {
      16842931
    };
    public static final int[] ActionMenuItemView = new int[] {
      16843071
    };
    public static final int[] ActionMenuView = new int[] {
    };
    public static final int[] ActionMode = new int[] {
      2130968646, 2130968648, 2130968802, 2130968965, 2130969321, 2130969422
    };
    public static final int[] ActivityChooserView = new int[] {
      2130968914, 2130968997
    };
    public static final int[] AlertDialog = new int[] {
      16842994, 2130968691, 2130968692, 2130969109, 2130969110, 2130969156, 2130969288,
      2130969291
    };
    public static final int[] AnimatedStateListDrawableCompat = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] AnimatedStateListDrawableItem = new int[] {
      16842960, 16843161
    };
    public static final int[] AnimatedStateListDrawableTransition = new int[] {
      16843161, 16843849, 16843850, 16843851
    };
    public static final int[] AppBarLayout = new int[] {
      16842964, 16843919, 16844096, 2130968901, 2130968915, 2130969102
    };
    public static final int[] AppBarLayoutStates = new int[] {
      2130969306, 2130969307, 2130969308, 2130969309
    };
    public static final int[] AppBarLayout_Layout = new int[] {
      2130969099, 2130969100
    };
    public static final int[] AppCompatImageView = new int[] {
      16843033, 2130969302, 2130969409, 2130969410
    };
    public static final int[] AppCompatSeekBar = new int[] {
      16843074, 2130969406, 2130969407, 2130969408
    };
    public static final int[] AppCompatTextHelper = new int[] {
      16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
    public static final int[] AppCompatTextView = new int[] {
      16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644,
      2130968883, 2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890, 2130968891,
      2130968941, 2130968946, 2130968956, 2130969021, 2130969103, 2130969373, 2130969399
    };
    public static final int[] AppCompatTheme = new int[] {
      16842839, 16842926, 2130968582, 2130968583, 2130968584, 2130968585, 2130968586,
      2130968587, 2130968588, 2130968589, 2130968590, 2130968591, 2130968592, 2130968593, 2130968594,
      2130968596, 2130968597, 2130968598, 2130968599, 2130968600, 2130968601, 2130968602, 2130968603,
      2130968604, 2130968605, 2130968606, 2130968607, 2130968608, 2130968609, 2130968610, 2130968611,
      2130968612, 2130968616, 2130968623, 2130968624, 2130968625, 2130968626, 2130968639, 2130968669,
      2130968684, 2130968685, 2130968686, 2130968687, 2130968688, 2130968694, 2130968695, 2130968758,
      2130968763, 2130968808, 2130968809, 2130968810, 2130968812, 2130968813, 2130968814, 2130968815,
      2130968816, 2130968817, 2130968820, 2130968841, 2130968858, 2130968863, 2130968864, 2130968872,
      2130968874, 2130968894, 2130968895, 2130968897, 2130968898, 2130968900, 2130968977, 2130968993,
      2130969105, 2130969106, 2130969107, 2130969108, 2130969111, 2130969112, 2130969113, 2130969114,
      2130969115, 2130969116, 2130969117, 2130969118, 2130969119, 2130969179, 2130969180, 2130969181,
      2130969197, 2130969199, 2130969221, 2130969222, 2130969223, 2130969224, 2130969267, 2130969270,
      2130969272, 2130969273, 2130969299, 2130969300, 2130969341, 2130969384, 2130969385, 2130969386,
      2130969387, 2130969389, 2130969390, 2130969391, 2130969392, 2130969395, 2130969396, 2130969424,
      2130969425, 2130969426, 2130969427, 2130969450, 2130969453, 2130969454, 2130969455, 2130969456,
      2130969457, 2130969458, 2130969459, 2130969460, 2130969461, 2130969462
    };
    public static final int[] BaseImage = new int[] {
      2130969255, 2130969256
    };
    public static final int[] BottomAppBar = new int[] {
      2130968650, 2130968925, 2130968926, 2130968927, 2130968928, 2130968972
    };
    public static final int[] BottomNavigationView = new int[] {
      2130968901, 2130969003, 2130969006, 2130969008, 2130969009, 2130969013,
      2130969014, 2130969015, 2130969020, 2130969153
    };
    public static final int[] BottomSheetBehavior_Layout = new int[] {
      2130968663, 2130968664, 2130968666, 2130968667
    };
    public static final int[] ButtonBarLayout = new int[] {
      2130968633
    };
    public static final int[] CardView = new int[] {
      16843071, 16843072, 2130968700, 2130968702, 2130968703, 2130968704, 2130968705,
      2130968706, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839
    };
    public static final int[] Carousel = new int[] {
      2130969016, 2130969312
    };
    public static final int[] Chip = new int[] {
      16842804, 16842923, 16843039, 16843087, 16843237, 2130968760, 2130968761, 2130968762,
      2130968764, 2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
      2130968773, 2130968778, 2130968779, 2130968780, 2130968795, 2130968796, 2130968797, 2130968798,
      2130968799, 2130968800, 2130968801, 2130968970, 2130968982, 2130968987, 2130969238, 2130969284,
      2130969397, 2130969400
    };
    public static final int[] ChipGroup = new int[] {
      2130968759, 2130968774, 2130968775, 2130968776, 2130969292, 2130969294
    };
    public static final int[] CircularImageView = new int[] {
      2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794
    };
    public static final int[] CollapsingToolbarLayout = new int[] {
      2130968805, 2130968806, 2130968840, 2130968916, 2130968917, 2130968918,
      2130968919, 2130968920, 2130968921, 2130968922, 2130969258, 2130969260, 2130969311, 2130969411,
      2130969412, 2130969423
    };
    public static final int[] CollapsingToolbarLayout_Layout = new int[] {
      2130969029, 2130969030
    };
    public static final int[] ColorStateListItem = new int[] {
      16843173, 16843551, 2130968634
    };
    public static final int[] CompoundButton = new int[] {
      16843015, 2130968689, 2130968696, 2130968697
    };
    public static final int[] ConstraintLayout_Layout = new int[] {
      16842948, 16843039, 16843040, 16843071, 16843072, 2130968660,
      2130968661, 2130968756, 2130968825, 2130968826, 2130969034, 2130969035, 2130969036, 2130969037,
      2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
      2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
      2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
      2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
      2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969081,
      2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969094
    };
    public static final int[] ConstraintLayout_placeholder = new int[] {
      2130968827, 2130968902
    };
    public static final int[] ConstraintSet = new int[] {
      16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001,
      16843002, 16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555,
      16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
      2130968660, 2130968661, 2130968756, 2130968826, 2130969034, 2130969035, 2130969036, 2130969037,
      2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
      2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
      2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
      2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
      2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969081,
      2130969082, 2130969083, 2130969084, 2130969085, 2130969086
    };
    public static final int[] CoordinatorLayout = new int[] {
      2130969019, 2130969310
    };
    public static final int[] CoordinatorLayout_Layout = new int[] {
      16842931, 2130969026, 2130969027, 2130969028, 2130969075, 2130969088,
      2130969089
    };
    public static final int[] DesignTheme = new int[] {
      2130968672, 2130968673
    };
    public static final int[] DrawerArrowToggle = new int[] {
      2130968637, 2130968638, 2130968652, 2130968807, 2130968887, 2130968960,
      2130969298, 2130969402
    };
    public static final int[] FeatureBarker = new int[] {
      2130968655, 2130968656, 2130968657, 2130968658, 2130968659
    };
    public static final int[] FloatingActionButton = new int[] {
      2130968650, 2130968651, 2130968668, 2130968901, 2130968929, 2130968930,
      2130968970, 2130968979, 2130969132, 2130969212, 2130969238, 2130969284, 2130969443
    };
    public static final int[] FloatingActionButton_Behavior_Layout = new int[] {
      2130968662
    };
    public static final int[] FlowLayout = new int[] {
      2130969011, 2130969104
    };
    public static final int[] FontFamily = new int[] {
      2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954
    };
    public static final int[] FontFamilyFont = new int[] {
      16844082, 16844083, 16844095, 16844143, 16844144, 2130968945, 2130968955,
      2130968956, 2130968957, 2130969437
    };
    public static final int[] ForegroundLinearLayout = new int[] {
      16843017, 16843264, 2130968958
    };
    public static final int[] GradientColor = new int[] {
      16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
      16844048, 16844049, 16844050, 16844051
    };
    public static final int[] GradientColorItem = new int[] {
      16843173, 16844052
    };
    public static final int[] GridLayout = new int[] {
      2130968578, 2130968579, 2130968580, 2130968629, 2130968822, 2130968823, 2130969172,
      2130969253, 2130969254, 2130969444
    };
    public static final int[] GridLayout_Layout = new int[] {
      16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
      2130969031, 2130969032, 2130969033, 2130969087, 2130969096, 2130969097, 2130969098
    };
    public static final int[] LinearConstraintLayout = new int[] {
      16842948
    };
    public static final int[] LinearLayoutCompat = new int[] {
      16842927, 16842948, 16843046, 16843047, 16843048, 2130968868, 2130968873,
      2130969136, 2130969283
    };
    public static final int[] LinearLayoutCompat_Layout = new int[] {
      16842931, 16842996, 16842997, 16843137
    };
    public static final int[] ListPopupWindow = new int[] {
      16843436, 16843437
    };
    public static final int[] MaterialButton = new int[] {
      16843191, 16843192, 16843193, 16843194, 2130968650, 2130968651, 2130968844,
      2130968980, 2130968983, 2130968984, 2130968985, 2130968988, 2130968989, 2130969238, 2130969313,
      2130969314
    };
    public static final int[] MaterialCardView = new int[] {
      2130969313, 2130969314
    };
    public static final int[] MaterialComponentsTheme = new int[] {
      2130968672, 2130968673, 2130968767, 2130968777, 2130968781, 2130968808,
      2130968809, 2130968816, 2130968817, 2130968819, 2130968900, 2130968944, 2130969127, 2130969128,
      2130969164, 2130969259, 2130969295, 2130969367, 2130969374, 2130969375, 2130969376, 2130969377,
      2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969388, 2130969393,
      2130969394, 2130969398
    };
    public static final int[] MediaRouteButton = new int[] {
      16843071, 16843072, 2130968923, 2130968924, 2130969140
    };
    public static final int[] MenuGroup = new int[] {
      16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
    public static final int[] MenuItem = new int[] {
      16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
      16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968613, 2130968614, 2130968635,
      2130968828, 2130968940, 2130968988, 2130968989, 2130969169, 2130969279, 2130969285, 2130969419,
      2130969428
    };
    public static final int[] MenuView = new int[] {
      16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969210,
      2130969316
    };
    public static final int[] NavigationButtonGrid = new int[] {
      2130969165
    };
    public static final int[] NavigationView = new int[] {
      16842964, 16842973, 16843039, 2130968901, 2130968963, 2130969003, 2130969005,
      2130969007, 2130969009, 2130969012, 2130969015, 2130969153
    };
    public static final int[] PageIndicatorView = new int[] {
      2130969123, 2130969124, 2130969125, 2130969126, 2130969274, 2130969275,
      2130969439, 2130969440
    };
    public static final int[] PopupWindow = new int[] {
      16843126, 16843465, 2130969173
    };
    public static final int[] PopupWindowBackgroundState = new int[] {
      2130969305
    };
    public static final int[] RecycleListView = new int[] {
      2130969175, 2130969178
    };
    public static final int[] RecyclerView = new int[] {
      16842948, 16842987, 16842993, 2130968934, 2130968935, 2130968936, 2130968937,
      2130968938, 2130969024, 2130969230, 2130969297, 2130969303
    };
    public static final int[] ScrimInsetsFrameLayout = new int[] {
      2130968999
    };
    public static final int[] ScrollingViewBehavior_Layout = new int[] {
      2130968665
    };
    public static final int[] SearchView = new int[] {
      16842970, 16843039, 16843296, 16843364, 2130968795, 2130968824, 2130968853,
      2130968961, 2130968990, 2130969023, 2130969218, 2130969219, 2130969265, 2130969266, 2130969317,
      2130969322, 2130969451
    };
    public static final int[] Snackbar = new int[] {
      2130969295, 2130969296
    };
    public static final int[] SnackbarLayout = new int[] {
      16843039, 2130968901, 2130969129
    };
    public static final int[] Spinner = new int[] {
      16842930, 16843126, 16843131, 16843362, 2130969198
    };
    public static final int[] StateListDrawable = new int[] {
      16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
    public static final int[] StateListDrawableItem = new int[] {
      16843161
    };
    public static final int[] SwitchCompat = new int[] {
      16843044, 16843045, 16843074, 2130969287, 2130969301, 2130969337, 2130969338,
      2130969342, 2130969403, 2130969404, 2130969405, 2130969431, 2130969432, 2130969433
    };
    public static final int[] TabItem = new int[] {
      16842754, 16842994, 16843087
    };
    public static final int[] TabLayout = new int[] {
      2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
      2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
      2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969368,
      2130969369, 2130969370
    };
    public static final int[] TextAppearance = new int[] {
      16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
      16843107, 16843108, 16843692, 16844165, 2130968946, 2130968956, 2130969373, 2130969399
    };
    public static final int[] TextInputLayout = new int[] {
      16842906, 16843088, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
      2130968679, 2130968680, 2130968681, 2130968682, 2130968845, 2130968846, 2130968847, 2130968848,
      2130968911, 2130968912, 2130968967, 2130968968, 2130968969, 2130968974, 2130968975, 2130968976,
      2130969182, 2130969183, 2130969184, 2130969185, 2130969186
    };
    public static final int[] ThemeEnforcement = new int[] {
      16842804, 2130968906, 2130968907
    };
    public static final int[] Toolbar = new int[] {
      16842927, 16843072, 2130968690, 2130968803, 2130968804, 2130968829, 2130968830,
      2130968831, 2130968832, 2130968833, 2130968834, 2130969120, 2130969121, 2130969130, 2130969153,
      2130969161, 2130969162, 2130969198, 2130969318, 2130969319, 2130969320, 2130969411, 2130969413,
      2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969420, 2130969421
    };
    public static final int[] TrackPopularityBar = new int[] {
      2130968615, 2130968653, 2130968654, 2130968995, 2130969429
    };
    public static final int[] View = new int[] {
      16842752, 16842970, 2130969176, 2130969177, 2130969401
    };
    public static final int[] ViewBackgroundHelper = new int[] {
      16842964, 2130968650, 2130968651
    };
    public static final int[] ViewStubCompat = new int[] {
      16842960, 16842994, 16842995
    };
  }
}
