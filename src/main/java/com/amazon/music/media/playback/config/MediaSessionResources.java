/*
 * Holds the drawable resource IDs and action names for the thumbs-up, thumbs-down, shuffle and
 * add-to-library media session actions. Instances are built once through the nested Builder and
 * are read-only afterwards. Each Builder setter stores one value and returns the builder for
 * chaining, and build() copies the current values into a new instance, so later builder changes
 * never reach instances already built. The three readiness checks report whether a whole feature
 * group has been supplied, treating 0 as an unset drawable and null as an unset name.
 */
package com.amazon.music.media.playback.config;

public class MediaSessionResources {
	/**
	 * Drawable IDs default to 0, which the readiness checks treat as not set.
	 */
	private int thumbsUpSelectedDrawable = 0;
	private int thumbsUpNormalDrawable = 0;
	private int thumbsDownSelectedDrawable = 0;
	private int thumbsDownNormalDrawable = 0;
	private int shuffleSelectedDrawable = 0;
	private int shuffleNormalDrawable = 0;
	private int addToLibraryDrawable = 0;

	/**
	 * Action names default to null, which the readiness checks treat as not set.
	 */
	private String thumbsUpActionName;
	private String thumbsDownActionName;
	private String thumbsUpUnrateActionName;
	private String thumbsDownUnrateActionName;
	private String shuffleActionName;
	private String unshuffleActionName;
	private String addToLibraryActionName;

	/**
	 * Private, so instances come only from Builder.build(); copies every builder field, including
	 * the add-to-library pair assigned last.
	 */
	private MediaSessionResources(Builder builder) {
		this.thumbsUpSelectedDrawable = builder.thumbsUpSelectedDrawable;
		this.thumbsUpNormalDrawable = builder.thumbsUpNormalDrawable;
		this.thumbsDownSelectedDrawable = builder.thumbsDownSelectedDrawable;
		this.thumbsDownNormalDrawable = builder.thumbsDownNormalDrawable;
		this.shuffleSelectedDrawable = builder.shuffleSelectedDrawable;
		this.shuffleNormalDrawable = builder.shuffleNormalDrawable;

		this.thumbsUpActionName = builder.thumbsUpActionName;
		this.thumbsDownActionName = builder.thumbsDownActionName;
		this.thumbsUpUnrateActionName = builder.thumbsUpUnrateActionName;
		this.thumbsDownUnrateActionName = builder.thumbsDownUnrateActionName;
		this.shuffleActionName = builder.shuffleActionName;
		this.unshuffleActionName = builder.unshuffleActionName;

		this.addToLibraryActionName = builder.addToLibraryActionName;
		this.addToLibraryDrawable = builder.addToLibraryDrawable;
	}

	public int getThumbsUpSelectedDrawable() {
		return thumbsUpSelectedDrawable;
	}

	public int getThumbsUpNormalDrawable() {
		return thumbsUpNormalDrawable;
	}

	public int getThumbsDownSelectedDrawable() {
		return thumbsDownSelectedDrawable;
	}

	public int getThumbsDownNormalDrawable() {
		return thumbsDownNormalDrawable;
	}

	public int getShuffleSelectedDrawable() {
		return shuffleSelectedDrawable;
	}

	public int getShuffleNormalDrawable() {
		return shuffleNormalDrawable;
	}

	public String getThumbsUpActionName() {
		return thumbsUpActionName;
	}

	public String getThumbsDownActionName() {
		return thumbsDownActionName;
	}

	public String getThumbsUpUnrateActionName() {
		return thumbsUpUnrateActionName;
	}

	public String getThumbsDownUnrateActionName() {
		return thumbsDownUnrateActionName;
	}

	public String getShuffleActionName() {
		 return shuffleActionName;
	}

	public String getUnshuffleActionName() {
		return unshuffleActionName;
	}

	public String getAddToLibraryActionName() {
		return addToLibraryActionName;
	}

	public int getAddToLibraryDrawable() {
		return addToLibraryDrawable;
	}

	/**
	 * True only when the shuffle and unshuffle names and both shuffle drawables are all set; for
	 * example, a builder given both names and only the normal drawable yields false, because
	 * shuffleSelectedDrawable is still 0.
	 */
	public boolean isShuffleResourcesReady() {
		return (null != shuffleActionName &&
				null != unshuffleActionName &&
				0 != shuffleNormalDrawable &&
				0 != shuffleSelectedDrawable);
	}

	/**
	 * Same all-or-nothing rule for the thumbs-up group: the rate and unrate names plus the normal
	 * and selected drawables must all be set.
	 */
	public boolean isThumbsUpResourcesReady() {
		return (null != thumbsUpActionName &&
				null != thumbsUpUnrateActionName &&
				0 != thumbsUpNormalDrawable &&
				0 != thumbsUpSelectedDrawable);
	}

	/**
	 * Same all-or-nothing rule for the thumbs-down group, checking its own four fields.
	 */
	public boolean isThumbsDownResourcesReady() {
		return (null != thumbsDownActionName &&
				null != thumbsDownUnrateActionName &&
				0 != thumbsDownNormalDrawable &&
				0 != thumbsDownSelectedDrawable);
	}

	/**
	 * Mutable and unsynchronized; each setter overwrites the previous value, so calling one twice
	 * keeps the last value, and passing 0 or null returns a field to the unset state.
	 */
	public static class Builder
	{
		private int thumbsUpSelectedDrawable = 0;
		private int thumbsUpNormalDrawable = 0;
		private int thumbsDownSelectedDrawable = 0;
		private int thumbsDownNormalDrawable = 0;
		private int shuffleSelectedDrawable = 0;
		private int shuffleNormalDrawable = 0;
		private int addToLibraryDrawable = 0;

		private String thumbsUpActionName;
		private String thumbsDownActionName;
		private String thumbsUpUnrateActionName;
		private String thumbsDownUnrateActionName;
		private String shuffleActionName;
		private String unshuffleActionName;
		private String addToLibraryActionName;

		public Builder() {}

		public Builder setThumbsUpSelectedDrawable(int drawable) {
			this.thumbsUpSelectedDrawable = drawable;
			return this;
		}

		public Builder setThumbsUpNormalDrawable(int drawable) {
			this.thumbsUpNormalDrawable = drawable;
			return this;
		}

		public Builder setThumbsDownSelectedDrawable(int drawable) {
			this.thumbsDownSelectedDrawable = drawable;
			return this;
		}

		public Builder setThumbsDownNormalDrawable(int drawable) {
			this.thumbsDownNormalDrawable = drawable;
			return this;
		}

		public Builder setShuffleSelectedDrawable(int drawable) {
			this.shuffleSelectedDrawable = drawable;
			return this;
		}

		public Builder setShuffleNormalDrawable(int drawable) {
			this.shuffleNormalDrawable = drawable;
			return this;
		}

		public Builder setAddToLibraryDrawable(int drawable) {
			this.addToLibraryDrawable = drawable;
			return this;
		}

		public Builder setThumbsUpActionName(String actionName) {
			this.thumbsUpActionName = actionName;
			return this;
		}

		public Builder setThumbsDownActionName(String actionName) {
			this.thumbsDownActionName = actionName;
			return this;
		}

		public Builder setThumbsUpUnrateActionName(String actionName) {
			this.thumbsUpUnrateActionName = actionName;
			return this;
		}

		public Builder setThumbsDownUnrateActionName(String actionName) {
			this.thumbsDownUnrateActionName = actionName;
			return this;
		}

		public Builder setShuffleActionName(String actionName) {
			this.shuffleActionName = actionName;
			return this;
		}

		public Builder setUnshuffleActionName(String actionName) {
			this.unshuffleActionName = actionName;
			return this;
		}

		public Builder setAddToLibraryActionName(String actionName) {
			this.addToLibraryActionName = actionName;
			return this;
		}

		/**
		 * Can be called repeatedly; each call returns a new, independent instance that reflects
		 * the builder's values at that moment.
		 */
		public MediaSessionResources build() {
			return new MediaSessionResources(this);
		}
	}
}
