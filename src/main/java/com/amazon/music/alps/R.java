package com.amazon.music.alps;

/**
 * Resource identifiers of the Alps library.
 */
public final class R {
	
	private R() {
		// private since all inner classes should be statically accessed only
	}

	public final static class id {
		private id() {
			// private constructor
		}
		
		public final static int loading_view = 2131428941;
        public final static int main_content = 2131428957;
        public final static int primary_text = 2131429685;
        public final static int error_view = 2131428578;
        public final static int link = 2131428912;
        public final static int icon = 2131428790;

        public final static int button_container = 2131428212;
        public final static int primary_button = 2131429681;
        public final static int counter_days = 2131428405;
        public final static int counter_hours = 2131428406;
        public final static int counter_minutes = 2131428407;
        public final static int counter_seconds = 2131428408;
        public final static int label = 2131428846;
		public final static int label_days = 2131428849;
		public final static int label_hours = 2131428850;
		public final static int label_minutes = 2131428852;
		public final static int label_seconds = 2131428853;
		public final static int swipe_refresh_layout = 2131430106;
		public final static int backdrop_view = 2131428130;
		public final static int lineup_item_detail = 2131428910;
		public final static int sponsor_images = 2131430012;
		public final static int headline = 2131428751;
		public final static int lineup_items = 2131428911;
		public final static int select_item_title = 2131429939;
		public final static int select_item_underline = 2131429940;
		public final static int thumbnail = 2131430193;
		public final static int secondary_button = 2131429911;
		public final static int secondary_text = 2131429916;
	}
	
	public final static class layout {
		private layout() {
			// private constructor
		}
		
		public final static int live_event_detail_fragment = 2131624378;
		public final static int event_header_view = 2131624206;
		public final static int select_item_view_layout = 2131624657;
		public final static int live_event_sponsor_image_layout = 2131624380;
		public final static int live_event_lineup_layout = 2131624379;
		public final static int icon_link_view = 2131624279;
	}

	public final static class string {
		private string() {
			// private constructor
		}
		
		public final static int artist_merch = 2132017290;
        public final static int event_merch = 2132019252;
        public final static int festival_album = 2132019275;
        public final static int festival_playlist = 2132019276;
        public final static int event_information = 2132019251;
        public final static int show_is_over = 2132019912;
        public final static int thanks_for_watching_event = 2132019959;
        public final static int unit_days = 2132019985;
        public final static int unit_hours = 2132019986;
        public final static int unit_minutes = 2132019987;
        public final static int unit_seconds = 2132019988;
        public final static int ways_to_watch = 2132020022;
        public final static int watch_on_amazon_music = 2132020019;
		public final static int watch_on_twitch = 2132020021;
		public final static int watch_on_prime_video = 2132020020;
		public final static int read_more = 2132019650;
		public final static int read_less = 2132019649;
		public final static int live_now_now = 2132019359;
		public final static int live_now_live = 2132019358;
		public final static int livestream = 2132019361;
		public final static int sponsored_by = 2132019931;
		public final static int presented_by = 2132019628;
		public final static int lineup = 2132019353;
		public final static int alps_see_more = 2132017283;
		public final static int livestream_on_amazon_music = 2132019362;
		public final static int location = 2132019363;
		public final static int share = 2132019911;
		public final static int add_to_calendar = 2132017238;
		public final static int liveevent_share_content = 2132019360;
		public final static int lineup_day_number = 2132019354;
	}

	public final static class dimen {
		private dimen() {
			// private constructor
		}
		
		public final static int spacer_mini = 2131166658;
        public final static int spacer_milli = 2131166657;
        public final static int live_event_thumbnail_border_width = 2131166016;
        public final static int sponsor_image_width = 2131166688;
        public final static int sponsor_image_height = 2131166687;
        public final static int event_header_thumbnail_width = 2131165779;
        public final static int event_header_thumbnail_height = 2131165778;
    }

    public final static class color {
		private color() {
			// private constructor
		}
		
		public final static int primary = 2131100057;
    }

    public final static class drawable {
		private drawable() {
			// private constructor
		}

		public final static int ic_action_calendar = 2131231244;
		public final static int ic_action_share = 2131231280;
	}
}
