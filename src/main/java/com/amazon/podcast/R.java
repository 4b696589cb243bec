package com.amazon.podcast;

public final class R {

    private R() {}

    public static final class anim {
        /**  Used by the custom podcast loading indicator. 
         */
        public static final int podcast_loading_spinner = 2130772028;
        
        private anim() {}
    }

    public static final class color {
        /**  Button Color state list 
         */
        public static final int apply_button_selector = 2131099709;
        /**  Blue background color. 
         */
        public static final int background_dark_blue = 2131099716;
        /**  Base color for podcast player. 
         */
        public static final int base = 2131099721;
        /**  Solid dark gray color. 
         */
        public static final int dark_gray = 2131099860;
        /**  Solid dark grey color for general use. 
         */
        public static final int dark_grey = 2131099864;
        /**  Primary accent color for podcasts. 
         */
        public static final int podcast_accent = 2131100045;
        /**  Primary color for the horizontal progress bars across podcast. 
         */
        public static final int podcast_horizontal_progress_bar_progress = 2131100051;
        /**  Primary color for podcast player. 
         */
        public static final int primary = 2131100057;
        public static final int primary_glass_2 = 2131100065;
        public static final int primary_glass_4 = 2131100068;
        public static final int primary_glass_5 = 2131100069;
        /**  Button Color state list for the refresh Refinement Sheet 
         */
        public static final int refresh_apply_button_selector = 2131100110;
        public static final int refresh_base = 2131100111;
        /**  Primary accent color for the refreshed podcasts. 
         */
        public static final int refresh_podcast_accent = 2131100118;
        /**  Secondary color for podcast player 
         */
        public static final int secondary = 2131100122;
        public static final int secondary_glass_4 = 2131100130;
        public static final int transparent = 2131100163;
        public static final int white = 2131100180;
        
        private color() {}
    }

    public static final class dimen {
        public static final int compact_detail_template_image_with_button_element_bottom_margin = 2131165586;
        /**  Top margin for compact detail template primary text with badge. 
         */
        public static final int compact_detail_template_primary_text_with_badge_element_top_margin = 2131165587;
        /**  The deeplink navigator item height. 
         */
        public static final int deeplink_thumbnail_navigator_item_height = 2131165601;
        /**  The dimension of gradient background bottom offset. 
         */
        public static final int gradient_height_offset_background = 2131165833;
        /**  The dimension of gradient foreground bottom offset. 
         */
        public static final int gradient_height_offset_foreground = 2131165834;
        /**  The dimension of gradient background top offset. 
         */
        public static final int gradient_top_offset_background = 2131165835;
        /**  The default gutter space used for padding/margins. 
         */
        public static final int gutter = 2131165875;
        /**  The space of the transcript caption. 
         */
        public static final int half_screen_transcript_caption_spacing = 2131165879;
        /**  The margin size. 
         */
        public static final int margin = 2131166029;
        public static final int podcast_artwork_max_size = 2131166267;
        /**  The featured podcast barker item corner radius. 
         */
        public static final int podcast_barker_item_image_corner_radius = 2131166269;
        /**  Margin for small podcast button. 
         */
        public static final int podcast_button_small = 2131166276;
        /**  The max width of podcast card. 
         */
        public static final int podcast_card_max_width = 2131166280;
        /**  The minimum metadata height allowed by the podcast card for hide/show metadata. 
         */
        public static final int podcast_card_minimum_metadata_height = 2131166281;
        /**  The bottom spacing on the podcast card view. 
         */
        public static final int podcast_card_outside_bottom_spacer = 2131166282;
        /**  The left margin on the podcast card view. 
         */
        public static final int podcast_card_outside_left_margin = 2131166283;
        /**  The right margin on the podcast card view. 
         */
        public static final int podcast_card_outside_right_margin = 2131166284;
        /**  The max width of the podcast context menu pop up. 
         */
        public static final int podcast_context_menu_pop_up_max_width = 2131166296;
        /**  The min width of the podcast context menu pop up. 
         */
        public static final int podcast_context_menu_pop_up_min_width = 2131166297;
        /**  The large rounded corner radius of the podcast. 
         */
        public static final int podcast_corner_radius_large = 2131166299;
        /**  The medium rounded corner radius of the podcast. 
         */
        public static final int podcast_corner_radius_medium = 2131166300;
        /**  The dimension of header image for detail template. 
         */
        public static final int podcast_detail_template_header_image_dimension = 2131166304;
        /**  The dimension of header image borders for detail template. 
         */
        public static final int podcast_detail_template_header_image_rounded_corner = 2131166305;
        /**  The truncated text size of header primary text on detail template. 
         */
        public static final int podcast_detail_template_header_truncated_primary_text_size = 2131166307;
        public static final int podcast_divider_height = 2131166310;
        /**  The height for podcast now playing playback and sleep timer layout that shows flexible height layout. 
         */
        public static final int podcast_expanded_controls_height = 2131166334;
        /**  The now playing home view image height. 
         */
        public static final int podcast_feature_play_foreground_image_height = 2131166339;
        /**  The now playing home view image width. 
         */
        public static final int podcast_feature_play_foreground_image_width = 2131166340;
        public static final int podcast_feature_play_right_text_margin = 2131166346;
        /**  The featured podcast item size. 
         */
        public static final int podcast_featured_horizontal_item_image_dimen = 2131166348;
        /**  The featured podcast single item image corner radii. 
         */
        public static final int podcast_featured_single_item_image_rounded_corner = 2131166352;
        /**  The horizontal row template item image of the podcast corner radius. 
         */
        public static final int podcast_horizontal_row_item_image_corner_radius = 2131166356;
        /**  The horizontal row template item image dimension. 
         */
        public static final int podcast_horizontal_row_item_image_dimension = 2131166357;
        /**  Padding for small podcast icon button for vertical item. 
         */
        public static final int podcast_icon_button_small = 2131166360;
        /**  The large podcast list item height. 
         */
        public static final int podcast_large_list_item_height = 2131166365;
        /**  The podcast list item image corner radius. 
         */
        public static final int podcast_list_item_image_corner_radius = 2131166372;
        /**  The podcast list item image view dimension. 
         */
        public static final int podcast_list_item_image_dimension = 2131166373;
        /**  Image Size for medium podcast icon. 
         */
        public static final int podcast_medium_icon = 2131166375;
        /**  Medium podcast icon button size used when providing a large tap target. 
         */
        public static final int podcast_medium_icon_button = 2131166376;
        /**  The medium podcast list item height. 
         */
        public static final int podcast_medium_list_item_height = 2131166377;
        /**  The minimum vertical item width. 
         */
        public static final int podcast_min_vertical_item_width = 2131166379;
        /**  The mini player artwork radius. 
         */
        public static final int podcast_mini_player_artwork_corner_radius = 2131166380;
        /**  The now playing home view image corner radius. 
         */
        public static final int podcast_now_playing_album_art_rounded_corner_radius = 2131166383;
        /**  The height for speed option item in the playback speed layout. 
         */
        public static final int podcast_playback_speed_item_height = 2131166390;
        /**  The height for duration option item in the sleep timer duration layout. 
         */
        public static final int podcast_sleep_timer_duration_item_height = 2131166404;
        public static final int podcast_small_barker_item_threshold = 2131166405;
        /**  Spacing for base margins. 
         */
        public static final int podcast_spacer_base = 2131166409;
        /**  Spacing for epic margins. 
         */
        public static final int podcast_spacer_epic = 2131166410;
        /**  Spacing for giant margins. 
         */
        public static final int podcast_spacer_giant = 2131166411;
        /**  Spacing for huge margins. 
         */
        public static final int podcast_spacer_huge = 2131166413;
        /**  Spacing for large margins. 
         */
        public static final int podcast_spacer_large = 2131166415;
        /**  Spacing for medium margins. 
         */
        public static final int podcast_spacer_medium = 2131166416;
        /**  Spacing for mini margins. 
         */
        public static final int podcast_spacer_mini = 2131166419;
        /**  Spacing for small margins. 
         */
        public static final int podcast_spacer_small = 2131166421;
        public static final int podcast_text_size_6 = 2131166430;
        public static final int podcast_text_size_h1 = 2131166433;
        public static final int podcast_text_size_h2 = 2131166434;
        public static final int podcast_text_size_h3 = 2131166435;
        public static final int podcast_text_size_h4 = 2131166436;
        public static final int podcast_text_size_t4 = 2131166440;
        /**  Image size for tiny podcast icon. 
         */
        public static final int podcast_tiny_icon = 2131166441;
        public static final int podcast_top_bar_min_height = 2131166443;
        public static final int podcast_transport_area_and_about_button_min_height = 2131166450;
        public static final int podcast_transport_area_stage_min_height = 2131166451;
        /**  The podcast vertical item corner radius. 
         */
        public static final int podcast_vertical_item_image_corner_radius = 2131166452;
        /**  The visual row template item image of the podcast corner radius. 
         */
        public static final int podcast_visual_row_item_image_corner_radius = 2131166456;
        /**  The visual row template item image view dimension. 
         */
        public static final int podcast_visual_row_item_image_dimension = 2131166457;
        public static final int ptc_bottom_sheet_image_size = 2131166504;
        public static final int ptc_grid_item_radius_transformation = 2131166505;
        public static final int ptc_header_circle_diameter = 2131166506;
        public static final int refresh_line_height_h1 = 2131166522;
        public static final int refresh_line_height_h2 = 2131166523;
        public static final int refresh_line_height_h3 = 2131166524;
        public static final int refresh_line_height_h4 = 2131166525;
        public static final int refresh_line_spacing_h1 = 2131166530;
        public static final int refresh_line_spacing_h2 = 2131166531;
        public static final int refresh_text_size_h1 = 2131166532;
        public static final int refresh_text_size_h2 = 2131166533;
        /**  The space of the transcript caption. 
         */
        public static final int transcript_caption_spacing = 2131166884;
        /**  The common zero dp value. 
         */
        public static final int zero_dp = 2131166970;
        
        private dimen() {}
    }

    public static final class drawable {
        public static final int accent_glass_3_rounded_corners = 2131230843;
        public static final int accent_glass_4_rounded_corners = 2131230844;
        public static final int accent_outline_rounded_corners = 2131230845;
        public static final int accent_rounded_corners = 2131230846;
        public static final int artwork_placeholder = 2131230873;
        public static final int base_placeholder = 2131230882;
        public static final int button_background_stage = 2131230940;
        public static final int button_background_stage_solid = 2131230941;
        public static final int button_circle = 2131230942;
        public static final int button_outline_background = 2131230947;
        public static final int button_refinement_outline = 2131230948;
        public static final int button_refinement_selected = 2131230949;
        public static final int button_refinement_selector = 2131230950;
        public static final int button_solid_background = 2131230952;
        public static final int card_about_background_gradient = 2131230962;
        public static final int download_progress_bar_medium = 2131231126;
        public static final int download_progress_bar_small = 2131231127;
        public static final int gradient2 = 2131231192;
        public static final int gradient3 = 2131231193;
        public static final int ic_action_add = 2131231236;
        public static final int ic_action_cancel = 2131231245;
        public static final int ic_action_cancel_inline = 2131231247;
        public static final int ic_action_delete = 2131231249;
        public static final int ic_action_done = 2131231255;
        public static final int ic_action_doneinline = 2131231256;
        public static final int ic_action_downloadfailed = 2131231261;
        public static final int ic_action_radiocheck = 2131231278;
        public static final int ic_action_radiouncheck = 2131231279;
        public static final int ic_action_share = 2131231280;
        /**  Alert View icons 
         */
        public static final int ic_alerts_warning = 2131231292;
        /**  Amazon Music Logo 
         */
        public static final int ic_amazonmusic_sm_logo_white = 2131231303;
        public static final int ic_btn_followheart = 2131231318;
        public static final int ic_car_mode_close_button = 2131231323;
        public static final int ic_checkmark = 2131231331;
        public static final int ic_chevron_caretdown = 2131231333;
        public static final int ic_chevron_caretright = 2131231334;
        public static final int ic_download = 2131231352;
        public static final int ic_download_complete = 2131231353;
        public static final int ic_download_complete_accent = 2131231354;
        public static final int ic_empty_state_image = 2131231368;
        public static final int ic_follow = 2131231371;
        public static final int ic_following = 2131231372;
        /**  Car Mode Icon 
         */
        public static final int ic_icon_car_white = 2131231412;
        public static final int ic_other_loader = 2131231609;
        /**  The icon which is shown for sort option. 
         */
        public static final int ic_other_sort = 2131231612;
        public static final int ic_outlined_follow = 2131231623;
        public static final int ic_outlined_following = 2131231624;
        public static final int ic_play = 2131231632;
        /**  Chromecast icons 
         */
        public static final int ic_playback_castoff = 2131231643;
        public static final int ic_playback_caston = 2131231644;
        public static final int ic_playback_equalizeroff = 2131231645;
        /**  Ribbon notification resources. 
         */
        public static final int ic_playback_fast_forward_notification = 2131231648;
        public static final int ic_playback_pause = 2131231654;
        public static final int ic_playback_pause_mini_player = 2131231656;
        public static final int ic_playback_pause_notification = 2131231657;
        public static final int ic_playback_pause_tiny = 2131231659;
        public static final int ic_playback_play = 2131231660;
        public static final int ic_playback_play_mini_player = 2131231662;
        public static final int ic_playback_play_notification = 2131231663;
        public static final int ic_playback_play_tiny = 2131231665;
        public static final int ic_playback_rewind_notification = 2131231675;
        public static final int ic_refresh_playback_equalizeroff = 2131231712;
        /**  The following resources refer to the casting UI. 
         */
        public static final int ic_stage_castoff = 2131231735;
        public static final int ic_stage_caston = 2131231736;
        public static final int ic_transcript_equalizeroff = 2131231763;
        public static final int ic_transcript_refresh_equalizeroff = 2131231765;
        public static final int pill_item_border = 2131232001;
        /**  The mini player play pause toggle button. 
         */
        public static final int player_btn_play = 2131232044;
        public static final int podcast_context_menu_pop_up_corner_radius = 2131232080;
        public static final int podcast_empty_state_image = 2131232082;
        /**  Feature play Equalizer. 
         */
        public static final int podcast_equalizer_primary_feature_play = 2131232086;
        public static final int podcast_equalizer_secondary_feature_play = 2131232087;
        /**  Podcast specific icons 
         */
        public static final int podcast_ic_action_cancelinline = 2131232088;
        public static final int podcast_ic_action_visitexternal = 2131232091;
        public static final int podcast_ic_playback_playinline = 2131232113;
        public static final int podcast_notification_icn_complete = 2131232123;
        public static final int podcast_notification_icn_downloading = 2131232124;
        public static final int podcast_pop_up_corner_radius = 2131232125;
        /**  Ribbon specific items 
         */
        public static final int podcast_ribbon_notification_background_layer2 = 2131232127;
        public static final int podcast_tab_indicator = 2131232128;
        /**  Transcript Equalizer 
         */
        public static final int podcast_transcript_equalizer_primary = 2131232129;
        public static final int primary_glass_2_rounded_corners = 2131232144;
        public static final int ptc_circular_background = 2131232163;
        public static final int ptc_circular_placeholder = 2131232164;
        public static final int redhood_plus_accent_bordered_badge_background = 2131232210;
        public static final int redhood_plus_bordered_badge_background = 2131232211;
        public static final int redhood_plus_regular_badge_background = 2131232212;
        public static final int redhood_plus_unbordered_badge_background = 2131232213;
        public static final int redhood_plus_upsell_button_background = 2131232214;
        public static final int refresh_accent_glass_3_rounded_corners = 2131232220;
        public static final int refresh_accent_glass_4_rounded_corners = 2131232221;
        public static final int refresh_accent_outline_rounded_corners = 2131232222;
        public static final int refresh_accent_rounded_corners = 2131232223;
        public static final int refresh_base_placeholder = 2131232224;
        public static final int refresh_button_outline_background = 2131232225;
        public static final int refresh_button_refinement_outline = 2131232226;
        public static final int refresh_button_refinement_selected = 2131232227;
        public static final int refresh_button_refinement_selector = 2131232228;
        public static final int refresh_button_solid_background = 2131232229;
        public static final int refresh_card_about_background_gradient = 2131232230;
        public static final int refresh_download_progress_bar_medium = 2131232231;
        public static final int refresh_download_progress_bar_small = 2131232232;
        public static final int refresh_gradient2 = 2131232233;
        public static final int refresh_gradient3 = 2131232234;
        public static final int refresh_ic_empty_state_image = 2131232235;
        public static final int refresh_pill_item_border = 2131232236;
        /**  The mini player play pause toggle button. 
         */
        public static final int refresh_player_btn_play = 2131232237;
        /**  Refresh Ribbon R.drawable items. 
         */
        public static final int refresh_podcast_ribbon_notification_background_layer2 = 2131232238;
        public static final int refresh_podcast_tab_indicator = 2131232239;
        public static final int refresh_podcast_transcript_equalizer_primary = 2131232240;
        public static final int refresh_ptc_circular_background = 2131232247;
        public static final int refresh_ptc_circular_placeholder = 2131232248;
        public static final int thumb = 2131232384;
        public static final int visual_row_items_divider_view = 2131232422;
        
        private drawable() {}
    }

    public static final class id {
        public static final int PlayButton = 2131427740;
        public static final int PlayButtonWideScreen = 2131427741;
        public static final int about_bottom_sheet = 2131427929;
        public static final int about_button = 2131427930;
        public static final int about_overlay_button = 2131427931;
        public static final int about_view_description = 2131427932;
        public static final int about_view_pills_listing = 2131427933;
        public static final int about_view_trailer_button = 2131427934;
        /**  Action bar view. 
         */
        public static final int action_bar_view = 2131427992;
        public static final int app_bar_layout = 2131428077;
        public static final int background_gradient_image_view = 2131428137;
        public static final int background_overlay = 2131428141;
        public static final int button_item = 2131428213;
        public static final int cancel_button = 2131428230;
        /**  Casting list layout view. 
         */
        public static final int casting_list_layout = 2131428281;
        public static final int center_caret = 2131428302;
        /**  The tab layout view. 
         */
        public static final int chrome_template_view_tab_layout = 2131428312;
        /**  The viewpager view. 
         */
        public static final int chrome_template_view_view_pager = 2131428313;
        public static final int close_button = 2131428321;
        public static final int close_transcript = 2131428322;
        /**  Compact detail template description container. 
         */
        public static final int compact_detail_template_description = 2131428343;
        public static final int compact_detail_template_description_background = 2131428344;
        /**  The compact detail header. 
         */
        public static final int compact_detail_template_header = 2131428346;
        /**  The compact detail template header image. 
         */
        public static final int compact_detail_template_header_image = 2131428347;
        /**  The compact detail template header label. 
         */
        public static final int compact_detail_template_header_label = 2131428348;
        /**  The compact detail template header primary text. 
         */
        public static final int compact_detail_template_header_primary_text = 2131428349;
        /**  The compact detail template header secondary text. 
         */
        public static final int compact_detail_template_header_secondary_text = 2131428350;
        /**  The compact detail template header tertiary or following text. 
         */
        public static final int compact_detail_template_header_tertiary_following_text = 2131428351;
        /**  The compact detail template header tertiary text. 
         */
        public static final int compact_detail_template_header_tertiary_text = 2131428352;
        /**  The compact detail header. 
         */
        public static final int compact_detail_template_header_v0 = 2131428353;
        /**  The compact detail header download button. 
         */
        public static final int compact_detail_template_header_view_download_button = 2131428354;
        /**  The compact detail template header inner progress bar. 
         */
        public static final int compact_detail_template_header_view_inner_progress_bar = 2131428355;
        /**  The compact detail template header play button. 
         */
        public static final int compact_detail_template_header_view_play_button = 2131428356;
        /**  The compact detail template header progress bar. 
         */
        public static final int compact_detail_template_header_view_progress_bar = 2131428357;
        /**  The compact detail template main scroll_view. 
         */
        public static final int compact_detail_template_scroll_view = 2131428359;
        /**  Compact detail template main background. 
         */
        public static final int compact_detail_template_view_background = 2131428361;
        /**  Compact detail template visual shoveler. 
         */
        public static final int compact_detail_visual_shoveler = 2131428362;
        public static final int compact_pill_item = 2131428363;
        /**  The pill listing recycler view. 
         */
        public static final int compact_pill_listing_recycler_view = 2131428364;
        public static final int context_menu_add_to_playlist_element = 2131428383;
        public static final int context_menu_add_to_preset_element = 2131428384;
        public static final int context_menu_cancel_download_element = 2131428385;
        public static final int context_menu_download_episode_element = 2131428386;
        public static final int context_menu_follow_podcast_element = 2131428387;
        public static final int context_menu_go_to_podcast_element = 2131428388;
        public static final int context_menu_mark_as_played_element = 2131428389;
        public static final int context_menu_mark_as_unplayed_element = 2131428390;
        public static final int context_menu_play_episode_element = 2131428392;
        public static final int context_menu_remove_download_element = 2131428393;
        public static final int context_menu_remove_from_playlist_element = 2131428394;
        public static final int context_menu_remove_from_preset_element = 2131428395;
        public static final int context_menu_share_element = 2131428396;
        public static final int context_menu_unfollow_podcast_element = 2131428397;
        /**  The default loading view container. 
         */
        public static final int default_loading_view = 2131428433;
        public static final int description = 2131428436;
        public static final int descriptive_shoveler_header = 2131428438;
        public static final int descriptive_shoveler_recycler_view = 2131428440;
        public static final int descriptive_shoveler_see_all_button = 2131428441;
        public static final int design_bottom_sheet = 2131428442;
        public static final int detail_template_view_v2_background = 2131428452;
        public static final int detail_template_view_v2_header = 2131428453;
        public static final int details_page_view_v2 = 2131428455;
        public static final int dismiss = 2131428493;
        public static final int episode_row_item_view_download_button_small = 2131428560;
        public static final int exit_view = 2131428593;
        public static final int expanded_metadata_controls = 2131428614;
        public static final int expanded_playpause = 2131428615;
        public static final int expanded_subtitle = 2131428616;
        public static final int expanded_title = 2131428617;
        public static final int featured_barker_image_view = 2131428633;
        public static final int featured_barker_item = 2131428634;
        public static final int featured_horizontal_item = 2131428636;
        public static final int featured_horizontal_item_image = 2131428637;
        public static final int featured_horizontal_item_label = 2131428638;
        public static final int featured_horizontal_item_primary_text = 2131428639;
        public static final int featured_horizontal_item_secondary_text = 2131428640;
        public static final int filter_button = 2131428653;
        public static final int foreground_gradient_image_view = 2131428687;
        public static final int frame = 2131428694;
        public static final int full_screen_expand_button = 2131428697;
        public static final int full_screen_transcript_current_playing_time = 2131428698;
        public static final int full_screen_transcript_equalizer = 2131428699;
        public static final int full_screen_transcript_scroll_time = 2131428700;
        public static final int full_screen_transcript_syncing_loadingview = 2131428701;
        public static final int full_screen_transcription_playback_duration = 2131428702;
        public static final int full_screen_untranscribe_equalizer = 2131428703;
        /**  Gallery Template Items gallery template base background. 
         */
        public static final int gallery_template_base_background = 2131428704;
        /**  gallery template header. 
         */
        public static final int gallery_template_header = 2131428705;
        /**  gallery template header text. 
         */
        public static final int gallery_template_header_text = 2131428706;
        public static final int gallery_template_recycler_view = 2131428707;
        /**  gallery template subheader text. 
         */
        public static final int gallery_template_subheader_text = 2131428708;
        /**  The main gallery template view container. 
         */
        public static final int gallery_template_view_background = 2131428709;
        /**  The grid template follow button. 
         */
        public static final int grid_template_button = 2131428718;
        /**  The grid template recycler view. 
         */
        public static final int grid_template_recycler_view = 2131428719;
        /**  The grid template vertical item image. 
         */
        public static final int grid_template_vertical_item_image = 2131428721;
        public static final int half_screen_ranscript_view = 2131428734;
        public static final int half_screen_transcript_equalizer = 2131428735;
        public static final int half_screen_transcript_view_layout = 2131428736;
        public static final int header_buttons = 2131428745;
        public static final int horizontal_row_template_loading_view = 2131428781;
        public static final int image_view = 2131428806;
        public static final int label = 2131428846;
        public static final int large_upsell_button_text = 2131428866;
        public static final int latest_template_v2_header_text = 2131428869;
        public static final int loading_spinner = 2131428938;
        public static final int main_appbar = 2131428955;
        public static final int mini_player_artwork = 2131429005;
        public static final int mini_player_artwork_overlay = 2131429006;
        public static final int mini_player_background = 2131429007;
        public static final int mini_player_background_filter = 2131429008;
        public static final int mini_player_background_gradient = 2131429009;
        public static final int mini_player_casting_device_name = 2131429010;
        public static final int mini_player_ff_button = 2131429012;
        public static final int mini_player_minimize = 2131429013;
        public static final int mini_player_play_pause_button = 2131429014;
        public static final int mini_player_progress_bar = 2131429015;
        public static final int mini_player_subtitle = 2131429017;
        public static final int mini_player_title = 2131429018;
        public static final int mini_player_view = 2131429019;
        public static final int mini_player_view_full_screen_transcription = 2131429020;
        public static final int now_playing_about_background = 2131429197;
        public static final int now_playing_about_view = 2131429198;
        public static final int now_playing_about_view_tab_layout = 2131429199;
        public static final int now_playing_about_view_view_pager = 2131429200;
        public static final int now_playing_background = 2131429203;
        public static final int now_playing_casting_button = 2131429204;
        public static final int now_playing_full_screen_transcription_background = 2131429205;
        public static final int now_playing_metadata = 2131429207;
        public static final int now_playing_notification_ribbon = 2131429208;
        public static final int now_playing_overflow_button = 2131429209;
        public static final int now_playing_playback_speed_background = 2131429210;
        public static final int now_playing_share_button = 2131429211;
        public static final int now_playing_transport = 2131429212;
        public static final int overlay_button_layout = 2131429237;
        public static final int overlay_container = 2131429238;
        public static final int pill_item = 2131429264;
        /**  The pill listing navigator header. 
         */
        public static final int pill_listing_navigator_header = 2131429265;
        /**  The pill listing navigator recycler view. 
         */
        public static final int pill_listing_navigator_recycler_view = 2131429266;
        public static final int playback_speed_options = 2131429292;
        public static final int podcast_action_bar_back = 2131429307;
        public static final int podcast_action_bar_constraint_layout = 2131429308;
        public static final int podcast_action_bar_header = 2131429309;
        public static final int podcast_action_bar_mini_header = 2131429310;
        public static final int podcast_alert_view_close = 2131429312;
        public static final int podcast_alert_view_image = 2131429313;
        public static final int podcast_alert_view_negative_button = 2131429314;
        public static final int podcast_alert_view_positive_button = 2131429315;
        public static final int podcast_alert_view_subtitle = 2131429317;
        public static final int podcast_alert_view_title = 2131429318;
        public static final int podcast_art = 2131429319;
        public static final int podcast_art_container = 2131429320;
        public static final int podcast_art_placeholder = 2131429321;
        public static final int podcast_bookmarks_template_v2_episode_row_items_list_view = 2131429323;
        public static final int podcast_bookmarks_template_v2_loading_view = 2131429324;
        public static final int podcast_bookmarks_template_view_v2_background = 2131429325;
        public static final int podcast_cancel_button = 2131429327;
        public static final int podcast_card_about = 2131429328;
        public static final int podcast_card_artwork_background = 2131429330;
        public static final int podcast_card_description_metadata = 2131429331;
        public static final int podcast_card_description_read_more = 2131429332;
        public static final int podcast_card_description_text = 2131429333;
        public static final int podcast_card_duration_time = 2131429334;
        public static final int podcast_card_episode_podcast_titles_metadata = 2131429335;
        public static final int podcast_card_mini_play_button = 2131429336;
        public static final int podcast_card_now_playing_about_view_description = 2131429337;
        public static final int podcast_card_now_playing_about_view_dismiss_button = 2131429338;
        public static final int podcast_card_now_playing_about_view_title_label = 2131429339;
        public static final int podcast_card_now_playing_artwork = 2131429340;
        public static final int podcast_card_now_playing_large_device_left_preview_gradient = 2131429342;
        public static final int podcast_card_now_playing_large_device_right_preview_gradient = 2131429343;
        public static final int podcast_card_now_playing_left_preview_button = 2131429344;
        public static final int podcast_card_now_playing_primary_button = 2131429345;
        public static final int podcast_card_now_playing_right_preview_button = 2131429346;
        public static final int podcast_card_now_playing_screen_dismiss_button = 2131429347;
        public static final int podcast_card_now_playing_view_Pager2 = 2131429349;
        public static final int podcast_card_now_playing_view_loading_screen = 2131429350;
        public static final int podcast_card_overflow_button = 2131429351;
        public static final int podcast_card_primary_button_text = 2131429352;
        public static final int podcast_card_primary_text = 2131429353;
        public static final int podcast_card_progress_duration_divider = 2131429354;
        public static final int podcast_card_progress_time = 2131429355;
        public static final int podcast_card_save_button = 2131429356;
        public static final int podcast_card_save_button_icon = 2131429357;
        public static final int podcast_card_save_button_text = 2131429358;
        public static final int podcast_card_secondary_text = 2131429359;
        public static final int podcast_card_view = 2131429361;
        public static final int podcast_category_title = 2131429362;
        public static final int podcast_compact_detail_template_header_badge = 2131429363;
        public static final int podcast_compact_detail_template_header_secondary_text_touch_target = 2131429364;
        public static final int podcast_compact_detail_template_header_upsell_button = 2131429366;
        public static final int podcast_compact_detail_template_header_upsell_text = 2131429367;
        public static final int podcast_compact_detail_template_header_upsell_text_no_button_layout = 2131429369;
        public static final int podcast_compact_detail_template_header_upsell_text_no_button_text = 2131429370;
        public static final int podcast_compact_detail_template_header_view_overflow_button = 2131429371;
        public static final int podcast_compact_detail_template_header_view_save_button = 2131429372;
        public static final int podcast_compact_detail_template_ribbon_notification_view = 2131429373;
        /**  Context menu view components. 
         */
        public static final int podcast_context_menu_container = 2131429375;
        public static final int podcast_context_menu_dismiss = 2131429376;
        public static final int podcast_context_menu_image = 2131429377;
        public static final int podcast_context_menu_item_chevron_caret_right = 2131429378;
        public static final int podcast_context_menu_item_image = 2131429379;
        public static final int podcast_context_menu_item_text = 2131429380;
        /**  The recycler view to add context menu items. 
         */
        public static final int podcast_context_menu_items_recycler_view = 2131429381;
        /**  The layout container for the context menu view. 
         */
        public static final int podcast_context_menu_layout = 2131429382;
        public static final int podcast_context_menu_sub_title = 2131429383;
        public static final int podcast_context_menu_text = 2131429384;
        public static final int podcast_context_menu_title = 2131429385;
        public static final int podcast_description = 2131429386;
        /**  The promoted partner content recycler view. 
         */
        public static final int podcast_descriptive_showcase_recycler_view = 2131429387;
        public static final int podcast_descriptive_showcase_title = 2131429389;
        /**  The promoted partner show case widget. 
         */
        public static final int podcast_descriptive_showcase_widget = 2131429390;
        public static final int podcast_detail_template_header_follow_button = 2131429402;
        /**  The detail page header image. 
         */
        public static final int podcast_detail_template_header_image = 2131429403;
        /**  The detail page header label. 
         */
        public static final int podcast_detail_template_header_label = 2131429404;
        /**  The detail page header primary text. 
         */
        public static final int podcast_detail_template_header_primary_text = 2131429405;
        /**  The detail page header secondary text. 
         */
        public static final int podcast_detail_template_header_secondary_text = 2131429406;
        /**  The detail page header upsell button. 
         */
        public static final int podcast_detail_template_header_upsell_button = 2131429407;
        /**  The detail page header upsell text. 
         */
        public static final int podcast_detail_template_header_upsell_text = 2131429408;
        /**  The detail page ribbon view. 
         */
        public static final int podcast_detail_template_ribbon_notification_view = 2131429409;
        /**  The episode row items list view recyclerview. 
         */
        public static final int podcast_detail_template_v2_episode_row_items_list_view = 2131429410;
        /**  The Loading view. 
         */
        public static final int podcast_detail_template_v2_loading_view = 2131429411;
        /**  The Message view. 
         */
        public static final int podcast_detail_template_v2_message_view = 2131429412;
        /**  The refinement bar:refinement download. 
         */
        public static final int podcast_detail_template_v2_refinement_download = 2131429413;
        /**  The refinement bar:refinement seasons. 
         */
        public static final int podcast_detail_template_v2_refinement_seasons = 2131429415;
        /**  The refinement bar:refinement sort. 
         */
        public static final int podcast_detail_template_v2_refinement_sort = 2131429416;
        /**  The refinement bar:refinement unplayed. 
         */
        public static final int podcast_detail_template_v2_refinement_unplayed = 2131429417;
        public static final int podcast_done_view_button = 2131429418;
        /**  Download Button. The background. 
         */
        public static final int podcast_download_button_medium_background = 2131429419;
        /**  Download Button. The image. 
         */
        public static final int podcast_download_button_medium_image = 2131429420;
        /**  Download Button. The loadingbar. 
         */
        public static final int podcast_download_button_medium_loading_bar = 2131429421;
        /**  Download Button. The progressbar. 
         */
        public static final int podcast_download_button_medium_progress_bar = 2131429422;
        public static final int podcast_download_button_small_image = 2131429423;
        public static final int podcast_download_button_small_loading_bar = 2131429424;
        public static final int podcast_download_button_small_progress_bar = 2131429425;
        public static final int podcast_download_icon = 2131429427;
        public static final int podcast_download_notification_progressbar = 2131429430;
        public static final int podcast_download_title = 2131429431;
        /**  The episode row items list view recyclerview. 
         */
        public static final int podcast_downloads_template_v2_episode_row_items_list_view = 2131429432;
        /**  The Loading view. 
         */
        public static final int podcast_downloads_template_v2_loading_view = 2131429433;
        /**  The Message view. 
         */
        public static final int podcast_downloads_template_v2_message_view = 2131429434;
        /**  The refinement bar:refinement sort. 
         */
        public static final int podcast_downloads_template_v2_refinement_sort = 2131429436;
        /**  The refinement bar:refinement unplayed. 
         */
        public static final int podcast_downloads_template_v2_refinement_unplayed = 2131429437;
        public static final int podcast_duration_text = 2131429438;
        public static final int podcast_episode_list_item_image = 2131429439;
        public static final int podcast_episode_row_item_circular_progress_bar = 2131429441;
        public static final int podcast_episode_row_item_completed_indicator = 2131429442;
        public static final int podcast_episode_row_item_context_menu = 2131429443;
        public static final int podcast_episode_row_item_description = 2131429444;
        public static final int podcast_episode_row_item_description_badge = 2131429445;
        public static final int podcast_episode_row_item_download_view = 2131429446;
        public static final int podcast_episode_row_item_image = 2131429447;
        public static final int podcast_episode_row_item_image_badge = 2131429448;
        public static final int podcast_episode_row_item_image_equalizer = 2131429449;
        public static final int podcast_episode_row_item_image_overlay = 2131429450;
        public static final int podcast_episode_row_item_play_button = 2131429451;
        public static final int podcast_episode_row_item_play_view = 2131429452;
        public static final int podcast_episode_row_item_primary_text = 2131429453;
        public static final int podcast_episode_row_item_publish_date_label = 2131429454;
        public static final int podcast_episode_row_item_remaining_duration = 2131429455;
        public static final int podcast_episode_row_item_secondary_text = 2131429456;
        public static final int podcast_episode_row_item_text_view = 2131429457;
        public static final int podcast_episode_row_item_upsell_button = 2131429458;
        public static final int podcast_episode_row_items_list_view_recyclerview = 2131429459;
        public static final int podcast_episode_row_template_list_loading_view = 2131429460;
        public static final int podcast_episode_row_template_list_view = 2131429461;
        public static final int podcast_explore_button = 2131429462;
        public static final int podcast_fast_forward = 2131429463;
        /**  The feature single row item label. 
         */
        public static final int podcast_feature_single_row_item_label = 2131429466;
        public static final int podcast_featured_single_row_episode_item = 2131429467;
        public static final int podcast_follow_button_image = 2131429469;
        public static final int podcast_follow_button_text = 2131429470;
        public static final int podcast_full_screen_transcription_bottom_sheet = 2131429471;
        public static final int podcast_full_screen_transcription_view = 2131429472;
        public static final int podcast_full_trancript_recyclerview = 2131429473;
        public static final int podcast_gallery_template_view = 2131429474;
        public static final int podcast_home_feature_play_placeholder = 2131429475;
        /**  The horizontal row item badge. 
         */
        public static final int podcast_horizontal_row_item_badge = 2131429477;
        /**  The horizontal row template item follow button container. 
         */
        public static final int podcast_horizontal_row_item_follow_button_container = 2131429478;
        /**  The main horizontal row template view container. 
         */
        public static final int podcast_horizontal_row_template_view_background = 2131429479;
        /**  The episode row items list view recyclerview. 
         */
        public static final int podcast_latest_template_v2_episode_row_items_list_view = 2131429512;
        /**  The Message view. 
         */
        public static final int podcast_latest_template_v2_message_view = 2131429513;
        public static final int podcast_list_item_play_button = 2131429515;
        public static final int podcast_list_item_primary_text = 2131429516;
        public static final int podcast_list_item_secondary_text = 2131429517;
        public static final int podcast_message_icon = 2131429518;
        public static final int podcast_message_view_button = 2131429520;
        public static final int podcast_message_view_primary_text = 2131429521;
        public static final int podcast_message_view_secondary_text = 2131429522;
        public static final int podcast_more_information_button = 2131429524;
        /**  now playing template. 
         */
        public static final int podcast_now_playing_filter = 2131429525;
        public static final int podcast_now_playing_playback_speed_view = 2131429527;
        public static final int podcast_now_playing_seekbar = 2131429528;
        public static final int podcast_now_playing_sleep_timer_background = 2131429529;
        public static final int podcast_now_playing_sleep_timer_duration_view = 2131429530;
        public static final int podcast_now_playing_subtitle = 2131429531;
        public static final int podcast_now_playing_title = 2131429532;
        public static final int podcast_overlay_context_menu_container_top_stroke = 2131429533;
        public static final int podcast_overlay_refinement_container_top_stroke = 2131429534;
        public static final int podcast_pause_button = 2131429535;
        public static final int podcast_playback_speed_bottom_sheet = 2131429538;
        public static final int podcast_playpause = 2131429539;
        public static final int podcast_pop_up_context_menu_bottom_spacer = 2131429540;
        public static final int podcast_pop_up_refinement_bottom_spacer = 2131429541;
        public static final int podcast_progress_bar = 2131429542;
        public static final int podcast_progress_percent = 2131429543;
        public static final int podcast_progress_status = 2131429544;
        public static final int podcast_progress_text = 2131429545;
        public static final int podcast_ptc_bottom_sheet_category_view = 2131429546;
        public static final int podcast_ptc_bottom_sheet_description = 2131429547;
        public static final int podcast_ptc_bottom_sheet_image = 2131429549;
        public static final int podcast_ptc_bottom_sheet_subtitle = 2131429550;
        public static final int podcast_ptc_bottom_sheet_title = 2131429551;
        public static final int podcast_ptc_bottomsheet_seekbar = 2131429552;
        public static final int podcast_ptc_button = 2131429553;
        public static final int podcast_ptc_categories_leading_button = 2131429554;
        public static final int podcast_ptc_categories_subtitle = 2131429555;
        public static final int podcast_ptc_categories_title = 2131429556;
        public static final int podcast_ptc_categories_trailing_button = 2131429557;
        public static final int podcast_ptc_episodes_footer = 2131429558;
        public static final int podcast_ptc_episodes_recycler_view = 2131429559;
        public static final int podcast_ptc_episodes_subtitle = 2131429560;
        public static final int podcast_ptc_episodes_title = 2131429561;
        public static final int podcast_ptc_pill_listing_recycler_view = 2131429563;
        public static final int podcast_ptc_primary_text = 2131429564;
        public static final int podcast_refinement_bar_button_layout = 2131429566;
        public static final int podcast_refinement_bar_item_icon_left = 2131429567;
        public static final int podcast_refinement_bar_item_icon_right = 2131429568;
        public static final int podcast_refinement_bar_item_text = 2131429569;
        public static final int podcast_refinement_dismiss = 2131429570;
        public static final int podcast_refinement_items_recycler_view = 2131429571;
        public static final int podcast_refinement_layout = 2131429572;
        public static final int podcast_refinement_option_check_box = 2131429573;
        public static final int podcast_refinement_option_primary_text = 2131429574;
        public static final int podcast_refinement_option_tertiary_text = 2131429575;
        public static final int podcast_refinement_options_container = 2131429576;
        public static final int podcast_refinement_positive_button = 2131429577;
        public static final int podcast_refinement_reset_button = 2131429578;
        public static final int podcast_refinement_title = 2131429579;
        public static final int podcast_resume_button = 2131429580;
        public static final int podcast_rewind = 2131429581;
        public static final int podcast_ribbon_notification = 2131429582;
        public static final int podcast_ribbon_notification_background_layer2 = 2131429583;
        public static final int podcast_ribbon_notification_close_button = 2131429584;
        public static final int podcast_ribbon_notification_forward_button = 2131429585;
        public static final int podcast_ribbon_notification_message = 2131429586;
        /**  Follow shelf item elements. 
         */
        public static final int podcast_row_item_follow_button = 2131429587;
        /**  Featured row item elements. 
         */
        public static final int podcast_row_item_index = 2131429589;
        public static final int podcast_row_item_tertiary_text = 2131429593;
        public static final int podcast_saves_template_v2_episode_row_items_list_view = 2131429595;
        /**  The Loading view. 
         */
        public static final int podcast_saves_template_v2_loading_view = 2131429596;
        /**  The Message view. 
         */
        public static final int podcast_saves_template_v2_message_view = 2131429597;
        /**  The refinement bar:refinement sort. 
         */
        public static final int podcast_saves_template_v2_refinement_sort = 2131429599;
        /**  The refinement bar:refinement unplayed. 
         */
        public static final int podcast_saves_template_v2_refinement_unplayed = 2131429600;
        public static final int podcast_share_button = 2131429602;
        public static final int podcast_skip_view_button = 2131429603;
        public static final int podcast_sleep_timer = 2131429604;
        /**  The turn off for sleep timer active layout. 
         */
        public static final int podcast_sleep_timer_active_turn_off = 2131429605;
        /**  The divider for sleep timer active layout. 
         */
        public static final int podcast_sleep_timer_active_turn_off_divider = 2131429606;
        public static final int podcast_sleep_timer_dismiss = 2131429609;
        public static final int podcast_sleep_timer_duration_bottom_sheet = 2131429611;
        public static final int podcast_sleep_timer_end_of_episode = 2131429618;
        public static final int podcast_sleep_timer_options = 2131429620;
        public static final int podcast_sleep_timer_title = 2131429621;
        public static final int podcast_speed = 2131429622;
        public static final int podcast_stacked_alert_view_close = 2131429623;
        public static final int podcast_stacked_alert_view_image = 2131429624;
        public static final int podcast_stacked_alert_view_negative_button = 2131429625;
        public static final int podcast_stacked_alert_view_positive_button = 2131429626;
        public static final int podcast_stacked_alert_view_subtitle = 2131429628;
        public static final int podcast_stacked_alert_view_title = 2131429629;
        public static final int podcast_vertical_grid_message_view = 2131429631;
        public static final int podcast_vertical_grid_ptc = 2131429632;
        public static final int podcast_vertical_grid_ptc_scroll = 2131429633;
        public static final int podcast_visual_row_item_center_large_icon = 2131429636;
        /**  The row template item description, badge. 
         */
        public static final int podcast_visual_row_item_description = 2131429637;
        public static final int podcast_visual_row_item_download = 2131429638;
        /**  The row template item horizontal progress bar. 
         */
        public static final int podcast_visual_row_item_horizontal_progress_bar = 2131429639;
        /**  The row template item image, image overlay and equalizer. 
         */
        public static final int podcast_visual_row_item_image = 2131429640;
        public static final int podcast_visual_row_item_image_equalizer = 2131429641;
        public static final int podcast_visual_row_item_image_overlay = 2131429642;
        public static final int podcast_visual_row_item_overflow_button = 2131429643;
        /**  The visual row template item elements. 
         */
        public static final int podcast_visual_row_item_primary_text = 2131429644;
        public static final int podcast_visual_row_item_secondary_text = 2131429645;
        public static final int podcast_visual_row_item_small_icon = 2131429646;
        /**  The row template item tertiary, download text. 
         */
        public static final int podcast_visual_row_item_tertiary_following_text = 2131429647;
        public static final int podcast_visual_row_item_tertiary_text = 2131429648;
        /**  The main visual row template view container. 
         */
        public static final int podcast_visual_row_template_recyclerview = 2131429650;
        public static final int podcast_widescreen_ingress_button_image = 2131429651;
        public static final int podcast_widescreen_ingress_button_text = 2131429652;
        public static final int primary_text = 2131429685;
        public static final int ptc_bottom_sheet_animation_layout = 2131429730;
        public static final int ptc_bottom_sheet_dismiss = 2131429731;
        public static final int ptc_bottom_sheet_follow_button = 2131429732;
        /**  The root element of bottom sheet view. 
         */
        public static final int ptc_bottom_sheet_layout = 2131429733;
        /**  The bottom sheet play view. 
         */
        public static final int ptc_bottom_sheet_play_view = 2131429734;
        public static final int ptc_bottom_sheet_playbutton_layout = 2131429735;
        public static final int ptc_bottom_sheet_replacement = 2131429736;
        public static final int ptc_bottom_sheet_scroll_view = 2131429737;
        public static final int ptc_episodes_cancel_button = 2131429738;
        public static final int ptc_grid_element = 2131429741;
        public static final int ptc_header_circle_image1 = 2131429744;
        public static final int ptc_header_circle_image2 = 2131429745;
        public static final int ptc_header_circle_image3 = 2131429746;
        public static final int ptc_header_circle_image4 = 2131429747;
        public static final int ptc_header_circles_layout = 2131429748;
        public static final int ptc_header_subtitle = 2131429749;
        public static final int ptc_header_title = 2131429750;
        public static final int ptc_podcast_about_button = 2131429751;
        public static final int ptc_podcast_follow_icon = 2131429752;
        public static final int ptc_podcast_header_image_text = 2131429754;
        public static final int ptc_podcast_image_border = 2131429755;
        /**  The Podcasts Category shoveler item. 
         */
        public static final int ptc_podcasts_category_view = 2131429756;
        public static final int ptc_pop_up_bottom_sheet_bottom_spacer = 2131429757;
        public static final int ptc_single_podcast_image = 2131429758;
        public static final int ptc_template_background = 2131429759;
        /**  The Ptc trailer button image. 
         */
        public static final int ptc_trailer_button_image = 2131429760;
        /**  The Ptc trailer button text. 
         */
        public static final int ptc_trailer_button_text = 2131429761;
        public static final int ptc_trailer_pause_button = 2131429762;
        public static final int ptc_trailer_play_button_layout = 2131429763;
        public static final int ptc_trailer_seek_bar_layout = 2131429764;
        public static final int ptc_view_pager = 2131429766;
        /**  Refinement loading view components. 
         */
        public static final int refinement_loading_view_spinner = 2131429802;
        public static final int refresh_full_screen_transcript_equalizer = 2131429807;
        public static final int refresh_full_screen_untranscribe_equalizer = 2131429808;
        public static final int refresh_half_screen_transcript_equalizer = 2131429809;
        public static final int refresh_podcast_alert_view_negative_button = 2131429810;
        public static final int refresh_podcast_alert_view_positive_button = 2131429811;
        /**  Equalizer for the episode row items. 
         */
        public static final int refresh_podcast_episode_row_item_image_equalizer = 2131429812;
        /**  Barker View elements. 
         */
        public static final int regular_barker_image = 2131429813;
        public static final int row_template_recyclerview = 2131429859;
        /**  Additional Templates Items. 
         */
        public static final int saves_template_view_v2 = 2131429866;
        public static final int scroll_time = 2131429875;
        public static final int secondary_text = 2131429916;
        public static final int small_upsell_button_text = 2131429994;
        public static final int subtitle = 2131430096;
        public static final int swipeRefreshLayout = 2131430103;
        public static final int tertiary_text = 2131430174;
        /**  The thumbnail_navigator_header in the natigator header. 
         */
        public static final int thumbnail_navigator_header_text_view = 2131430199;
        /**  The natigator item image in the deeplink thumbnail navigator item. 
         */
        public static final int thumbnail_navigator_item_image = 2131430200;
        /**  The natigator item title in the deeplink thumbnail navigator item. 
         */
        public static final int thumbnail_navigator_item_title = 2131430201;
        /**  The thumbnail natigator recycler view. 
         */
        public static final int thumbnail_navigator_recycler_view = 2131430202;
        public static final int title = 2131430214;
        /**  Toast Component items. The image view component inside of toast view. 
         */
        public static final int toast_image_view = 2131430229;
        /**  The text view component inside of toast view. 
         */
        public static final int toast_text_view = 2131430230;
        public static final int tooltip_text = 2131430244;
        public static final int top_bar = 2131430248;
        public static final int trailer_button_text = 2131430260;
        public static final int trancript_recyclerview = 2131430262;
        public static final int transcipt_ingress_layout = 2131430263;
        public static final int transcript_badging = 2131430264;
        public static final int transcript_equalizer = 2131430266;
        public static final int transcript_ingress_background = 2131430267;
        public static final int transcript_overlay_button = 2131430268;
        public static final int transcript_recyclerview = 2131430269;
        public static final int transcript_syncing_loadingview = 2131430270;
        public static final int transcript_tap_text = 2131430271;
        public static final int transcript_text = 2131430272;
        public static final int transcript_timestamp = 2131430273;
        public static final int transcript_untranscribed_equalizer = 2131430274;
        public static final int untranscribed_text = 2131430304;
        public static final int vertical_grid_template_view_background = 2131430319;
        /**  Vertical item elements. 
         */
        public static final int vertical_item_horizontal_progress_bar = 2131430320;
        public static final int vertical_item_image = 2131430321;
        public static final int vertical_item_play_button = 2131430323;
        public static final int vertical_item_primary_text = 2131430324;
        public static final int vertical_item_secondary_text = 2131430325;
        public static final int view_container = 2131430363;
        /**  Rows Shoveler Items. The visual shoveler view. 
         */
        public static final int visual_shoveler_compact_header = 2131430377;
        public static final int visual_shoveler_compact_recycler_view = 2131430379;
        public static final int visual_shoveler_compact_view = 2131430380;
        public static final int visual_shoveler_see_all_button = 2131430386;
        public static final int volumeScrubber = 2131430389;
        public static final int volumeSeekBar = 2131430390;
        
        private id() {}
    }

    public static final class integer {
        public static final int deeplink_thumbnail_navigator_items_per_row = 2131492879;
        public static final int podcast_card_description_max_lines = 2131492938;
        public static final int podcast_descriptive_shoveler_column_count = 2131492939;
        public static final int podcast_grid_template_columns = 2131492940;
        public static final int podcast_vertical_item_count = 2131492942;
        public static final int ptc_podcast_grid_columns = 2131492943;
        public static final int tooltip_width_layout_params = 2131492956;
        
        private integer() {}
    }

    public static final class layout {
        public static final int activity_podcast_now_playing = 2131623989;
        /**  Stage specific layouts. 
         */
        public static final int activity_podcast_now_playing_stage = 2131623990;
        public static final int descriptive_showcase_view = 2131624100;
        public static final int large_upsell_button = 2131624290;
        /**  Now playing transcript. 
         */
        public static final int now_playing_transcript_fragment = 2131624446;
        /**  Onboarding View components. 
         */
        public static final int onboarding_view_bottom = 2131624450;
        public static final int pocast_casting_fragment = 2131624473;
        public static final int podcast_about_view = 2131624474;
        /**  The podcast about pill listing view. 
         */
        public static final int podcast_about_view_compact_pill_listing = 2131624475;
        /**  The podcast about trailer button view. 
         */
        public static final int podcast_about_view_trailer_button = 2131624476;
        public static final int podcast_action_bar = 2131624477;
        public static final int podcast_alert_template_view = 2131624478;
        public static final int podcast_bookmarks_template_view_v2 = 2131624480;
        public static final int podcast_button_item = 2131624481;
        /**  The podcast card now playing view fragment. 
         */
        public static final int podcast_card_now_playing_template_view = 2131624483;
        /**  The podcast card view fragment. 
         */
        public static final int podcast_card_view = 2131624484;
        public static final int podcast_check_box_refinement_options_view = 2131624486;
        public static final int podcast_chrome_template_view = 2131624487;
        public static final int podcast_compact_detail_template_header_view = 2131624488;
        public static final int podcast_compact_detail_template_header_view_v0 = 2131624489;
        public static final int podcast_compact_detail_template_view = 2131624490;
        public static final int podcast_compact_detail_template_view_v0 = 2131624491;
        public static final int podcast_compact_pill_item = 2131624492;
        public static final int podcast_context_menu_item = 2131624493;
        public static final int podcast_context_menu_view = 2131624494;
        public static final int podcast_deeplink_thumbnail_navigator = 2131624495;
        public static final int podcast_deeplink_thumbnail_navigator_item = 2131624496;
        public static final int podcast_default_template = 2131624497;
        public static final int podcast_detail_template_header = 2131624499;
        public static final int podcast_detail_template_header_v0 = 2131624500;
        public static final int podcast_detail_template_view = 2131624501;
        public static final int podcast_detail_template_view_v0 = 2131624502;
        /**  The Download button view. 
         */
        public static final int podcast_download_button_medium = 2131624503;
        public static final int podcast_download_button_small = 2131624504;
        public static final int podcast_download_completed_notif_layout = 2131624505;
        public static final int podcast_download_notif_layout = 2131624506;
        public static final int podcast_downloads_template_view_v2 = 2131624507;
        /**  Episode Descriptive Shoveler Layout. 
         */
        public static final int podcast_episode_descriptive_shoveler = 2131624508;
        public static final int podcast_episode_descriptive_shoveler_row_item = 2131624509;
        public static final int podcast_episode_list_item = 2131624510;
        public static final int podcast_episode_row_item = 2131624511;
        public static final int podcast_episode_row_item_download_view = 2131624512;
        public static final int podcast_episode_row_item_play_view = 2131624513;
        public static final int podcast_episode_row_items_list_view = 2131624514;
        public static final int podcast_episode_row_template = 2131624515;
        public static final int podcast_error_download_notif_layout = 2131624516;
        public static final int podcast_explore_item = 2131624517;
        public static final int podcast_feature_play_item = 2131624519;
        public static final int podcast_feature_play_item_wide_screen = 2131624520;
        public static final int podcast_featured_barker_view = 2131624522;
        /**  The follow button view. 
         */
        public static final int podcast_follow_button = 2131624525;
        public static final int podcast_full_screen_transcript_row_item = 2131624526;
        public static final int podcast_full_screen_transcript_view = 2131624527;
        public static final int podcast_gallery_template_header = 2131624528;
        public static final int podcast_gallery_template_view = 2131624529;
        public static final int podcast_grid_template_vertical_item = 2131624530;
        public static final int podcast_half_screen_transcript_row_item = 2131624531;
        public static final int podcast_half_screen_transcript_view = 2131624532;
        public static final int podcast_horizontal_row_item = 2131624533;
        public static final int podcast_horizontal_row_item_mixed_screen = 2131624534;
        public static final int podcast_horizontal_row_template_view = 2131624535;
        /**  Additional Templates Layout. 
         */
        public static final int podcast_latest_template_view_v2 = 2131624539;
        /**  The podcast message view. 
         */
        public static final int podcast_message_view = 2131624540;
        /**  The podcast mini player view. 
         */
        public static final int podcast_mini_player_view = 2131624541;
        /**  Now playing layouts. The about view fragment. 
         */
        public static final int podcast_now_playing_about_fragment = 2131624542;
        public static final int podcast_now_playing_about_view = 2131624543;
        public static final int podcast_now_playing_metadata = 2131624544;
        public static final int podcast_now_playing_playback_speed_template = 2131624545;
        public static final int podcast_now_playing_sleep_timer_template = 2131624546;
        public static final int podcast_now_playing_spacer_template = 2131624547;
        public static final int podcast_now_playing_stage_about_fragment = 2131624548;
        /**  now playing stage layouts. 
         */
        public static final int podcast_now_playing_stage_metadata = 2131624549;
        public static final int podcast_now_playing_stage_playback_speed_template = 2131624550;
        public static final int podcast_now_playing_stage_sleep_timer_template = 2131624551;
        public static final int podcast_outlined_follow_button = 2131624552;
        public static final int podcast_pill_item = 2131624553;
        /**  The listing navigator item. 
         */
        public static final int podcast_pill_listing_navigator = 2131624554;
        /**  Refinement Bar components. 
         */
        public static final int podcast_refinement_bar_item = 2131624555;
        public static final int podcast_refinement_option = 2131624556;
        /**  Regular Barker Component. 
         */
        public static final int podcast_regular_barker_view = 2131624557;
        /**  Ribbon notification resources. 
         */
        public static final int podcast_ribbon_notification_view = 2131624558;
        /**  A page with episodes the customer has saved. 
         */
        public static final int podcast_saves_template_view_v2 = 2131624559;
        public static final int podcast_stacked_buttons_alert_template_view = 2131624560;
        public static final int podcast_template_fragment = 2131624561;
        public static final int podcast_transport_stage_view = 2131624562;
        public static final int podcast_transport_view = 2131624563;
        public static final int podcast_untranscribed_text = 2131624564;
        /**  The podcast grid template view. 
         */
        public static final int podcast_vertical_grid_template_view = 2131624565;
        public static final int podcast_vertical_item = 2131624566;
        public static final int podcast_visual_row_item = 2131624567;
        public static final int podcast_visual_row_template = 2131624568;
        /**  Rows Shoveler Layout. 
         */
        public static final int podcast_visual_shoveler_compact = 2131624569;
        /**  Promoted partner widescreen ingress button. 
         */
        public static final int podcast_widescreen_ingress_button = 2131624570;
        /**  The bottom sheet view for trailer. 
         */
        public static final int ptc_bottom_sheet_play_trailer_view = 2131624614;
        /**  The episodes bottom sheet view. 
         */
        public static final int ptc_bottom_sheet_view = 2131624615;
        /**  The pill listing view for practical PTC. 
         */
        public static final int ptc_categories_template_view = 2131624616;
        /**  The episodes template view for practical PTC. 
         */
        public static final int ptc_episodes_template_view = 2131624617;
        public static final int ptc_grid_item = 2131624618;
        public static final int ptc_grid_widget = 2131624619;
        /**  The PTC Header view. 
         */
        public static final int ptc_header_view = 2131624620;
        /**  The PTC go to Podcast option selection template view. 
         */
        public static final int ptc_podcast_selection_view = 2131624621;
        /**  The PTC template view. 
         */
        public static final int ptc_template_view = 2131624622;
        public static final int ptc_widget = 2131624623;
        /**  The refinement loading view. 
         */
        public static final int refinement_loading_view = 2131624636;
        public static final int small_upsell_button = 2131624673;
        /**  The toast view. 
         */
        public static final int toast_view = 2131624717;
        /**  The tooltip view to be displayed on top of the view. 
         */
        public static final int tooltip_view_top = 2131624721;
        public static final int transcript_overlay_row_item = 2131624725;
        public static final int transcript_overlay_untranscribed = 2131624726;
        
        private layout() {}
    }

    public static final class string {
        /**  The auto transcription string. 
         */
        public static final int auto_transcription = 2132017300;
        /**  The content is not transcribed. 
         */
        public static final int content_not_transcribed = 2132017516;
        public static final int dmp_ad_free_badge_text = 2132017548;
        public static final int dmp_ad_supported_badge_text = 2132017549;
        public static final int dmp_available_with_amu_text = 2132017550;
        public static final int dmp_bonus_badge_text = 2132017551;
        public static final int dmp_early_access_with_amu_text = 2132017552;
        public static final int dmp_early_access_with_prime_text = 2132017553;
        public static final int dmp_exclusive_badge_text = 2132017554;
        public static final int dmp_included_with_prime_text = 2132017556;
        public static final int dmp_pre_release_badge_text = 2132017557;
        public static final int dmp_redhoodplus_available_on_date = 2132017558;
        /**  DMP - Stale episode re-download episode alert subtitle. 
         */
        public static final int dmp_stale_episode_redownload_episode_alert_subtitle = 2132017559;
        /**  DMP - Stale episode re-download episode alert title. 
         */
        public static final int dmp_stale_episode_redownload_episode_alert_title = 2132017560;
        public static final int dmp_upgrade_to_listen_now_text = 2132017561;
        public static final int dmusic_following_text = 2132018096;
        /**  Text strings for podcast application. 
         */
        public static final int podcast_a_week_ago = 2132019456;
        public static final int podcast_about_view_tab_label = 2132019458;
        public static final int podcast_add_to_preset_label = 2132019460;
        public static final int podcast_alert_no = 2132019461;
        public static final int podcast_alert_ok = 2132019462;
        public static final int podcast_alert_yes = 2132019463;
        public static final int podcast_cancel_button = 2132019466;
        public static final int podcast_cancel_download_button = 2132019467;
        public static final int podcast_card_now_playing_about_view_description = 2132019469;
        public static final int podcast_card_now_playing_card_podcast_description = 2132019473;
        public static final int podcast_card_now_playing_context_menu_button = 2132019474;
        public static final int podcast_card_now_playing_pause = 2132019477;
        public static final int podcast_card_now_playing_play = 2132019478;
        public static final int podcast_card_now_playing_primary_button = 2132019479;
        public static final int podcast_card_now_playing_save_button_save = 2132019481;
        public static final int podcast_card_now_playing_save_button_unsave = 2132019482;
        public static final int podcast_card_now_playing_titles = 2132019486;
        public static final int podcast_chrome_template_view_header = 2132019488;
        public static final int podcast_clear_text_failure_subtitle = 2132019489;
        public static final int podcast_clear_text_failure_title = 2132019490;
        public static final int podcast_description_placeholder_text = 2132019492;
        public static final int podcast_download = 2132019496;
        public static final int podcast_download_episode_button = 2132019499;
        public static final int podcast_download_failed = 2132019500;
        public static final int podcast_download_failed_notif_title = 2132019502;
        public static final int podcast_download_failed_storage_full = 2132019503;
        public static final int podcast_download_failed_unknown = 2132019504;
        public static final int podcast_download_label = 2132019505;
        public static final int podcast_download_percent = 2132019507;
        public static final int podcast_download_tab_label = 2132019508;
        public static final int podcast_downloading_text = 2132019509;
        public static final int podcast_downloads_template_message_primary_text = 2132019510;
        public static final int podcast_downloads_template_message_secondary_text = 2132019511;
        public static final int podcast_episode_length_button = 2132019513;
        public static final int podcast_episode_options_follow_label = 2132019514;
        public static final int podcast_episode_options_unfollow_label = 2132019515;
        public static final int podcast_explore = 2132019517;
        public static final int podcast_explore_more = 2132019518;
        public static final int podcast_fast_forward_label = 2132019519;
        public static final int podcast_filter_unplayed = 2132019521;
        public static final int podcast_follow_label = 2132019522;
        public static final int podcast_follow_shows_you_listened_to = 2132019524;
        public static final int podcast_follow_tab_label = 2132019525;
        public static final int podcast_followed_shows_header = 2132019526;
        public static final int podcast_follows_template_message_primary_text = 2132019527;
        public static final int podcast_follows_template_message_secondary_text = 2132019528;
        public static final int podcast_go_to_podcast = 2132019530;
        public static final int podcast_header_label_episode = 2132019531;
        /**  The ingress button text for paused podcast episodes. 
         */
        public static final int podcast_ingress_button_paused = 2132019532;
        /**  The ingress button text to play podcast episodes. 
         */
        public static final int podcast_ingress_button_play = 2132019533;
        /**  The ingress button text for playing podcast episodes. 
         */
        public static final int podcast_ingress_button_playing = 2132019534;
        public static final int podcast_invalid_market_place_desc_generic = 2132019535;
        public static final int podcast_invalid_market_place_title = 2132019536;
        public static final int podcast_jump_back_in = 2132019537;
        public static final int podcast_latest_tab_label = 2132019538;
        public static final int podcast_latest_template_message_primary_text = 2132019539;
        public static final int podcast_latest_template_message_secondary_text = 2132019540;
        public static final int podcast_mark_as_played = 2132019541;
        public static final int podcast_mark_as_unplayed = 2132019542;
        public static final int podcast_media_browser_service_identifier = 2132019543;
        public static final int podcast_more_options_for_episode_button = 2132019545;
        public static final int podcast_no_connection_desc_generic = 2132019547;
        public static final int podcast_no_connection_title = 2132019548;
        public static final int podcast_now_playing_title_text = 2132019549;
        public static final int podcast_number_of_hours = 2132019550;
        public static final int podcast_number_of_minutes = 2132019551;
        public static final int podcast_number_of_seconds = 2132019552;
        /**  Onboarding Text. 
         */
        public static final int podcast_onboardng_download_toast = 2132019553;
        public static final int podcast_onboardng_mark_as_played_toast = 2132019554;
        public static final int podcast_onboardng_playlist_toast = 2132019555;
        public static final int podcast_one_hour = 2132019556;
        public static final int podcast_one_minute = 2132019557;
        public static final int podcast_one_second = 2132019558;
        public static final int podcast_overflow_button = 2132019559;
        public static final int podcast_pause_episode_button = 2132019561;
        public static final int podcast_pause_label = 2132019562;
        public static final int podcast_play_episode = 2132019563;
        public static final int podcast_play_episode_button = 2132019564;
        public static final int podcast_play_label = 2132019565;
        public static final int podcast_playback_error_subtitle = 2132019566;
        public static final int podcast_playback_error_title = 2132019567;
        public static final int podcast_playback_sleep_timer_end_of_episode = 2132019569;
        public static final int podcast_playback_sleep_timer_selection_title = 2132019570;
        public static final int podcast_playback_speed_label = 2132019571;
        public static final int podcast_played_button = 2132019573;
        public static final int podcast_ptc_lets_get_started = 2132019575;
        public static final int podcast_read_less = 2132019577;
        public static final int podcast_read_more = 2132019578;
        public static final int podcast_remove_download_button = 2132019580;
        public static final int podcast_remove_download_subtitle = 2132019581;
        public static final int podcast_remove_download_title = 2132019582;
        public static final int podcast_remove_from_preset_label = 2132019583;
        public static final int podcast_rewind_label = 2132019586;
        public static final int podcast_save = 2132019587;
        public static final int podcast_save_tab_label = 2132019588;
        public static final int podcast_saved_episodes_header = 2132019589;
        public static final int podcast_saved_label = 2132019590;
        public static final int podcast_saves_template_message_primary_text = 2132019591;
        public static final int podcast_saves_template_message_secondary_text = 2132019592;
        public static final int podcast_share = 2132019593;
        public static final int podcast_share_episode_description = 2132019595;
        public static final int podcast_share_episode_label = 2132019596;
        public static final int podcast_share_episode_prompt = 2132019597;
        /**  This prompt will show when the user is at a show page and tap the share button. 
         */
        public static final int podcast_share_show_prompt = 2132019599;
        public static final int podcast_sleep_timer_active_title = 2132019601;
        public static final int podcast_sleep_timer_add_duration_string = 2132019602;
        public static final int podcast_sleep_timer_duration_selection_string = 2132019603;
        public static final int podcast_sleep_timer_label = 2132019604;
        public static final int podcast_sleep_timer_subtract_duration_string = 2132019605;
        public static final int podcast_sort = 2132019606;
        /**  The enum values corresponding to a certain sort option. 
         */
        public static final int podcast_sort_date_added = 2132019607;
        public static final int podcast_sort_date_downloaded = 2132019608;
        /**  The displayed string when the filtered set is empty. 
         */
        public static final int podcast_sort_filter_empty_message = 2132019609;
        public static final int podcast_sort_newest_to_oldest = 2132019610;
        public static final int podcast_sort_oldest_to_newest = 2132019611;
        public static final int podcast_sort_show_name = 2132019612;
        public static final int podcast_time_remaining = 2132019613;
        public static final int podcast_today = 2132019614;
        public static final int podcast_unDownload_label = 2132019616;
        public static final int podcast_unFollow_label = 2132019617;
        public static final int podcast_unSave = 2132019618;
        public static final int podcast_unSaved_label = 2132019619;
        public static final int podcast_view_episode_details_button = 2132019620;
        public static final int podcast_xx_days_ago = 2132019621;
        public static final int podcast_yesterday = 2132019622;
        /**  The syncing transcription string. 
         */
        public static final int syncing_transcription = 2132019953;
        public static final int tap_for_full_screen_or_browse_timeline_to_preview = 2132019957;
        
        private string() {}
    }

    public static final class style {
        public static final int CustomBottomSheetDialogTheme = 2132082996;
        
        private style() {}
    }

    public static final class styleable {
        public static final int[] ActionBar = {
        2130968646, 2130968648, 2130968649, 2130968829, 2130968830, 2130968831, 2130968832,
        2130968833, 2130968834, 2130968849, 2130968867, 2130968868, 2130968901, 2130968965, 2130968971,
        2130968977, 2130968978, 2130968980, 2130968996, 2130969010, 2130969120, 2130969163, 2130969198,
        2130969216, 2130969217, 2130969318, 2130969321, 2130969411, 2130969422
    };
        public static final int[] ActionBarLayout = {
        16842931
    };
        public static final int[] ActionMenuItemView = {
        16843071
    };
        public static final int[] ActionMenuView = {

    };
        public static final int[] ActionMode = {
        2130968646, 2130968648, 2130968802, 2130968965, 2130969321, 2130969422
    };
        public static final int[] ActivityChooserView = {
        2130968914, 2130968997
    };
        public static final int[] AlertDialog = {
        16842994, 2130968691, 2130968692, 2130969109, 2130969110, 2130969156, 2130969288,
        2130969291
    };
        public static final int[] AnimatedStateListDrawableCompat = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
        public static final int[] AnimatedStateListDrawableItem = {
        16842960, 16843161
    };
        public static final int[] AnimatedStateListDrawableTransition = {
        16843161, 16843849, 16843850, 16843851
    };
        public static final int[] AppBarLayout = {
        16842964, 16843919, 16844096, 2130968901, 2130968915, 2130969102
    };
        public static final int[] AppBarLayoutStates = {
        2130969306, 2130969307, 2130969308, 2130969309
    };
        public static final int[] AppBarLayout_Layout = {
        2130969099, 2130969100
    };
        public static final int[] AppCompatImageView = {
        16843033, 2130969302, 2130969409, 2130969410
    };
        public static final int[] AppCompatSeekBar = {
        16843074, 2130969406, 2130969407, 2130969408
    };
        public static final int[] AppCompatTextHelper = {
        16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667
    };
        public static final int[] AppCompatTextView = {
        16842804, 2130968640, 2130968641, 2130968642, 2130968643, 2130968644,
        2130968883, 2130968884, 2130968885, 2130968886, 2130968888, 2130968889, 2130968890, 2130968891,
        2130968941, 2130968946, 2130968956, 2130969021, 2130969103, 2130969373, 2130969399
    };
        public static final int[] AppCompatTheme = {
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
        public static final int[] AspectRatioFrameLayout = {
        2130969227
    };
        public static final int[] BaseImage = {
        2130969255, 2130969256
    };
        public static final int[] BottomAppBar = {
        2130968650, 2130968925, 2130968926, 2130968927, 2130968928, 2130968972
    };
        public static final int[] BottomNavigationView = {
        2130968901, 2130969003, 2130969006, 2130969008, 2130969009, 2130969013,
        2130969014, 2130969015, 2130969020, 2130969153
    };
        public static final int[] BottomSheetBehavior_Layout = {
        2130968663, 2130968664, 2130968666, 2130968667
    };
        public static final int[] ButtonBarLayout = {
        2130968633
    };
        public static final int[] CardView = {
        16843071, 16843072, 2130968700, 2130968702, 2130968703, 2130968704, 2130968705,
        2130968706, 2130968835, 2130968836, 2130968837, 2130968838, 2130968839
    };
        public static final int[] Carousel = {
        2130969016, 2130969312
    };
        public static final int[] CastExpandedController = {
        2130968710, 2130968711, 2130968712, 2130968713, 2130968714, 2130968715,
        2130968716, 2130968720, 2130968723, 2130968724, 2130968725, 2130968726, 2130968730, 2130968735,
        2130968738, 2130968739, 2130968740, 2130968742, 2130968743, 2130968744, 2130968745, 2130968746,
        2130968747, 2130968748, 2130968750, 2130968751, 2130968752
    };
        public static final int[] CastIntroOverlay = {
        2130968718, 2130968719, 2130968721, 2130968722, 2130968729, 2130968754
    };
        public static final int[] CastMiniController = {
        2130968717, 2130968720, 2130968723, 2130968724, 2130968730, 2130968732,
        2130968733, 2130968734, 2130968736, 2130968738, 2130968739, 2130968740, 2130968741, 2130968742,
        2130968749, 2130968750, 2130968751, 2130968752, 2130968753, 2130968754
    };
        public static final int[] Chip = {
        16842804, 16842923, 16843039, 16843087, 16843237, 2130968760, 2130968761, 2130968762,
        2130968764, 2130968765, 2130968766, 2130968768, 2130968769, 2130968770, 2130968771, 2130968772,
        2130968773, 2130968778, 2130968779, 2130968780, 2130968795, 2130968796, 2130968797, 2130968798,
        2130968799, 2130968800, 2130968801, 2130968970, 2130968982, 2130968987, 2130969238, 2130969284,
        2130969397, 2130969400
    };
        public static final int[] ChipGroup = {
        2130968759, 2130968774, 2130968775, 2130968776, 2130969292, 2130969294
    };
        public static final int[] ChromeView = {
        2130968782, 2130968783, 2130968784, 2130968785, 2130968786, 2130968787, 2130968821
    };
        public static final int[] CircularImageView = {
        2130968789, 2130968790, 2130968791, 2130968792, 2130968793, 2130968794
    };
        public static final int[] CollapsingToolbarLayout = {
        2130968805, 2130968806, 2130968840, 2130968916, 2130968917, 2130968918,
        2130968919, 2130968920, 2130968921, 2130968922, 2130969258, 2130969260, 2130969311, 2130969411,
        2130969412, 2130969423
    };
        public static final int[] CollapsingToolbarLayout_Layout = {
        2130969029, 2130969030
    };
        public static final int[] ColorStateListItem = {
        16843173, 16843551, 2130968634
    };
        public static final int[] CompoundButton = {
        16843015, 2130968689, 2130968696, 2130968697
    };
        public static final int[] ConstraintLayout_Layout = {
        16842948, 16843039, 16843040, 16843071, 16843072, 2130968660,
        2130968661, 2130968756, 2130968825, 2130968826, 2130969034, 2130969035, 2130969036, 2130969037,
        2130969038, 2130969039, 2130969040, 2130969041, 2130969042, 2130969043, 2130969044, 2130969045,
        2130969046, 2130969047, 2130969048, 2130969049, 2130969050, 2130969051, 2130969052, 2130969053,
        2130969054, 2130969055, 2130969056, 2130969057, 2130969058, 2130969059, 2130969060, 2130969061,
        2130969062, 2130969063, 2130969064, 2130969065, 2130969066, 2130969067, 2130969068, 2130969069,
        2130969070, 2130969071, 2130969072, 2130969073, 2130969074, 2130969076, 2130969077, 2130969081,
        2130969082, 2130969083, 2130969084, 2130969085, 2130969086, 2130969094
    };
        public static final int[] ConstraintLayout_placeholder = {
        2130968827, 2130968902
    };
        public static final int[] ConstraintSet = {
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
        public static final int[] CoordinatorLayout = {
        2130969019, 2130969310
    };
        public static final int[] CoordinatorLayout_Layout = {
        16842931, 2130969026, 2130969027, 2130969028, 2130969075, 2130969088,
        2130969089
    };
        public static final int[] CustomCastTheme = {
        2130968727, 2130968731, 2130968737
    };
        public static final int[] CustomTheme = {
        2130969290
    };
        public static final int[] DefaultTimeBar = {
        2130968620, 2130968621, 2130968653, 2130968683, 2130969190, 2130969191,
        2130969261, 2130969262, 2130969263, 2130969264, 2130969430, 2130969438
    };
        public static final int[] DesignTheme = {
        2130968672, 2130968673
    };
        public static final int[] DrawerArrowToggle = {
        2130968637, 2130968638, 2130968652, 2130968807, 2130968887, 2130968960,
        2130969298, 2130969402
    };
        public static final int[] ExpandableTextView = {
        2130968811, 2130969000, 2130969434, 2130969435, 2130969436
    };
        public static final int[] FeatureBarker = {
        2130968655, 2130968656, 2130968657, 2130968658, 2130968659
    };
        public static final int[] FlexboxLayout = {
        2130968627, 2130968628, 2130968869, 2130968870, 2130968871, 2130968942,
        2130968943, 2130969017, 2130969133, 2130969280, 2130969281, 2130969282
    };
        public static final int[] FlexboxLayout_Layout = {
        2130969025, 2130969078, 2130969079, 2130969080, 2130969090, 2130969091,
        2130969092, 2130969093, 2130969095, 2130969101
    };
        public static final int[] FloatingActionButton = {
        2130968650, 2130968651, 2130968668, 2130968901, 2130968929, 2130968930,
        2130968970, 2130968979, 2130969132, 2130969212, 2130969238, 2130969284, 2130969443
    };
        public static final int[] FloatingActionButton_Behavior_Layout = {
        2130968662
    };
        public static final int[] FlowLayout = {
        2130969011, 2130969104
    };
        public static final int[] FontFamily = {
        2130968948, 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968954
    };
        public static final int[] FontFamilyFont = {
        16844082, 16844083, 16844095, 16844143, 16844144, 2130968945, 2130968955,
        2130968956, 2130968957, 2130969437
    };
        public static final int[] ForegroundLinearLayout = {
        16843017, 16843264, 2130968958
    };
        public static final int[] GenericDraweeHierarchy = {
        2130968618, 2130968647, 2130968931, 2130968932, 2130968933, 2130969174,
        2130969188, 2130969189, 2130969211, 2130969213, 2130969214, 2130969215, 2130969228, 2130969229,
        2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246,
        2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252, 2130969449
    };
        public static final int[] GradientColor = {
        16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275,
        16844048, 16844049, 16844050, 16844051
    };
        public static final int[] GradientColorItem = {
        16843173, 16844052
    };
        public static final int[] GridLayout = {
        2130968578, 2130968579, 2130968580, 2130968629, 2130968822, 2130968823, 2130969172,
        2130969253, 2130969254, 2130969444
    };
        public static final int[] GridLayout_Layout = {
        16842996, 16842997, 16842998, 16842999, 16843000, 16843001, 16843002,
        2130969031, 2130969032, 2130969033, 2130969087, 2130969096, 2130969097, 2130969098
    };
        public static final int[] LinearConstraintLayout = {
        16842948
    };
        public static final int[] LinearLayoutCompat = {
        16842927, 16842948, 16843046, 16843047, 16843048, 2130968868, 2130968873,
        2130969136, 2130969283
    };
        public static final int[] LinearLayoutCompat_Layout = {
        16842931, 16842996, 16842997, 16843137
    };
        public static final int[] ListPopupWindow = {
        16843436, 16843437
    };
        public static final int[] LoadingImageView = {
        2130968788, 2130968991, 2130968992
    };
        public static final int[] MaterialButton = {
        16843191, 16843192, 16843193, 16843194, 2130968650, 2130968651, 2130968844,
        2130968980, 2130968983, 2130968984, 2130968985, 2130968988, 2130968989, 2130969238, 2130969313,
        2130969314
    };
        public static final int[] MaterialCardView = {
        2130969313, 2130969314
    };
        public static final int[] MaterialComponentsTheme = {
        2130968672, 2130968673, 2130968767, 2130968777, 2130968781, 2130968808,
        2130968809, 2130968816, 2130968817, 2130968819, 2130968900, 2130968944, 2130969127, 2130969128,
        2130969164, 2130969259, 2130969295, 2130969367, 2130969374, 2130969375, 2130969376, 2130969377,
        2130969378, 2130969379, 2130969380, 2130969381, 2130969382, 2130969383, 2130969388, 2130969393,
        2130969394, 2130969398
    };
        public static final int[] MediaRouteButton = {
        16843071, 16843072, 2130968923, 2130968924, 2130969140
    };
        public static final int[] MenuGroup = {
        16842766, 16842960, 16843156, 16843230, 16843231, 16843232
    };
        public static final int[] MenuItem = {
        16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233,
        16843234, 16843235, 16843236, 16843237, 16843375, 2130968595, 2130968613, 2130968614, 2130968635,
        2130968828, 2130968940, 2130968988, 2130968989, 2130969169, 2130969279, 2130969285, 2130969419,
        2130969428
    };
        public static final int[] MenuView = {
        16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969210,
        2130969316
    };
        public static final int[] NavigationButtonGrid = {
        2130969165
    };
        public static final int[] NavigationView = {
        16842964, 16842973, 16843039, 2130968901, 2130968963, 2130969003, 2130969005,
        2130969007, 2130969009, 2130969012, 2130969015, 2130969153
    };
        public static final int[] PageIndicatorView = {
        2130969123, 2130969124, 2130969125, 2130969126, 2130969274, 2130969275,
        2130969439, 2130969440
    };
        public static final int[] PlaybackControlView = {
        2130968842, 2130968939, 2130969226, 2130969231, 2130969289
    };
        public static final int[] PopupWindow = {
        16843126, 16843465, 2130969173
    };
        public static final int[] PopupWindowBackgroundState = {
        2130969305
    };
        public static final int[] RecycleListView = {
        2130969175, 2130969178
    };
        public static final int[] RecyclerView = {
        16842948, 16842987, 16842993, 2130968934, 2130968935, 2130968936, 2130968937,
        2130968938, 2130969024, 2130969230, 2130969297, 2130969303
    };
        public static final int[] ScrimInsetsFrameLayout = {
        2130968999
    };
        public static final int[] ScrollingViewBehavior_Layout = {
        2130968665
    };
        public static final int[] SearchView = {
        16842970, 16843039, 16843296, 16843364, 2130968795, 2130968824, 2130968853,
        2130968961, 2130968990, 2130969023, 2130969218, 2130969219, 2130969265, 2130969266, 2130969317,
        2130969322, 2130969451
    };
        public static final int[] ShowcaseView = {
        2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
        2130969334, 2130969335, 2130969336
    };
        public static final int[] SignInButton = {
        2130968693, 2130968698, 2130968818, 2130969257, 2130969372
    };
        public static final int[] SimpleDraweeView = {
        2130968617, 2130968618, 2130968619, 2130968647, 2130968931, 2130968932,
        2130968933, 2130969174, 2130969188, 2130969189, 2130969211, 2130969213, 2130969214, 2130969215,
        2130969228, 2130969229, 2130969239, 2130969240, 2130969241, 2130969242, 2130969243, 2130969244,
        2130969245, 2130969246, 2130969247, 2130969248, 2130969249, 2130969250, 2130969251, 2130969252,
        2130969449
    };
        public static final int[] SimpleExoPlayerView = {
        2130968645, 2130968842, 2130968855, 2130968939, 2130968973, 2130969192,
        2130969227, 2130969231, 2130969289, 2130969326, 2130969447, 2130969448
    };
        public static final int[] Snackbar = {
        2130969295, 2130969296
    };
        public static final int[] SnackbarLayout = {
        16843039, 2130968901, 2130969129
    };
        public static final int[] Spinner = {
        16842930, 16843126, 16843131, 16843362, 2130969198
    };
        public static final int[] StateListDrawable = {
        16843036, 16843156, 16843157, 16843158, 16843532, 16843533
    };
        public static final int[] StateListDrawableItem = {
        16843161
    };
        public static final int[] SwitchCompat = {
        16843044, 16843045, 16843074, 2130969287, 2130969301, 2130969337, 2130969338,
        2130969342, 2130969403, 2130969404, 2130969405, 2130969431, 2130969432, 2130969433
    };
        public static final int[] TabItem = {
        16842754, 16842994, 16843087
    };
        public static final int[] TabLayout = {
        2130969345, 2130969346, 2130969347, 2130969348, 2130969349, 2130969350, 2130969351,
        2130969352, 2130969353, 2130969354, 2130969355, 2130969356, 2130969357, 2130969358, 2130969359,
        2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969366, 2130969368,
        2130969369, 2130969370
    };
        public static final int[] TextAppearance = {
        16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106,
        16843107, 16843108, 16843692, 16844165, 2130968946, 2130968956, 2130969373, 2130969399
    };
        public static final int[] TextInputLayout = {
        16842906, 16843088, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678,
        2130968679, 2130968680, 2130968681, 2130968682, 2130968845, 2130968846, 2130968847, 2130968848,
        2130968911, 2130968912, 2130968967, 2130968968, 2130968969, 2130968974, 2130968975, 2130968976,
        2130969182, 2130969183, 2130969184, 2130969185, 2130969186
    };
        public static final int[] TextView = {
        2130968947
    };
        public static final int[] ThemeEnforcement = {
        16842804, 2130968906, 2130968907
    };
        public static final int[] Toolbar = {
        16842927, 16843072, 2130968690, 2130968803, 2130968804, 2130968829, 2130968830,
        2130968831, 2130968832, 2130968833, 2130968834, 2130969120, 2130969121, 2130969130, 2130969153,
        2130969161, 2130969162, 2130969198, 2130969318, 2130969319, 2130969320, 2130969411, 2130969413,
        2130969414, 2130969415, 2130969416, 2130969417, 2130969418, 2130969420, 2130969421
    };
        public static final int[] TrackPopularityBar = {
        2130968615, 2130968653, 2130968654, 2130968995, 2130969429
    };
        public static final int[] View = {
        16842752, 16842970, 2130969176, 2130969177, 2130969401
    };
        public static final int[] ViewBackgroundHelper = {
        16842964, 2130968650, 2130968651
    };
        public static final int[] ViewPager2 = {
        16842948
    };
        public static final int[] ViewStubCompat = {
        16842960, 16842994, 16842995
    };
        public static final int ExpandableTextView_colorClickableText = 0;
        public static final int ExpandableTextView_isCollapsed = 1;
        public static final int ExpandableTextView_trimCollapsedText = 2;
        public static final int ExpandableTextView_trimExpandedText = 3;
        public static final int ExpandableTextView_trimLines = 4;
        public static final int TextView_fontPath = 0;
        
        private styleable() {}
    }

}
