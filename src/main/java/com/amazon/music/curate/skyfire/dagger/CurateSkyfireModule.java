/*
 * Contributes eighteen LocalSkill entries to a Dagger map keyed by class. Each static method
 * builds a new instance of the same class named in its own @ClassKey, so looking up a skill class
 * gives an instance of that class. The methods are static and take no parameters, so the skills
 * need no injected dependencies and the module itself never has to be instantiated. Dagger rejects
 * duplicate keys in one map when it compiles, so each skill class can appear here only once.
 */
package com.amazon.music.curate.skyfire.dagger;

import com.amazon.music.curate.skyfire.local.CreateNewPlaylistSkill;
import com.amazon.music.curate.skyfire.local.LocalSkill;
import com.amazon.music.curate.skyfire.local.PlayAlbumSkill;
import com.amazon.music.curate.skyfire.local.PlayArtistSkill;
import com.amazon.music.curate.skyfire.local.PlayCatalogPlaylistSkill;
import com.amazon.music.curate.skyfire.local.PlayLibraryPlaylistSkill;
import com.amazon.music.curate.skyfire.local.PlayStationSkill;
import com.amazon.music.curate.skyfire.local.ShowAlbumsSkill;
import com.amazon.music.curate.skyfire.local.ShowArtistsSkill;
import com.amazon.music.curate.skyfire.local.ShowBrowseHomeSkill;
import com.amazon.music.curate.skyfire.local.ShowCatalogPlaylistSkill;
import com.amazon.music.curate.skyfire.local.ShowImportPlaylistsSkill;
import com.amazon.music.curate.skyfire.local.ShowLibraryPlaylistSkill;
import com.amazon.music.curate.skyfire.local.ShowPlaylistsSkill;
import com.amazon.music.curate.skyfire.local.ShowPodcastsSkill;
import com.amazon.music.curate.skyfire.local.ShowRecentlyAddedSkill;
import com.amazon.music.curate.skyfire.local.ShowRecentlyDownloadedSkill;
import com.amazon.music.curate.skyfire.local.ShowRecentlyPlayedSkill;
import com.amazon.music.curate.skyfire.local.ShowSongsSkill;

import dagger.Module;
import dagger.Provides;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

/** Provides the statically available local skills, keyed by their class. */
@Module
public final class CurateSkyfireModule {
    /**
     * Dagger checks only that the return type is LocalSkill, so the key class and the constructed
     * class must be kept in step by hand; a mismatch would file one skill under another's key.
     */
    @Provides @IntoMap @ClassKey(CreateNewPlaylistSkill.class)
    static LocalSkill provideCreateNewPlaylist() {
        // The generated factory wraps this call in checkNotNull, so returning null fails at
        // runtime with "Cannot return null from a non-@Nullable @Provides method".
        return new CreateNewPlaylistSkill();
    }

    @Provides @IntoMap @ClassKey(PlayAlbumSkill.class)
    static LocalSkill providePlayAlbumSkill() {
        return new PlayAlbumSkill();
    }

    @Provides @IntoMap @ClassKey(PlayArtistSkill.class)
    static LocalSkill providePlayArtistSkill() {
        return new PlayArtistSkill();
    }

    @Provides @IntoMap @ClassKey(PlayCatalogPlaylistSkill.class)
    static LocalSkill providePlayCatalogPlaylistSkill() {
        return new PlayCatalogPlaylistSkill();
    }

    @Provides @IntoMap @ClassKey(PlayLibraryPlaylistSkill.class)
    static LocalSkill providePlayLibraryPlaylistSkill() {
        return new PlayLibraryPlaylistSkill();
    }

    /**
     * The generated factory, CurateSkyfireModule_ProvidePlaySationSkillFactory, takes its name
     * from this method, so renaming the method renames that factory as well.
     */
    @Provides @IntoMap @ClassKey(PlayStationSkill.class)
    static LocalSkill providePlaySationSkill() {
        return new PlayStationSkill();
    }

    @Provides @IntoMap @ClassKey(ShowAlbumsSkill.class)
    static LocalSkill provideShowAlbumsSkill() {
        return new ShowAlbumsSkill();
    }

    @Provides @IntoMap @ClassKey(ShowArtistsSkill.class)
    static LocalSkill provideShowArtistsSkill() {
        return new ShowArtistsSkill();
    }

    /**
     * No scope annotation is present, so Dagger builds a fresh skill each time this binding is
     * requested instead of reusing one.
     */
    @Provides @IntoMap @ClassKey(ShowBrowseHomeSkill.class)
    static LocalSkill provideShowBrowseHomeSkill() {
        return new ShowBrowseHomeSkill();
    }

    @Provides @IntoMap @ClassKey(ShowCatalogPlaylistSkill.class)
    static LocalSkill provideShowCatalogPlaylistSkill() {
        return new ShowCatalogPlaylistSkill();
    }

    @Provides @IntoMap @ClassKey(ShowImportPlaylistsSkill.class)
    static LocalSkill provideShowImportPlaylistsSkill() {
        return new ShowImportPlaylistsSkill();
    }

    @Provides @IntoMap @ClassKey(ShowLibraryPlaylistSkill.class)
    static LocalSkill provideShowLibraryPlaylistSkill() {
        return new ShowLibraryPlaylistSkill();
    }

    @Provides @IntoMap @ClassKey(ShowPlaylistsSkill.class)
    static LocalSkill provideShowPlaylistsSkill() {
        return new ShowPlaylistsSkill();
    }

    @Provides @IntoMap @ClassKey(ShowPodcastsSkill.class)
    static LocalSkill provideShowPodcastsSkill() {
        return new ShowPodcastsSkill();
    }

    @Provides @IntoMap @ClassKey(ShowRecentlyAddedSkill.class)
    static LocalSkill provideShowRecentlyAddedSkill() {
        return new ShowRecentlyAddedSkill();
    }

    @Provides @IntoMap @ClassKey(ShowRecentlyDownloadedSkill.class)
    static LocalSkill provideShowRecentlyDownloadedSkill() {
        return new ShowRecentlyDownloadedSkill();
    }

    @Provides @IntoMap @ClassKey(ShowRecentlyPlayedSkill.class)
    static LocalSkill provideShowRecentlyPlayedSkill() {
        return new ShowRecentlyPlayedSkill();
    }

    @Provides @IntoMap @ClassKey(ShowSongsSkill.class)
    static LocalSkill provideShowSongsSkill() {
        return new ShowSongsSkill();
    }
}
