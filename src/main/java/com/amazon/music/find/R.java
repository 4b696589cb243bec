package com.amazon.music.find;

public final class R {
  private R() {}

  public static final class color {
    public static final int black = 2131099751;
    public static final int blue_accent = 2131099760;
    public static final int blue_accent_30 = 2131099761;
    public static final int white = 2131100180;

    private color() {}
  }

  public static final class dimen {
    public static final int artwork_as_icon_compact_size = 2131165336;
    public static final int artwork_default_dimen = 2131165337;
    public static final int spacer_36 = 2131166639;
    public static final int spacer_48 = 2131166642;
    public static final int text_size_12 = 2131166808;
    public static final int text_size_18 = 2131166812;

    private dimen() {}
  }

  public static final class drawable {
    public static final int ic_alexa_bauhaus = 2131231295;
    public static final int ic_navigation_goback = 2131231565;
    public static final int ic_navigation_search_filled = 2131231572;
    public static final int ic_other_filter1 = 2131231605;
    public static final int ic_other_filter1cancel = 2131231606;
    public static final int search_bar_view = 2131232277;

    private drawable() {}
  }

  public static final class id {
    public static final int auto_correction_text_view = 2131428119;
    public static final int back_button = 2131428126;
    public static final int correction_original_text_view = 2131428403;
    public static final int did_you_mean_text_view = 2131428485;
    public static final int empty_element = 2131428544;
    public static final int filter_active_circle_icon = 2131428651;
    public static final int filter_button = 2131428653;
    public static final int search_alexa_button = 2131429884;
    public static final int search_no_results = 2131429894;
    public static final int search_view = 2131429904;
    public static final int title_view = 2131430226;
    public static final int title_view_right_constraint = 2131430227;

    private id() {}
  }

  public static final class layout {
    public static final int find_search_bar_view = 2131624222;

    private layout() {}
  }

  public static final class plurals {
    public static final int find_library_albums_count = 2131886099;
    public static final int find_library_songs_count = 2131886100;

    private plurals() {}
  }

  public static final class string {
    public static final int album = 2132017243;
    public static final int albums = 2132017248;
    public static final int apply_filters = 2132017287;
    public static final int artist = 2132017288;
    public static final int artists = 2132017293;
    public static final int audio_quality_filters_title = 2132017299;
    public static final int car_mode_results_for = 2132017320;
    public static final int clear_filters = 2132017452;
    public static final int clear_search_history_label = 2132017453;
    public static final int community_playlists = 2132017492;
    public static final int did_you_mean = 2132017542;
    public static final int dmusic_amp_browse_poldi_header = 2132017596;
    public static final int dolby_atmos_filter = 2132019186;
    public static final int featured_in = 2132019274;
    public static final int filters = 2132019281;
    public static final int genre = 2132019304;
    public static final int library_filters_title = 2132019349;
    public static final int live_event = 2132019357;
    public static final int music_library_filter = 2132019412;
    public static final int no_results_found_for = 2132019422;
    public static final int playlist = 2132019444;
    public static final int playlists = 2132019453;
    public static final int podcast_episode = 2132019512;
    public static final int podcast_episodes = 2132019516;
    public static final int podcast_show = 2132019600;
    public static final int podcasts = 2132019623;
    public static final int reset_filters = 2132019666;
    public static final int search_history_header = 2132019698;
    public static final int search_instead_for = 2132019699;
    public static final int search_results_for = 2132019704;
    public static final int search_suggestions_header = 2132019705;
    public static final int search_view_offline_query_hint = 2132019708;
    public static final int see_more = 2132019711;
    public static final int see_more_title = 2132019713;
    public static final int see_more_title_albums = 2132019714;
    public static final int see_more_title_artists = 2132019715;
    public static final int see_more_title_community_playlists = 2132019716;
    public static final int see_more_title_playlists = 2132019717;
    public static final int see_more_title_podcast_episodes = 2132019718;
    public static final int see_more_title_podcasts = 2132019719;
    public static final int see_more_title_songs = 2132019720;
    public static final int see_more_title_stations = 2132019721;
    public static final int see_more_title_video_playlists = 2132019722;
    public static final int see_more_title_videos = 2132019723;
    public static final int sony_360_audio_filter = 2132019929;
    public static final int station = 2132019941;
    public static final int stations = 2132019943;
    public static final int top_results = 2132019969;
    public static final int track = 2132019974;
    public static final int tracks = 2132019975;
    public static final int uhd_filter = 2132019984;
    public static final int video = 2132019999;
    public static final int video_playlist = 2132020000;
    public static final int video_playlists = 2132020001;
    public static final int videos = 2132020003;

    private string() {}
  }

  public static final class style {
    public static final int HeaderSearch = 2132083044;

    private style() {}
  }
}
