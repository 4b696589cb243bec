/*
 * Assembles every Curate Skyfire LocalSkill into one map keyed by skill context class.
 * Construction goes only through builder() or create(), both ending in Builder.build(), which
 * makes a stateless component. Each call to skillsByClass() invokes the static null-checking
 * providers of the factory classes and collects their results, so the component itself holds no
 * skill or module instance.
 */
package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.CreateNewPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.LocalSkill;
import com.amazon.music.curate.skyfire.local.PlayAlbumSkillContext;
import com.amazon.music.curate.skyfire.local.PlayArtistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayCatalogPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayLibraryPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.PlayStationSkillContext;
import com.amazon.music.curate.skyfire.local.ShowAlbumsSkillContext;
import com.amazon.music.curate.skyfire.local.ShowArtistsSkillContext;
import com.amazon.music.curate.skyfire.local.ShowBrowseHomeSkillContext;
import com.amazon.music.curate.skyfire.local.ShowCatalogPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.ShowImportPlaylistsSkillContext;
import com.amazon.music.curate.skyfire.local.ShowLibraryPlaylistSkillContext;
import com.amazon.music.curate.skyfire.local.ShowPlaylistsSkillContext;
import com.amazon.music.curate.skyfire.local.ShowPodcastsSkillContext;
import com.amazon.music.curate.skyfire.local.ShowRecentlyAddedSkillContext;
import com.amazon.music.curate.skyfire.local.ShowRecentlyDownloadedSkillContext;
import com.amazon.music.curate.skyfire.local.ShowRecentlyPlayedSkillContext;
import com.amazon.music.curate.skyfire.local.ShowSongsSkillContext;

import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;

import java.util.Map;

/**
 * Has no fields: every skill comes from a static provider method, so instances carry no state of
 * their own.
 */
public final class DaggerCurateSkyfireApplicationComponent implements CurateSkyfireApplicationComponent {
  /**
   * Private, so instances come only from Builder.build().
   */
  private DaggerCurateSkyfireApplicationComponent() {

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Shortcut for builder().build(); it needs no module because every provider used is static.
   */
  public static CurateSkyfireApplicationComponent create() {
    return new Builder().build();
  }

  @Override
  public Map<Class<?>, LocalSkill> skillsByClass() {
    // Builds a fresh map on every call, pairing each of the 18 context classes with its skill; the
    // size hint 18 matches the number of put calls. Every provider is called each time and nothing
    // here caches the result; if any module method returns null, checkNotNull throws
    // NullPointerException and no map is returned. To add a skill, add a put for its context class
    // and raise the size hint to match.
    return MapBuilder.<Class<?>, LocalSkill>newMapBuilder(18).put(ShowPlaylistsSkillContext.class, CurateSkyfireModule_ProvideShowPlaylistsSkillFactory.provideShowPlaylistsSkill()).put(ShowSongsSkillContext.class, CurateSkyfireModule_ProvideShowSongsSkillFactory.provideShowSongsSkill()).put(ShowAlbumsSkillContext.class, CurateSkyfireModule_ProvideShowAlbumsSkillFactory.provideShowAlbumsSkill()).put(ShowArtistsSkillContext.class, CurateSkyfireModule_ProvideShowArtistsSkillFactory.provideShowArtistsSkill()).put(ShowPodcastsSkillContext.class, CurateSkyfireModule_ProvideShowPodcastsSkillFactory.provideShowPodcastsSkill()).put(ShowRecentlyPlayedSkillContext.class, CurateSkyfireModule_ProvideShowRecentlyPlayedSkillFactory.provideShowRecentlyPlayedSkill()).put(ShowRecentlyAddedSkillContext.class, CurateSkyfireModule_ProvideShowRecentlyAddedSkillFactory.provideShowRecentlyAddedSkill()).put(ShowRecentlyDownloadedSkillContext.class, CurateSkyfireModule_ProvideShowRecentlyDownloadedSkillFactory.provideShowRecentlyDownloadedSkill()).put(ShowCatalogPlaylistSkillContext.class, CurateSkyfireModule_ProvideShowCatalogPlaylistSkillFactory.provideShowCatalogPlaylistSkill()).put(ShowLibraryPlaylistSkillContext.class, CurateSkyfireModule_ProvideShowLibraryPlaylistSkillFactory.provideShowLibraryPlaylistSkill()).put(PlayCatalogPlaylistSkillContext.class, CurateSkyfireModule_ProvidePlayCatalogPlaylistSkillFactory.providePlayCatalogPlaylistSkill()).put(PlayLibraryPlaylistSkillContext.class, CurateSkyfireModule_ProvidePlayLibraryPlaylistSkillFactory.providePlayLibraryPlaylistSkill()).put(PlayAlbumSkillContext.class, CurateSkyfireModule_ProvidePlayAlbumSkillFactory.providePlayAlbumSkill()).put(PlayArtistSkillContext.class, CurateSkyfireModule_ProvidePlayArtistSkillFactory.providePlayArtistSkill()).put(PlayStationSkillContext.class, CurateSkyfireModule_ProvidePlaySationSkillFactory.providePlaySationSkill()).put(ShowBrowseHomeSkillContext.class, CurateSkyfireModule_ProvideShowBrowseHomeSkillFactory.provideShowBrowseHomeSkill()).put(ShowImportPlaylistsSkillContext.class, CurateSkyfireModule_ProvideShowImportPlaylistsSkillFactory.provideShowImportPlaylistsSkill()).put(CreateNewPlaylistSkillContext.class, CurateSkyfireModule_ProvideCreateNewPlaylistFactory.provideCreateNewPlaylist()).build();
  }

  /**
   * Holds no fields, so build() needs no prior setter calls.
   */
  public static final class Builder {
    private Builder() {
    }

    public CurateSkyfireApplicationComponent build() {
      // Each build() returns a new component; no instance is shared.
      return new DaggerCurateSkyfireApplicationComponent();
    }

    @Deprecated
    public Builder curateSkyfireModule(CurateSkyfireModule curateSkyfireModule) {
      Preconditions.checkNotNull(curateSkyfireModule);
      return this;
    }
  }
}
