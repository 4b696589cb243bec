/*
 * Serializes any SOAObject to JSON through Jackson. It writes an object whose first key, "__type",
 * names the concrete type as its package, a '#', and the simple class name, then hands the
 * remaining fields to that type's own serializer. The single serialize method runs one long
 * instanceof chain from top to bottom, and the first test that passes decides both the tag and the
 * field serializer, so the order of the branches is part of the output format. Every branch shares
 * one closing writeEndObject, and a null value becomes a JSON null. A non-null value matched by no
 * branch reaches this class's own serializeFields, which throws. The static MODULE carries the
 * shared INSTANCE and is installed on an ObjectMapper through register.
 */
package ZalleDor.v1_0;

import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientState;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarkOperationsClientStateSerializer;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientState;
import Podcast.BiteBookmarkInterface.v1_0.BiteBookmarksLastSyncTimeClientStateSerializer;
import Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethod;
import Podcast.BiteBookmarkInterface.v1_0.SetBiteBookmarksLastSyncTimeMethodSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientState;
import Podcast.BookmarkInterface.v1_0.BookmarkOperationsClientStateSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientState;
import Podcast.BookmarkInterface.v1_0.BookmarksLastSyncTimeClientStateSerializer;
import Podcast.BookmarkInterface.v1_0.BookmarksTemplate;
import Podcast.BookmarkInterface.v1_0.BookmarksTemplateSerializer;
import Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethod;
import Podcast.BookmarkInterface.v1_0.SetBookmarksLastSyncTimeMethodSerializer;
import Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethod;
import Podcast.BookmarkInterface.v1_0.SetBookmarksThresholdsMethodSerializer;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethod;
import Podcast.BookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowOperationsClientStateSerializer;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientState;
import Podcast.CategoryFollowInterface.v1_0.CategoryFollowsLastSyncTimeClientStateSerializer;
import Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethod;
import Podcast.CategoryFollowInterface.v1_0.SetCategoryFollowsLastSyncTimeMethodSerializer;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientState;
import Podcast.CompletedInterface.v1_0.CompletedLastSyncTimeClientStateSerializer;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientState;
import Podcast.CompletedInterface.v1_0.CompletedOperationsClientStateSerializer;
import Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethod;
import Podcast.CompletedInterface.v1_0.SetCompletedLastSyncTimeMethodSerializer;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientState;
import Podcast.DeeplinkInterface.v1_0.DeeplinkClientStateSerializer;
import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethod;
import Podcast.DeeplinkInterface.v1_0.InvokeDeeplinkMethodSerializer;
import Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethod;
import Podcast.DeeplinkInterface.v1_0.NavigateToDeeplinkMethodSerializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElement;
import Podcast.Desktop.AlertTemplateInterface.v1_0.NegativeButtonElementSerializer;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElement;
import Podcast.Desktop.AlertTemplateInterface.v1_0.PositiveButtonElementSerializer;
import Podcast.Desktop.MivaVio.v1_0.DefaultTemplate;
import Podcast.Desktop.MivaVio.v1_0.DefaultTemplateSerializer;
import Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplate;
import Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.EpisodeDetailTemplateSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethod;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.AddVerticalItemsToVisualListingElementMethodSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigator;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillNavigatorSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalItemElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeHorizontalSeeMoreItemElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodePlayElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsSeeMoreElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplate;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.GalleryTemplateSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInSeeMoreElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.TrailerElementSerializer;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElement;
import Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualListingElementSerializer;
import Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethod;
import Podcast.Desktop.NetworkInterface.v1_0.ShowErrorMessageMethodSerializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElement;
import Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethod;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.AddPodcastRowItemsMethodSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElement;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.ButtonElementSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElement;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowItemElementSerializer;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplate;
import Podcast.Desktop.PodcastRowTemplateInterface.v1_0.PodcastRowTemplateSerializer;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElement;
import Podcast.Desktop.TemplateMetadataInterface.v1_0.TemplateMetadataElementSerializer;
import Podcast.DownloadInterface.v1_0.DownloadOperationsClientState;
import Podcast.DownloadInterface.v1_0.DownloadOperationsClientStateSerializer;
import Podcast.DownloadInterface.v1_0.DownloadsTemplate;
import Podcast.DownloadInterface.v1_0.DownloadsTemplateSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.CarPresetElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElement;
import Podcast.EpisodeOptionsInterface.v1_0.CompletedElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElement;
import Podcast.EpisodeOptionsInterface.v1_0.EpisodeOptionsElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElement;
import Podcast.EpisodeOptionsInterface.v1_0.GoToPodcastElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElement;
import Podcast.EpisodeOptionsInterface.v1_0.PlayEpisodeElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElement;
import Podcast.EpisodeOptionsInterface.v1_0.PodcastShowCarPresetElementSerializer;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElement;
import Podcast.EpisodeOptionsInterface.v1_0.SaveElementSerializer;
import Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethod;
import Podcast.FeatureGatingInterface.v1_0.SetBooleanFeaturesMethodSerializer;
import Podcast.FollowInterface.v1_0.FollowOperationsClientState;
import Podcast.FollowInterface.v1_0.FollowOperationsClientStateSerializer;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientState;
import Podcast.FollowInterface.v1_0.FollowsLastSyncTimeClientStateSerializer;
import Podcast.FollowInterface.v1_0.FollowsTemplate;
import Podcast.FollowInterface.v1_0.FollowsTemplateSerializer;
import Podcast.FollowInterface.v1_0.FooterElement;
import Podcast.FollowInterface.v1_0.FooterElementSerializer;
import Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethod;
import Podcast.FollowInterface.v1_0.SetFollowsLastSyncTimeMethodSerializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientState;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceClientStateSerializer;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElement;
import Podcast.FollowPromptInterface.v1_0.HidePromptPreferenceElementSerializer;
import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethod;
import Podcast.FollowPromptInterface.v1_0.WriteHidePromptPreferencesMethodSerializer;
import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethod;
import Podcast.JumpBackInInterface.v1_0.InvalidateJumpBackInCacheMethodSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInCacheItemElementSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplate;
import Podcast.JumpBackInInterface.v1_0.JumpBackInTemplateSerializer;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElement;
import Podcast.JumpBackInInterface.v1_0.JumpBackInWriteCacheElementSerializer;
import Podcast.MelviVo.v1_0.BufferMediaMethod;
import Podcast.MelviVo.v1_0.BufferMediaMethodSerializer;
import Podcast.MelviVo.v1_0.ClearMediaMethod;
import Podcast.MelviVo.v1_0.ClearMediaMethodSerializer;
import Podcast.MelviVo.v1_0.EMPMediaMetadataElement;
import Podcast.MelviVo.v1_0.EMPMediaMetadataElementSerializer;
import Podcast.MelviVo.v1_0.FastForwardElement;
import Podcast.MelviVo.v1_0.FastForwardElementSerializer;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientState;
import Podcast.MelviVo.v1_0.LocalEpisodeAlreadyPlayingClientStateSerializer;
import Podcast.MelviVo.v1_0.MediaActionsElement;
import Podcast.MelviVo.v1_0.MediaActionsElementSerializer;
import Podcast.MelviVo.v1_0.MediaControlsElement;
import Podcast.MelviVo.v1_0.MediaControlsElementSerializer;
import Podcast.MelviVo.v1_0.MediaEventsElement;
import Podcast.MelviVo.v1_0.MediaEventsElementSerializer;
import Podcast.MelviVo.v1_0.MediaMetadataElement;
import Podcast.MelviVo.v1_0.MediaMetadataElementSerializer;
import Podcast.MelviVo.v1_0.NavigateToPodcastMethod;
import Podcast.MelviVo.v1_0.NavigateToPodcastMethodSerializer;
import Podcast.MelviVo.v1_0.PauseMediaMethod;
import Podcast.MelviVo.v1_0.PauseMediaMethodSerializer;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethod;
import Podcast.MelviVo.v1_0.PlayLocalEpisodesMethodSerializer;
import Podcast.MelviVo.v1_0.PlayMediaMethod;
import Podcast.MelviVo.v1_0.PlayMediaMethodSerializer;
import Podcast.MelviVo.v1_0.PlayPauseElement;
import Podcast.MelviVo.v1_0.PlayPauseElementSerializer;
import Podcast.MelviVo.v1_0.PlaybackElement;
import Podcast.MelviVo.v1_0.PlaybackElementSerializer;
import Podcast.MelviVo.v1_0.PlaybackSpeedElement;
import Podcast.MelviVo.v1_0.PlaybackSpeedElementSerializer;
import Podcast.MelviVo.v1_0.ResetMediaMethod;
import Podcast.MelviVo.v1_0.ResetMediaMethodSerializer;
import Podcast.MelviVo.v1_0.ResumeMediaMethod;
import Podcast.MelviVo.v1_0.ResumeMediaMethodSerializer;
import Podcast.MelviVo.v1_0.RewindElement;
import Podcast.MelviVo.v1_0.RewindElementSerializer;
import Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethod;
import Podcast.MelviVo.v1_0.SetEMPMediaMetadataMethodSerializer;
import Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethod;
import Podcast.MelviVo.v1_0.SetEMPPlaybackSessionMethodSerializer;
import Podcast.MelviVo.v1_0.SetMediaMethod;
import Podcast.MelviVo.v1_0.SetMediaMethodSerializer;
import Podcast.MelviVo.v1_0.SetMediaOffsetMethod;
import Podcast.MelviVo.v1_0.SetMediaOffsetMethodSerializer;
import Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethod;
import Podcast.MelviVo.v1_0.SetPlaybackCapabilitiesMethodSerializer;
import Podcast.MelviVo.v1_0.SetTranscriptsMethod;
import Podcast.MelviVo.v1_0.SetTranscriptsMethodSerializer;
import Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethod;
import Podcast.MelviVo.v1_0.SetWriteAndReportFrequenciesMethodSerializer;
import Podcast.MelviVo.v1_0.SleepTimerElement;
import Podcast.MelviVo.v1_0.SleepTimerElementSerializer;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientState;
import Podcast.SyraZo.v1_0.PlaybackMetricsOperationsClientStateSerializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElement;
import Podcast.RefinementOptionsInterface.v1_0.CheckBoxRefinementOptionItemElementSerializer;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElement;
import Podcast.RefinementOptionsInterface.v1_0.ToggleRefinementOptionElementSerializer;
import Podcast.SaveInterface.v1_0.RefinementBarElement;
import Podcast.SaveInterface.v1_0.RefinementBarElementSerializer;
import Podcast.SaveInterface.v1_0.SaveOperationsClientState;
import Podcast.SaveInterface.v1_0.SaveOperationsClientStateSerializer;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientState;
import Podcast.SaveInterface.v1_0.SavesLastSyncTimeClientStateSerializer;
import Podcast.SaveInterface.v1_0.SavesTemplate;
import Podcast.SaveInterface.v1_0.SavesTemplateSerializer;
import Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethod;
import Podcast.SaveInterface.v1_0.SetSavesLastSyncTimeMethodSerializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.AlertTemplateSerializer;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate;
import Podcast.Touch.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.AddCardsMethodSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardElementSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplate;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.CardNowPlayingTemplateSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.NextCardMethodSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethod;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.PreviousCardMethodSerializer;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElement;
import Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.SaveButtonElementSerializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElement;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListItemElementSerializer;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplate;
import Podcast.Touch.Certification.ListTemplateInterface.v1_0.ListTemplateSerializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplate;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateSerializer;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElement;
import Podcast.Touch.ChromeTemplateInterface.v1_0.ChromeTemplateShardElementSerializer;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplate;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.CompactDetailTemplateSerializer;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethod;
import Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShowVisualShovelerMethodSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplate;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DetailTemplateShardsElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.DownloadElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedSingleItemElementSerializer;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElement;
import Podcast.Touch.DetailTemplateInterface.v1_0.PodcastDetailsBookmarkElementSerializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.BorderedBadgeElementSerializer;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElement;
import Podcast.Touch.EpisodeRowItemsInterface.v1_0.EpisodeRowItemElementSerializer;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplate;
import Podcast.Touch.EpisodeRowTemplateInterface.v1_0.EpisodeRowTemplateSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethod;
import Podcast.Touch.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarkElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.BookmarksElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveSeeMoreItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FeatureBarkerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.FollowsElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryHeaderElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.JumpBackInElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.RegularBarkerElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.SavesElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.ThumbnailNavigationWidgetElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElement;
import Podcast.Touch.GalleryTemplateInterface.v1_0.WidgetElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethod;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.AddHorizontalItemsMethodSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.BadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalItemElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplate;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.HorizontalRowTemplateSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.LightUnborderedBadgeElementSerializer;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElement;
import Podcast.Touch.HorizontalRowTemplateInterface.v1_0.UnborderedBadgeElementSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod;
import Podcast.Touch.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElement;
import Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod;
import Podcast.Touch.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElement;
import Podcast.Touch.LatestTemplateInterface.v1_0.LatestItemElementSerializer;
import Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethod;
import Podcast.Touch.LatestTemplateInterface.v2_0.AddEpisodeRowItemsMethodSerializer;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplate;
import Podcast.Touch.LatestTemplateInterface.v2_0.LatestTemplateSerializer;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.CloseNotificationMethodSerializer;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElement;
import Podcast.Touch.NotificationElementInterface.v1_0.NotificationElementSerializer;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethod;
import Podcast.Touch.NotificationElementInterface.v1_0.ShowNotificationMethodSerializer;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate;
import Podcast.Touch.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.AddGridElementsMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.CloseButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.CompactPillItemElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.FooterButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.GridItemElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.InvalidatePTCCacheMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.LeadingButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCCategoriesTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEndMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCEpisodesTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPodcastsTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCPreferencesClientStateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientState;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCSelectionsClientStateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplate;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTemplateShardsElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCTrailerPlaybackErrorMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PTCWriteCacheElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.PlayButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.SetPTCPreferencesMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.ShowPTCTrailerMethodSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElement;
import Podcast.Touch.PTCTemplateInterface.v1_0.TrailingButtonElementSerializer;
import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethod;
import Podcast.Touch.PTCTemplateInterface.v1_0.WritePTCCacheMethodSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AddEpisodeItemsMethodSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.EpisodeItemElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeItemsMethodSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AboutElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.HeaderElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ReplaceEpisodeRowItemsMethodSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElement;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShareElementSerializer;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethod;
import Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ShowDownloadedEpisodesMethodSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonCloseButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonMessageElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonNotificationElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonPrimaryButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.RibbonSecondaryButtonElementSerializer;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElement;
import Podcast.Touch.RibbonNotificationElementInterface.v1_0.TextWithLinkElementSerializer;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElement;
import Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0.ThumbnailNavigatorItemElementSerializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethod;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.AddVerticalItemsMethodSerializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplate;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalGridTemplateSerializer;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElement;
import Podcast.Touch.VerticalGridTemplateInterface.v1_0.VerticalItemElementSerializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethod;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.AddVisualRowItemsMethodSerializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElement;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowItemElementSerializer;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplate;
import Podcast.Touch.VisualRowTemplateInterface.v1_0.VisualRowTemplateSerializer;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;
import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElementSerializer;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientState;
import Podcast.NorsaNex.v1_0.UIMetricsOperationsClientStateSerializer;
import Podcast.MidaTo.v1_0.ShowUpsellMethod;
import Podcast.MidaTo.v1_0.ShowUpsellMethodSerializer;

import TorviLor.v1_0.ResolveOperationMethod;
import TorviLor.v1_0.ResolveOperationMethodSerializer;
import TorviLor.v1_0.RetryOperationMethod;
import TorviLor.v1_0.RetryOperationMethodSerializer;
import TorviLor.v1_0.StartMethod;
import TorviLor.v1_0.StartMethodSerializer;
import TorviLor.v1_0.WriteLocalMethod;
import TorviLor.v1_0.WriteLocalMethodSerializer;
import TorviLor.v1_0.WriteMethod;
import TorviLor.v1_0.WriteMethodSerializer;

import LanleRix.v1_0.InvalidateCacheMethod;
import LanleRix.v1_0.InvalidateCacheMethodSerializer;
import LanleRix.v1_0.WriteCacheElement;
import LanleRix.v1_0.WriteCacheElementSerializer;
import LanleRix.v1_0.WriteCacheMethod;
import LanleRix.v1_0.WriteCacheMethodSerializer;

import PelteLix.v1_0.GlobalInvokeRemoteSkillMethod;
import PelteLix.v1_0.GlobalInvokeRemoteSkillMethodSerializer;
import PelteLix.v1_0.InvokeRemoteSkillMethod;
import PelteLix.v1_0.InvokeRemoteSkillMethodSerializer;

import BrabeNix.v1_0.BindTemplateMethod;
import BrabeNix.v1_0.BindTemplateMethodSerializer;
import BrabeNix.v1_0.ClearTemplatesMethod;
import BrabeNix.v1_0.ClearTemplatesMethodSerializer;
import BrabeNix.v1_0.CreateAndBindTemplateMethod;
import BrabeNix.v1_0.CreateAndBindTemplateMethodSerializer;
import BrabeNix.v1_0.CreateTemplateMethod;
import BrabeNix.v1_0.CreateTemplateMethodSerializer;
import BrabeNix.v1_0.InvalidateTemplatesMethod;
import BrabeNix.v1_0.InvalidateTemplatesMethodSerializer;
import BrabeNix.v1_0.RemoveTemplateMethod;
import BrabeNix.v1_0.RemoveTemplateMethodSerializer;
import BrabeNix.v1_0.Shard;
import BrabeNix.v1_0.ShardSerializer;
import BrabeNix.v1_0.Template;
import BrabeNix.v1_0.TemplateElement;
import BrabeNix.v1_0.TemplateElementSerializer;
import BrabeNix.v1_0.TemplateSerializer;

import DorlaVik.v1_0.ExtractResponseMethod;
import DorlaVik.v1_0.ExtractResponseMethodSerializer;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.IOException;

public class SOAObjectSerializer extends JsonSerializer<SOAObject> {
	/**
	 * Sole instance, shared by MODULE and by callers. The class has no instance fields, so one
	 * object can serve every mapper and thread without sharing mutable state. It must stay
	 * declared above MODULE and the static block: static initializers run in text order, and the
	 * block below reads this field.
	 */
	public static final SOAObjectSerializer INSTANCE = new SOAObjectSerializer();
	
	/**
	 * Jackson module named after this class's canonical name, with version 1.0.0 and no snapshot
	 * tag, group id or artifact id. It is created once per class load, and every mapper passed to
	 * register receives this same module object.
	 */
	public static final SimpleModule MODULE = new SimpleModule(SOAObjectSerializer.class.getCanonicalName(), new Version(1, 0, 0, null, null, null));
	static {
		// Runs once at class initialization, after INSTANCE has been assigned, and maps
		// SOAObject.class to INSTANCE inside the module. If this block were moved above the
		// INSTANCE declaration, it would register null as the serializer.
		MODULE.addSerializer(SOAObject.class, INSTANCE);
	}
	
	/**
	 * Installs the shared MODULE on the given mapper; a mapper that never receives it does not use
	 * this serializer for SOAObject. The module and its single mapping are built by the static
	 * block, so repeated calls for different mappers reuse the same module and serializer objects.
	 */
	public static void register(ObjectMapper objectMapper) {
		// Registration goes through the mapper's own module mechanism, so the mapper itself
		// decides how this module combines with any others already registered on it.
		objectMapper.registerModule(MODULE);
	}
	
	/**
	 * Private so that INSTANCE stays the only object; MODULE and every caller reach the serializer
	 * through that one reference.
	 */
	private SOAObjectSerializer() {
		// singleton
	}
	
	/**
	 * Writes value as one JSON object or as null. For a non-null value, the chain below picks the
	 * first branch whose instanceof test passes. That branch writes "{", the "__type" key and its
	 * tag, then calls the matched serializer's serializeFields with the same generator and
	 * provider, and the object is closed once after the chain. Because the method is final, a
	 * subclass cannot change this dispatch.
	 */
	@Override
	public final void serialize(SOAObject value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// Only a non-null value opens an object; null skips the whole chain and goes straight to
		// writeNull, so no "__type" key is ever written for it.
		if(value != null) {
			// First test of the chain. Tests run in order and the first that passes wins, so a
			// value that would pass several tests is tagged by the earliest one. Moving a branch
			// up or down can therefore change the tag a value receives. Each value pays one
			// instanceof per earlier branch, so the last branches run only after every test above
			// them has failed.
			if(value instanceof DetailTemplate) {
				// Opens the object here. The matching close is the single writeEndObject after the
				// chain, shared by every branch, so no branch closes its own object; adding a
				// close inside a branch would end the object twice.
				gen.writeStartObject();
				// Written before any field, so "__type" is the first key of the object for this
				// branch and for every other matched branch.
				gen.writeFieldName("__type");
				// The tag is the package, a '#', then the simple class name. For a DetailTemplate
				// the output starts as
				// {"__type":"Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate", followed
				// by whatever fields DetailTemplateSerializer writes.
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplate");
				// The cast cannot fail, because the test above has just matched the same type.
				// serializeFields runs between the opening brace and the shared close, so it only
				// adds name/value pairs to the open object. The provider is passed on unchanged,
				// so nested values use the same Jackson configuration.
				DetailTemplateSerializer.INSTANCE.serializeFields((DetailTemplate)value, gen, provider);
			}
			else if(value instanceof EpisodeRowTemplate) {
				// The simple name EpisodeRowTemplate is bound by import to the Touch
				// EpisodeRowTemplateInterface class. The Desktop EpisodesTemplateInterface class
				// with the same simple name is tested further down by its full name and gets a tag
				// with its own package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#EpisodeRowTemplate");
				EpisodeRowTemplateSerializer.INSTANCE.serializeFields((EpisodeRowTemplate)value, gen, provider);
			}
			else if(value instanceof PTCEpisodesTemplate) {
				// PTCEpisodesTemplate is tested before PTCTemplate. A value that passes both tests
				// is tagged PTCEpisodesTemplate and gets its fields from
				// PTCEpisodesTemplateSerializer; swapping the two branches would change that
				// result.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEpisodesTemplate");
				PTCEpisodesTemplateSerializer.INSTANCE.serializeFields((PTCEpisodesTemplate)value, gen, provider);
			}
			else if(value instanceof PTCTemplate) {
				// Reached only by values that failed every test above, including
				// PTCEpisodesTemplate. A value that passes here is tagged PTCTemplate even if a
				// later test, such as PTCCategoriesTemplate or PTCPodcastsTemplate, would also
				// pass.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplate");
				PTCTemplateSerializer.INSTANCE.serializeFields((PTCTemplate)value, gen, provider);
			}
			else if(value instanceof PodcastDetailTemplate) {
				// Three classes named PodcastDetailTemplate are handled: this imported Touch v1_0
				// class, the Touch v2_0 class and the Desktop v1_0 class further down. Only the
				// package part of the tag tells them apart, for example
				// "...PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate" against
				// "...PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate");
				PodcastDetailTemplateSerializer.INSTANCE.serializeFields((PodcastDetailTemplate)value, gen, provider);
			}
			else if(value instanceof PTCCategoriesTemplate) {
				// Sits below the PTCTemplate test, so a value that passes both is written with the
				// PTCTemplate tag and serializer and never reaches this branch.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCCategoriesTemplate");
				PTCCategoriesTemplateSerializer.INSTANCE.serializeFields((PTCCategoriesTemplate)value, gen, provider);
			}
			else if(value instanceof DefaultTemplate) {
				// The imported DefaultTemplate is the Desktop MivaVio class. The Touch MivaVio
				// class with the same simple name is matched later by full name and gets the tag
				// "Podcast.Touch.MivaVio.v1_0#DefaultTemplate".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.MivaVio.v1_0#DefaultTemplate");
				DefaultTemplateSerializer.INSTANCE.serializeFields((DefaultTemplate)value, gen, provider);
			}
			else if(value instanceof LatestTemplate) {
				// The simple name LatestTemplate here means the Touch v2_0 class. The Desktop v1_0
				// and Touch v1_0 classes with the same name appear later, spelled out in full, and
				// their tags differ from this one only in the package part.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#LatestTemplate");
				LatestTemplateSerializer.INSTANCE.serializeFields((LatestTemplate)value, gen, provider);
			}
			else if(value instanceof CompactDetailTemplate) {
				// Same open, tag, delegate pattern. The fields written after the tag depend
				// entirely on CompactDetailTemplateSerializer; this branch adds only the one
				// "__type" key.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#CompactDetailTemplate");
				CompactDetailTemplateSerializer.INSTANCE.serializeFields((CompactDetailTemplate)value, gen, provider);
			}
			else if(value instanceof EpisodeDetailTemplate) {
				// Desktop EpisodeDetailTemplateInterface template; the tag keeps the
				// package#SimpleName form, giving
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#EpisodeDetailTemplate");
				EpisodeDetailTemplateSerializer.INSTANCE.serializeFields((EpisodeDetailTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate) {
				// Spelled out in full because EpisodeRowTemplate is already imported from the
				// Touch package. Java allows one single-type import per simple name, so the second
				// class must be named in full in the test, the cast and the serializer reference.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowTemplate");
				Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.MivaVio.v1_0.DefaultTemplate) {
				// Fully qualified for the same reason as the Desktop EpisodeRowTemplate branch:
				// the imported simple name DefaultTemplate already refers to the Desktop MivaVio
				// class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.MivaVio.v1_0#DefaultTemplate");
				Podcast.Touch.MivaVio.v1_0.DefaultTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.MivaVio.v1_0.DefaultTemplate)value, gen, provider);
			}
			else if(value instanceof ListTemplate) {
				// The tag keeps the extra Certification segment of the package. A reader of this
				// JSON must split the tag at '#', not assume a fixed number of dotted segments
				// before the class name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListTemplate");
				ListTemplateSerializer.INSTANCE.serializeFields((ListTemplate)value, gen, provider);
			}
			else if(value instanceof DownloadsTemplate) {
				// DownloadInterface has no Touch or Desktop segment, yet the tag still follows
				// package#SimpleName, giving "Podcast.DownloadInterface.v1_0#DownloadsTemplate".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DownloadInterface.v1_0#DownloadsTemplate");
				DownloadsTemplateSerializer.INSTANCE.serializeFields((DownloadsTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplate) {
				// Second of the three LatestTemplate classes. It is reached only after the Touch
				// v2_0 test has failed and is tagged with the Desktop v1_0 package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestTemplate");
				Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.LatestTemplate)value, gen, provider);
			}
			else if(value instanceof JumpBackInTemplate) {
				// The object is opened here, tagged, filled by JumpBackInTemplateSerializer and
				// closed after the chain; nothing else in this branch writes to the generator.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInTemplate");
				JumpBackInTemplateSerializer.INSTANCE.serializeFields((JumpBackInTemplate)value, gen, provider);
			}
			else if(value instanceof FollowsTemplate) {
				// Like the other branches, this one writes exactly one key of its own, "__type",
				// and leaves every other key to FollowsTemplateSerializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#FollowsTemplate");
				FollowsTemplateSerializer.INSTANCE.serializeFields((FollowsTemplate)value, gen, provider);
			}
			else if(value instanceof GalleryTemplate) {
				// The imported GalleryTemplate is the Desktop class. The Touch GalleryTemplate is
				// tested later by full name, so each yields a tag with its own package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#GalleryTemplate");
				GalleryTemplateSerializer.INSTANCE.serializeFields((GalleryTemplate)value, gen, provider);
			}
			else if(value instanceof PodcastRowTemplate) {
				// The delegated serializer receives the same generator, so any field it writes
				// lands inside this already opened object and before the shared close.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowTemplate");
				PodcastRowTemplateSerializer.INSTANCE.serializeFields((PodcastRowTemplate)value, gen, provider);
			}
			else if(value instanceof StackedButtonsAlertTemplate) {
				// StackedButtonsAlertTemplate is tested before AlertTemplate from the same Touch
				// package. A value that passes both tests is tagged as the stacked variant, and
				// the order of these two branches is what decides that.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate");
				StackedButtonsAlertTemplateSerializer.INSTANCE.serializeFields((StackedButtonsAlertTemplate)value, gen, provider);
			}
			else if(value instanceof ChromeTemplate) {
				// Placed between the two Touch alert branches. A value that passes this test stops
				// here, so it never reaches the AlertTemplate test below.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplate");
				ChromeTemplateSerializer.INSTANCE.serializeFields((ChromeTemplate)value, gen, provider);
			}
			else if(value instanceof AlertTemplate) {
				// Touch AlertTemplate; reached only when the StackedButtonsAlertTemplate test
				// above has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#AlertTemplate");
				AlertTemplateSerializer.INSTANCE.serializeFields((AlertTemplate)value, gen, provider);
			}
			else if(value instanceof VisualRowTemplate) {
				// The cast gives VisualRowTemplateSerializer the concrete type its serializeFields
				// takes. It is safe because the preceding test matched the same class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowTemplate");
				VisualRowTemplateSerializer.INSTANCE.serializeFields((VisualRowTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate) {
				// Touch v2_0 PodcastDetailTemplate, spelled out because the simple name is
				// imported for the v1_0 class; its tag differs from that branch only in "v2_0".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#PodcastDetailTemplate");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.PodcastDetailTemplate)value, gen, provider);
			}
			else if(value instanceof HorizontalRowTemplate) {
				// Same structure as the other template branches: the tag comes first, then the
				// fields written by HorizontalRowTemplateSerializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalRowTemplate");
				HorizontalRowTemplateSerializer.INSTANCE.serializeFields((HorizontalRowTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate) {
				// Desktop counterpart of the stacked alert template. It is again tested before its
				// Desktop AlertTemplate sibling, so a value that passes both keeps the stacked
				// tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#StackedButtonsAlertTemplate");
				Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.AlertTemplateInterface.v1_0.StackedButtonsAlertTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplate) {
				// Desktop AlertTemplate, fully qualified because AlertTemplate is imported from
				// the Touch package; its tag begins "Podcast.Desktop." where the Touch one begins
				// "Podcast.Touch.".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#AlertTemplate");
				Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.AlertTemplateInterface.v1_0.AlertTemplate)value, gen, provider);
			}
			else if(value instanceof SavesTemplate) {
				// Tag "Podcast.SaveInterface.v1_0#SavesTemplate"; the package here has no platform
				// segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#SavesTemplate");
				SavesTemplateSerializer.INSTANCE.serializeFields((SavesTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplate) {
				// Third LatestTemplate class, Touch v1_0. It is tested after the Touch v2_0 and
				// Desktop v1_0 branches and tagged with the v1_0 package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#LatestTemplate");
				Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.LatestTemplate)value, gen, provider);
			}
			else if(value instanceof NowPlayingTemplate) {
				// Touch NowPlayingTemplate, bound by import; the Desktop class with the same name
				// is handled further down by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate");
				NowPlayingTemplateSerializer.INSTANCE.serializeFields((NowPlayingTemplate)value, gen, provider);
			}
			else if(value instanceof CardNowPlayingTemplate) {
				// Tested after NowPlayingTemplate, so a value that passes both would carry the
				// NowPlayingTemplate tag rather than this one.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardNowPlayingTemplate");
				CardNowPlayingTemplateSerializer.INSTANCE.serializeFields((CardNowPlayingTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate) {
				// Desktop PodcastDetailTemplate, the third class of that name. Its tag begins
				// "Podcast.Desktop." while the other two begin "Podcast.Touch.".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#PodcastDetailTemplate");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.PodcastDetailTemplate)value, gen, provider);
			}
			else if(value instanceof BookmarksTemplate) {
				// Tag "Podcast.BookmarkInterface.v1_0#BookmarksTemplate", followed by the fields
				// from BookmarksTemplateSerializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#BookmarksTemplate");
				BookmarksTemplateSerializer.INSTANCE.serializeFields((BookmarksTemplate)value, gen, provider);
			}
			else if(value instanceof VerticalGridTemplate) {
				// Same structure: one "__type" key, then fields from
				// VerticalGridTemplateSerializer inside the same object.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalGridTemplate");
				VerticalGridTemplateSerializer.INSTANCE.serializeFields((VerticalGridTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate) {
				// Desktop NowPlayingTemplate, fully qualified because the simple name is bound to
				// the Touch class by import.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.NowPlayingTemplateInterface.v1_0#NowPlayingTemplate");
				Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplateSerializer.INSTANCE.serializeFields((Podcast.Desktop.NowPlayingTemplateInterface.v1_0.NowPlayingTemplate)value, gen, provider);
			}
			else if(value instanceof PTCPodcastsTemplate) {
				// Sits below the PTCTemplate test, so only values that fail that test reach it.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPodcastsTemplate");
				PTCPodcastsTemplateSerializer.INSTANCE.serializeFields((PTCPodcastsTemplate)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate) {
				// Touch GalleryTemplate, spelled out because GalleryTemplate is imported from the
				// Desktop package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryTemplate");
				Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplateSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.GalleryTemplate)value, gen, provider);
			}
			else if(value instanceof Template) {
				// The BrabeNix Template test comes after every template branch above. A value that
				// passes one of those tests and this one is tagged by the earlier branch; only
				// values that fail all of them are tagged "BrabeNix.v1_0#Template".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#Template");
				TemplateSerializer.INSTANCE.serializeFields((Template)value, gen, provider);
			}
			else if(value instanceof UserIdentity) {
				// UserIdentity has no import; it resolves to the ZalleDor.v1_0 package this file
				// belongs to. It is tested before Identity, so a value that passes both is tagged
				// UserIdentity.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#UserIdentity");
				UserIdentitySerializer.INSTANCE.serializeFields((UserIdentity)value, gen, provider);
			}
			else if(value instanceof Identity) {
				// A value that passes this test stops here, even if a later identity test, such as
				// AccountIdentity, DeviceIdentity, ApplicationIdentity or RequestIdentity, would
				// also pass.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#Identity");
				IdentitySerializer.INSTANCE.serializeFields((Identity)value, gen, provider);
			}
			else if(value instanceof Shard) {
				// Tag "BrabeNix.v1_0#Shard", written before ShardSerializer adds the fields.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#Shard");
				ShardSerializer.INSTANCE.serializeFields((Shard)value, gen, provider);
			}
			else if(value instanceof MediaEventsElement) {
				// First of the MelviVo element branches; each writes "Podcast.MelviVo.v1_0#" plus
				// its simple name as the tag before delegating.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#MediaEventsElement");
				MediaEventsElementSerializer.INSTANCE.serializeFields((MediaEventsElement)value, gen, provider);
			}
			else if(value instanceof EMPMediaMetadataElement) {
				// EMPMediaMetadataElement is tested before MediaMetadataElement, so a value that
				// passes both receives the EMP tag and serializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#EMPMediaMetadataElement");
				EMPMediaMetadataElementSerializer.INSTANCE.serializeFields((EMPMediaMetadataElement)value, gen, provider);
			}
			else if(value instanceof MediaControlsElement) {
				// Same MelviVo pattern; the tag is "Podcast.MelviVo.v1_0#MediaControlsElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#MediaControlsElement");
				MediaControlsElementSerializer.INSTANCE.serializeFields((MediaControlsElement)value, gen, provider);
			}
			else if(value instanceof SleepTimerElement) {
				// The tag names the MelviVo package; the fields come only from
				// SleepTimerElementSerializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SleepTimerElement");
				SleepTimerElementSerializer.INSTANCE.serializeFields((SleepTimerElement)value, gen, provider);
			}
			else if(value instanceof MediaMetadataElement) {
				// Reached only after the EMPMediaMetadataElement test above has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#MediaMetadataElement");
				MediaMetadataElementSerializer.INSTANCE.serializeFields((MediaMetadataElement)value, gen, provider);
			}
			else if(value instanceof PlaybackSpeedElement) {
				// The cast is safe because it repeats the type just tested.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PlaybackSpeedElement");
				PlaybackSpeedElementSerializer.INSTANCE.serializeFields((PlaybackSpeedElement)value, gen, provider);
			}
			else if(value instanceof MediaActionsElement) {
				// The tag is "Podcast.MelviVo.v1_0#MediaActionsElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#MediaActionsElement");
				MediaActionsElementSerializer.INSTANCE.serializeFields((MediaActionsElement)value, gen, provider);
			}
			else if(value instanceof RewindElement) {
				// Same pattern; nothing but the tag is written here before delegation.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#RewindElement");
				RewindElementSerializer.INSTANCE.serializeFields((RewindElement)value, gen, provider);
			}
			else if(value instanceof PlayPauseElement) {
				// The tag is "Podcast.MelviVo.v1_0#PlayPauseElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PlayPauseElement");
				PlayPauseElementSerializer.INSTANCE.serializeFields((PlayPauseElement)value, gen, provider);
			}
			else if(value instanceof FastForwardElement) {
				// The tag is "Podcast.MelviVo.v1_0#FastForwardElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#FastForwardElement");
				FastForwardElementSerializer.INSTANCE.serializeFields((FastForwardElement)value, gen, provider);
			}
			else if(value instanceof PlaybackElement) {
				// Last of the MelviVo elements. A value that passed one of the earlier MelviVo
				// tests never receives this tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PlaybackElement");
				PlaybackElementSerializer.INSTANCE.serializeFields((PlaybackElement)value, gen, provider);
			}
			else if(value instanceof Response) {
				// Response resolves to this package without an import; the tag is
				// "ZalleDor.v1_0#Response".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#Response");
				ResponseSerializer.INSTANCE.serializeFields((Response)value, gen, provider);
			}
			else if(value instanceof AccountIdentity) {
				// Sits after the Identity test. Any value that passes that test is tagged there
				// and does not reach this branch.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#AccountIdentity");
				AccountIdentitySerializer.INSTANCE.serializeFields((AccountIdentity)value, gen, provider);
			}
			else if(value instanceof SetOnReportOperationsMethod) {
				// This SetOnReportOperationsMethod is imported from BookmarkInterface. Eight more
				// classes with the same simple name, from the CategoryFollow, NorsaNex, Follow,
				// Completed, Download, SyraZo, BiteBookmark and Save packages, are tested later by
				// full name, and each gets a tag with its own package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#SetOnReportOperationsMethod");
				SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof AddHorizontalItemsMethod) {
				// The tag is
				// "Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AddHorizontalItemsMethod");
				AddHorizontalItemsMethodSerializer.INSTANCE.serializeFields((AddHorizontalItemsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod) {
				// The CategoryFollowInterface SetOnReportOperationsMethod is written out in full
				// because the simple name is bound to the BookmarkInterface class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CategoryFollowInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.CategoryFollowInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof SetEMPPlaybackSessionMethod) {
				// The tag is "Podcast.MelviVo.v1_0#SetEMPPlaybackSessionMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetEMPPlaybackSessionMethod");
				SetEMPPlaybackSessionMethodSerializer.INSTANCE.serializeFields((SetEMPPlaybackSessionMethod)value, gen, provider);
			}
			else if(value instanceof WritePTCCacheMethod) {
				// Tested before the LanleRix WriteCacheMethod, so a value that passes both keeps
				// the PTC tag and serializer.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#WritePTCCacheMethod");
				WritePTCCacheMethodSerializer.INSTANCE.serializeFields((WritePTCCacheMethod)value, gen, provider);
			}
			else if(value instanceof WriteCacheMethod) {
				// Reached only when the WritePTCCacheMethod test has failed; the tag is
				// "LanleRix.v1_0#WriteCacheMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("LanleRix.v1_0#WriteCacheMethod");
				WriteCacheMethodSerializer.INSTANCE.serializeFields((WriteCacheMethod)value, gen, provider);
			}
			else if(value instanceof SetBooleanFeaturesMethod) {
				// The tag is "Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FeatureGatingInterface.v1_0#SetBooleanFeaturesMethod");
				SetBooleanFeaturesMethodSerializer.INSTANCE.serializeFields((SetBooleanFeaturesMethod)value, gen, provider);
			}
			else if(value instanceof AddVerticalItemsToVisualListingElementMethod) {
				// Desktop Gallery method; the long class name goes into the tag unchanged after
				// the '#'.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddVerticalItemsToVisualListingElementMethod");
				AddVerticalItemsToVisualListingElementMethodSerializer.INSTANCE.serializeFields((AddVerticalItemsToVisualListingElementMethod)value, gen, provider);
			}
			else if(value instanceof CreateAndBindTemplateMethod) {
				// Tested before BindTemplateMethod and CreateTemplateMethod further down, so a
				// value that passes this test and one of those is tagged
				// CreateAndBindTemplateMethod.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#CreateAndBindTemplateMethod");
				CreateAndBindTemplateMethodSerializer.INSTANCE.serializeFields((CreateAndBindTemplateMethod)value, gen, provider);
			}
			else if(value instanceof SetCompletedLastSyncTimeMethod) {
				// The tag is "Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CompletedInterface.v1_0#SetCompletedLastSyncTimeMethod");
				SetCompletedLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetCompletedLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof ShowPTCTrailerMethod) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#ShowPTCTrailerMethod");
				ShowPTCTrailerMethodSerializer.INSTANCE.serializeFields((ShowPTCTrailerMethod)value, gen, provider);
			}
			else if(value instanceof SetMediaOffsetMethod) {
				// Tested before SetMediaMethod below, so a value that passes both is tagged
				// SetMediaOffsetMethod.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetMediaOffsetMethod");
				SetMediaOffsetMethodSerializer.INSTANCE.serializeFields((SetMediaOffsetMethod)value, gen, provider);
			}
			else if(value instanceof AddVerticalItemsMethod) {
				// The tag is
				// "Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#AddVerticalItemsMethod");
				AddVerticalItemsMethodSerializer.INSTANCE.serializeFields((AddVerticalItemsMethod)value, gen, provider);
			}
			else if(value instanceof ShowNotificationMethod) {
				// ShowNotificationMethod and CloseNotificationMethod come from the same package
				// and get tags that differ only after the '#'.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.NotificationElementInterface.v1_0#ShowNotificationMethod");
				ShowNotificationMethodSerializer.INSTANCE.serializeFields((ShowNotificationMethod)value, gen, provider);
			}
			else if(value instanceof SetMediaMethod) {
				// Sits below the SetMediaOffsetMethod test, so a value that passes that test never
				// reaches this one.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetMediaMethod");
				SetMediaMethodSerializer.INSTANCE.serializeFields((SetMediaMethod)value, gen, provider);
			}
			else if(value instanceof BufferMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#BufferMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#BufferMediaMethod");
				BufferMediaMethodSerializer.INSTANCE.serializeFields((BufferMediaMethod)value, gen, provider);
			}
			else if(value instanceof CloseNotificationMethod) {
				// The tag is
				// "Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.NotificationElementInterface.v1_0#CloseNotificationMethod");
				CloseNotificationMethodSerializer.INSTANCE.serializeFields((CloseNotificationMethod)value, gen, provider);
			}
			else if(value instanceof SetFollowsLastSyncTimeMethod) {
				// The tag is "Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#SetFollowsLastSyncTimeMethod");
				SetFollowsLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetFollowsLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof WriteLocalMethod) {
				// TorviLor WriteLocalMethod is tested before WriteMethod from the same package, so
				// a value that passes both is tagged WriteLocalMethod.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("TorviLor.v1_0#WriteLocalMethod");
				WriteLocalMethodSerializer.INSTANCE.serializeFields((WriteLocalMethod)value, gen, provider);
			}
			else if(value instanceof PreviousCardMethod) {
				// PreviousCardMethod and NextCardMethod share a package; their tags differ only in
				// the simple name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#PreviousCardMethod");
				PreviousCardMethodSerializer.INSTANCE.serializeFields((PreviousCardMethod)value, gen, provider);
			}
			else if(value instanceof ReplaceEpisodeItemsMethod) {
				// Touch PDT v1_0 ReplaceEpisodeItemsMethod; this is a different class from
				// ReplaceEpisodeRowItemsMethod, which has its own branches below.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeItemsMethod");
				ReplaceEpisodeItemsMethodSerializer.INSTANCE.serializeFields((ReplaceEpisodeItemsMethod)value, gen, provider);
			}
			else if(value instanceof PlayLocalEpisodesMethod) {
				// The tag is "Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PlayLocalEpisodesMethod");
				PlayLocalEpisodesMethodSerializer.INSTANCE.serializeFields((PlayLocalEpisodesMethod)value, gen, provider);
			}
			else if(value instanceof AddWidgetsMethod) {
				// This AddWidgetsMethod is imported from the Touch Gallery package; the Desktop
				// Gallery class of the same name is matched later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#AddWidgetsMethod");
				AddWidgetsMethodSerializer.INSTANCE.serializeFields((AddWidgetsMethod)value, gen, provider);
			}
			else if(value instanceof ResumeMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#ResumeMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#ResumeMediaMethod");
				ResumeMediaMethodSerializer.INSTANCE.serializeFields((ResumeMediaMethod)value, gen, provider);
			}
			else if(value instanceof AddEpisodeItemsMethod) {
				// The tag is
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AddEpisodeItemsMethod");
				AddEpisodeItemsMethodSerializer.INSTANCE.serializeFields((AddEpisodeItemsMethod)value, gen, provider);
			}
			else if(value instanceof RemoveTemplateMethod) {
				// The tag is "BrabeNix.v1_0#RemoveTemplateMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#RemoveTemplateMethod");
				RemoveTemplateMethodSerializer.INSTANCE.serializeFields((RemoveTemplateMethod)value, gen, provider);
			}
			else if(value instanceof ShowErrorMessageMethod) {
				// The tag is "Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.NetworkInterface.v1_0#ShowErrorMessageMethod");
				ShowErrorMessageMethodSerializer.INSTANCE.serializeFields((ShowErrorMessageMethod)value, gen, provider);
			}
			else if(value instanceof PlayMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#PlayMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PlayMediaMethod");
				PlayMediaMethodSerializer.INSTANCE.serializeFields((PlayMediaMethod)value, gen, provider);
			}
			else if(value instanceof ShowDownloadedEpisodesMethod) {
				// This ShowDownloadedEpisodesMethod is imported from Touch PDT v2_0; the Desktop
				// PDT v1_0 and Touch PDT v1_0 classes of the same name follow later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShowDownloadedEpisodesMethod");
				ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields((ShowDownloadedEpisodesMethod)value, gen, provider);
			}
			else if(value instanceof ResolveOperationMethod) {
				// The tag is "TorviLor.v1_0#ResolveOperationMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("TorviLor.v1_0#ResolveOperationMethod");
				ResolveOperationMethodSerializer.INSTANCE.serializeFields((ResolveOperationMethod)value, gen, provider);
			}
			else if(value instanceof SetEMPMediaMetadataMethod) {
				// The tag is "Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetEMPMediaMetadataMethod");
				SetEMPMediaMetadataMethodSerializer.INSTANCE.serializeFields((SetEMPMediaMetadataMethod)value, gen, provider);
			}
			else if(value instanceof ClearTemplatesMethod) {
				// The tag is "BrabeNix.v1_0#ClearTemplatesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#ClearTemplatesMethod");
				ClearTemplatesMethodSerializer.INSTANCE.serializeFields((ClearTemplatesMethod)value, gen, provider);
			}
			else if(value instanceof ReplaceEpisodeRowItemsMethod) {
				// This ReplaceEpisodeRowItemsMethod is imported from Touch PDT v2_0; the Desktop
				// PDT v1_0 class of the same name is matched later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ReplaceEpisodeRowItemsMethod");
				ReplaceEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((ReplaceEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof ShowUpsellMethod) {
				// The tag is "Podcast.MidaTo.v1_0#ShowUpsellMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MidaTo.v1_0#ShowUpsellMethod");
				ShowUpsellMethodSerializer.INSTANCE.serializeFields((ShowUpsellMethod)value, gen, provider);
			}
			else if(value instanceof PTCTrailerPlaybackErrorMethod) {
				// The tag is
				// "Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTrailerPlaybackErrorMethod");
				PTCTrailerPlaybackErrorMethodSerializer.INSTANCE.serializeFields((PTCTrailerPlaybackErrorMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) {
				// Desktop ShowDownloadedEpisodesMethod, spelled out because the simple name is
				// bound to the Touch v2_0 class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod)value, gen, provider);
			}
			else if(value instanceof AddLatestItemElementsMethod) {
				// This AddLatestItemElementsMethod is imported from Touch Latest v1_0; the Desktop
				// class of the same name appears later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod");
				AddLatestItemElementsMethodSerializer.INSTANCE.serializeFields((AddLatestItemElementsMethod)value, gen, provider);
			}
			else if(value instanceof AddEpisodeRowItemsMethod) {
				// This AddEpisodeRowItemsMethod is imported from Touch Latest v2_0. Four more
				// classes with that name, from Desktop PDT, Desktop Episodes, Touch PDT v2_0 and
				// Touch EpisodeRowTemplate, are tested later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#AddEpisodeRowItemsMethod");
				AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((AddEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof SetTranscriptsMethod) {
				// The tag is "Podcast.MelviVo.v1_0#SetTranscriptsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetTranscriptsMethod");
				SetTranscriptsMethodSerializer.INSTANCE.serializeFields((SetTranscriptsMethod)value, gen, provider);
			}
			else if(value instanceof ShowVisualShovelerMethod) {
				// The tag is
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShowVisualShovelerMethod");
				ShowVisualShovelerMethodSerializer.INSTANCE.serializeFields((ShowVisualShovelerMethod)value, gen, provider);
			}
			else if(value instanceof SetPlaybackCapabilitiesMethod) {
				// The tag is "Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetPlaybackCapabilitiesMethod");
				SetPlaybackCapabilitiesMethodSerializer.INSTANCE.serializeFields((SetPlaybackCapabilitiesMethod)value, gen, provider);
			}
			else if(value instanceof AddPodcastRowItemsMethod) {
				// The tag is
				// "Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#AddPodcastRowItemsMethod");
				AddPodcastRowItemsMethodSerializer.INSTANCE.serializeFields((AddPodcastRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethod) {
				// Desktop PDT ReplaceEpisodeRowItemsMethod; its tag differs from the Touch v2_0
				// one in both the platform segment and the version.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ReplaceEpisodeRowItemsMethod");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ReplaceEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod) {
				// Desktop AddLatestItemElementsMethod, fully qualified because the simple name is
				// bound to the Touch v1_0 class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#AddLatestItemElementsMethod");
				Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.AddLatestItemElementsMethod)value, gen, provider);
			}
			else if(value instanceof ClearMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#ClearMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#ClearMediaMethod");
				ClearMediaMethodSerializer.INSTANCE.serializeFields((ClearMediaMethod)value, gen, provider);
			}
			else if(value instanceof StartMethod) {
				// The tag is "TorviLor.v1_0#StartMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("TorviLor.v1_0#StartMethod");
				StartMethodSerializer.INSTANCE.serializeFields((StartMethod)value, gen, provider);
			}
			else if(value instanceof NextCardMethod) {
				// The tag is "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#NextCardMethod");
				NextCardMethodSerializer.INSTANCE.serializeFields((NextCardMethod)value, gen, provider);
			}
			else if(value instanceof SetBiteBookmarksLastSyncTimeMethod) {
				// The tag is
				// "Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BiteBookmarkInterface.v1_0#SetBiteBookmarksLastSyncTimeMethod");
				SetBiteBookmarksLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetBiteBookmarksLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
				// Second AddEpisodeRowItemsMethod class, from Desktop PDT; reached only after the
				// Touch Latest v2_0 test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AddEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
				// Third AddEpisodeRowItemsMethod class, from Desktop Episodes; its tag begins
				// "Podcast.Desktop.EpisodesTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
				Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.AddEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof BindTemplateMethod) {
				// Sits after the CreateAndBindTemplateMethod test, so a value that passes that
				// test is tagged there instead.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#BindTemplateMethod");
				BindTemplateMethodSerializer.INSTANCE.serializeFields((BindTemplateMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod) {
				// NorsaNex SetOnReportOperationsMethod, written in full because the simple name is
				// bound to the BookmarkInterface class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.NorsaNex.v1_0#SetOnReportOperationsMethod");
				Podcast.NorsaNex.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.NorsaNex.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof PTCEndMethod) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCEndMethod");
				PTCEndMethodSerializer.INSTANCE.serializeFields((PTCEndMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod) {
				// FollowInterface SetOnReportOperationsMethod; its tag is
				// "Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.FollowInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.FollowInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof SetCategoryFollowsLastSyncTimeMethod) {
				// The tag is
				// "Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CategoryFollowInterface.v1_0#SetCategoryFollowsLastSyncTimeMethod");
				SetCategoryFollowsLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetCategoryFollowsLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof AddCardsMethod) {
				// The tag is "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#AddCardsMethod");
				AddCardsMethodSerializer.INSTANCE.serializeFields((AddCardsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod) {
				// Touch PDT v1_0 ShowDownloadedEpisodesMethod; its tag differs from the v2_0
				// branch only in the version segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShowDownloadedEpisodesMethod");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShowDownloadedEpisodesMethod)value, gen, provider);
			}
			else if(value instanceof AddVisualRowItemsMethod) {
				// The tag is
				// "Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#AddVisualRowItemsMethod");
				AddVisualRowItemsMethodSerializer.INSTANCE.serializeFields((AddVisualRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof ExtractResponseMethod) {
				// The tag is "DorlaVik.v1_0#ExtractResponseMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("DorlaVik.v1_0#ExtractResponseMethod");
				ExtractResponseMethodSerializer.INSTANCE.serializeFields((ExtractResponseMethod)value, gen, provider);
			}
			else if(value instanceof PauseMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#PauseMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#PauseMediaMethod");
				PauseMediaMethodSerializer.INSTANCE.serializeFields((PauseMediaMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod) {
				// CompletedInterface SetOnReportOperationsMethod; its tag is
				// "Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CompletedInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.CompletedInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod) {
				// DownloadInterface SetOnReportOperationsMethod; its tag is
				// "Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DownloadInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.DownloadInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethod) {
				// Desktop Gallery AddWidgetsMethod, spelled out because the simple name is bound
				// to the Touch Gallery class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AddWidgetsMethod");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.AddWidgetsMethod)value, gen, provider);
			}
			else if(value instanceof CreateTemplateMethod) {
				// Sits after the CreateAndBindTemplateMethod test; a value that passes that
				// earlier test never reaches this branch.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#CreateTemplateMethod");
				CreateTemplateMethodSerializer.INSTANCE.serializeFields((CreateTemplateMethod)value, gen, provider);
			}
			else if(value instanceof RetryOperationMethod) {
				// The tag is "TorviLor.v1_0#RetryOperationMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("TorviLor.v1_0#RetryOperationMethod");
				RetryOperationMethodSerializer.INSTANCE.serializeFields((RetryOperationMethod)value, gen, provider);
			}
			else if(value instanceof SetBookmarksLastSyncTimeMethod) {
				// The tag is "Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#SetBookmarksLastSyncTimeMethod");
				SetBookmarksLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetBookmarksLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof SetWriteAndReportFrequenciesMethod) {
				// The tag is "Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#SetWriteAndReportFrequenciesMethod");
				SetWriteAndReportFrequenciesMethodSerializer.INSTANCE.serializeFields((SetWriteAndReportFrequenciesMethod)value, gen, provider);
			}
			else if(value instanceof InvokeDeeplinkMethod) {
				// InvokeDeeplinkMethod and NavigateToDeeplinkMethod share the DeeplinkInterface
				// package and differ only after the '#'.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DeeplinkInterface.v1_0#InvokeDeeplinkMethod");
				InvokeDeeplinkMethodSerializer.INSTANCE.serializeFields((InvokeDeeplinkMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.SyraZo.v1_0.SetOnReportOperationsMethod) {
				// SyraZo SetOnReportOperationsMethod; its tag is
				// "Podcast.SyraZo.v1_0#SetOnReportOperationsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SyraZo.v1_0#SetOnReportOperationsMethod");
				Podcast.SyraZo.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.SyraZo.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof InvokeRemoteSkillMethod) {
				// Tested before GlobalInvokeRemoteSkillMethod, so a value that passes both is
				// tagged InvokeRemoteSkillMethod.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("PelteLix.v1_0#InvokeRemoteSkillMethod");
				InvokeRemoteSkillMethodSerializer.INSTANCE.serializeFields((InvokeRemoteSkillMethod)value, gen, provider);
			}
			else if(value instanceof GlobalInvokeRemoteSkillMethod) {
				// Reached only after the InvokeRemoteSkillMethod test has failed; the tag is
				// "PelteLix.v1_0#GlobalInvokeRemoteSkillMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("PelteLix.v1_0#GlobalInvokeRemoteSkillMethod");
				GlobalInvokeRemoteSkillMethodSerializer.INSTANCE.serializeFields((GlobalInvokeRemoteSkillMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod) {
				// BiteBookmarkInterface SetOnReportOperationsMethod, written in full because the
				// simple name belongs to the BookmarkInterface import.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BiteBookmarkInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.BiteBookmarkInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod) {
				// Fourth AddEpisodeRowItemsMethod class, from Touch PDT v2_0; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AddEpisodeRowItemsMethod");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AddEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof SetSavesLastSyncTimeMethod) {
				// The tag is "Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#SetSavesLastSyncTimeMethod");
				SetSavesLastSyncTimeMethodSerializer.INSTANCE.serializeFields((SetSavesLastSyncTimeMethod)value, gen, provider);
			}
			else if(value instanceof SetPTCPreferencesMethod) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#SetPTCPreferencesMethod");
				SetPTCPreferencesMethodSerializer.INSTANCE.serializeFields((SetPTCPreferencesMethod)value, gen, provider);
			}
			else if(value instanceof NavigateToDeeplinkMethod) {
				// The tag is "Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DeeplinkInterface.v1_0#NavigateToDeeplinkMethod");
				NavigateToDeeplinkMethodSerializer.INSTANCE.serializeFields((NavigateToDeeplinkMethod)value, gen, provider);
			}
			else if(value instanceof ResetMediaMethod) {
				// The tag is "Podcast.MelviVo.v1_0#ResetMediaMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#ResetMediaMethod");
				ResetMediaMethodSerializer.INSTANCE.serializeFields((ResetMediaMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod) {
				// Ninth and last SetOnReportOperationsMethod class, from SaveInterface; reached
				// only after the eight other tests for that name have failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#SetOnReportOperationsMethod");
				Podcast.SaveInterface.v1_0.SetOnReportOperationsMethodSerializer.INSTANCE.serializeFields((Podcast.SaveInterface.v1_0.SetOnReportOperationsMethod)value, gen, provider);
			}
			else if(value instanceof NavigateToPodcastMethod) {
				// The tag is "Podcast.MelviVo.v1_0#NavigateToPodcastMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#NavigateToPodcastMethod");
				NavigateToPodcastMethodSerializer.INSTANCE.serializeFields((NavigateToPodcastMethod)value, gen, provider);
			}
			else if(value instanceof InvalidateTemplatesMethod) {
				// The tag is "BrabeNix.v1_0#InvalidateTemplatesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#InvalidateTemplatesMethod");
				InvalidateTemplatesMethodSerializer.INSTANCE.serializeFields((InvalidateTemplatesMethod)value, gen, provider);
			}
			else if(value instanceof SetBookmarksThresholdsMethod) {
				// The tag is "Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#SetBookmarksThresholdsMethod");
				SetBookmarksThresholdsMethodSerializer.INSTANCE.serializeFields((SetBookmarksThresholdsMethod)value, gen, provider);
			}
			else if(value instanceof WriteMethod) {
				// Sits after the WriteLocalMethod test, so a value that passes that test is tagged
				// WriteLocalMethod instead.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("TorviLor.v1_0#WriteMethod");
				WriteMethodSerializer.INSTANCE.serializeFields((WriteMethod)value, gen, provider);
			}
			else if(value instanceof WriteHidePromptPreferencesMethod) {
				// The tag is
				// "Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowPromptInterface.v1_0#WriteHidePromptPreferencesMethod");
				WriteHidePromptPreferencesMethodSerializer.INSTANCE.serializeFields((WriteHidePromptPreferencesMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod) {
				// Fifth and last AddEpisodeRowItemsMethod class, from Touch EpisodeRowTemplate;
				// its tag begins "Podcast.Touch.EpisodeRowTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowTemplateInterface.v1_0#AddEpisodeRowItemsMethod");
				Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowTemplateInterface.v1_0.AddEpisodeRowItemsMethod)value, gen, provider);
			}
			else if(value instanceof AddGridElementsMethod) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#AddGridElementsMethod");
				AddGridElementsMethodSerializer.INSTANCE.serializeFields((AddGridElementsMethod)value, gen, provider);
			}
			else if(value instanceof InvalidatePTCCacheMethod) {
				// Tested before the LanleRix InvalidateCacheMethod, so a value that passes both
				// keeps the PTC tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#InvalidatePTCCacheMethod");
				InvalidatePTCCacheMethodSerializer.INSTANCE.serializeFields((InvalidatePTCCacheMethod)value, gen, provider);
			}
			else if(value instanceof InvalidateFeaturedItemMethod) {
				// This InvalidateFeaturedItemMethod is imported from Touch Latest v1_0. Six more
				// classes with the same name, from Touch Latest v2_0, Touch PDT v1_0, Desktop PDT,
				// Desktop Latest, Touch PDT v2_0 and Touch Detail, follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
				InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
				// Touch Latest v2_0 InvalidateFeaturedItemMethod; its tag differs from the
				// previous branch only in "v2_0".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
				Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v2_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof InvalidateJumpBackInCacheMethod) {
				// Also tested before the LanleRix InvalidateCacheMethod, so a value that passes
				// both is tagged InvalidateJumpBackInCacheMethod.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.JumpBackInInterface.v1_0#InvalidateJumpBackInCacheMethod");
				InvalidateJumpBackInCacheMethodSerializer.INSTANCE.serializeFields((InvalidateJumpBackInCacheMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
				// Touch PDT v1_0 InvalidateFeaturedItemMethod; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
				// Desktop PDT InvalidateFeaturedItemMethod; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
				// Desktop Latest InvalidateFeaturedItemMethod; its tag begins
				// "Podcast.Desktop.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
				Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod) {
				// Touch PDT v2_0 InvalidateFeaturedItemMethod; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#InvalidateFeaturedItemMethod");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod) {
				// Touch Detail InvalidateFeaturedItemMethod, the last of the seven classes with
				// that name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#InvalidateFeaturedItemMethod");
				Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethodSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.InvalidateFeaturedItemMethod)value, gen, provider);
			}
			else if(value instanceof InvalidateCacheMethod) {
				// Comes after the PTC and JumpBackIn invalidate branches; a value that passes
				// either earlier test never reaches this one.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("LanleRix.v1_0#InvalidateCacheMethod");
				InvalidateCacheMethodSerializer.INSTANCE.serializeFields((InvalidateCacheMethod)value, gen, provider);
			}
			else if(value instanceof Method) {
				// Method resolves to this package, since java.lang.reflect is not imported. It is
				// the last method branch, so only values that fail every method test above reach
				// it and are tagged "ZalleDor.v1_0#Method".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#Method");
				MethodSerializer.INSTANCE.serializeFields((Method)value, gen, provider);
			}
			else if(value instanceof Preset) {
				// Preset resolves to this package without an import; the tag is
				// "ZalleDor.v1_0#Preset".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#Preset");
				PresetSerializer.INSTANCE.serializeFields((Preset)value, gen, provider);
			}
			else if(value instanceof FeaturedPinnedElement) {
				// This FeaturedPinnedElement is imported from Touch Latest v1_0. Six more classes
				// with the same name, from Touch PDT v1_0, Desktop PDT, Touch Latest v2_0, Touch
				// Detail, Touch PDT v2_0 and Desktop Latest, are matched later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedPinnedElement");
				FeaturedPinnedElementSerializer.INSTANCE.serializeFields((FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof HeaderElement) {
				// This HeaderElement is imported from Touch PDT v2_0; classes with the same name
				// from Desktop EpisodeDetail, Touch Detail, Touch PDT v1_0, CompactDetail and
				// Desktop PDT follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#HeaderElement");
				HeaderElementSerializer.INSTANCE.serializeFields((HeaderElement)value, gen, provider);
			}
			else if(value instanceof ShareElement) {
				// This ShareElement is imported from Touch PDT v2_0; the EpisodeOptions, Desktop
				// EpisodeDetail, Touch Detail, CompactDetail, Touch PDT v1_0 and Desktop PDT
				// classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ShareElement");
				ShareElementSerializer.INSTANCE.serializeFields((ShareElement)value, gen, provider);
			}
			else if(value instanceof DetailTemplateShardsElement) {
				// DetailTemplateShardsElement and DetailTemplateShardElement differ by one letter
				// and have separate branches and serializers; this one is tested much earlier.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardsElement");
				DetailTemplateShardsElementSerializer.INSTANCE.serializeFields((DetailTemplateShardsElement)value, gen, provider);
			}
			else if(value instanceof ChromeTemplateShardElement) {
				// The tag is
				// "Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.ChromeTemplateInterface.v1_0#ChromeTemplateShardElement");
				ChromeTemplateShardElementSerializer.INSTANCE.serializeFields((ChromeTemplateShardElement)value, gen, provider);
			}
			else if(value instanceof ButtonElement) {
				// This ButtonElement is imported from Desktop PodcastRow; the HorizontalRow,
				// EpisodeRowItems, CompactDetail, PDT v2_0, CardNowPlaying and VerticalGrid
				// classes with the same name are spelled out later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#ButtonElement");
				ButtonElementSerializer.INSTANCE.serializeFields((ButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) {
				// Touch PDT v1_0 FeaturedPinnedElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof BookmarkElement) {
				// This BookmarkElement is imported from Touch Gallery. Many classes with the same
				// name from other packages are tested later by full name, and only the package
				// part of each tag tells them apart.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarkElement");
				BookmarkElementSerializer.INSTANCE.serializeFields((BookmarkElement)value, gen, provider);
			}
			else if(value instanceof LatestItemElement) {
				// This LatestItemElement is imported from Touch Latest v1_0; the Desktop Latest
				// class of the same name follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#LatestItemElement");
				LatestItemElementSerializer.INSTANCE.serializeFields((LatestItemElement)value, gen, provider);
			}
			else if(value instanceof CloseButtonElement) {
				// This is a different class from RibbonCloseButtonElement, which has its own
				// branch near the end of the chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#CloseButtonElement");
				CloseButtonElementSerializer.INSTANCE.serializeFields((CloseButtonElement)value, gen, provider);
			}
			else if(value instanceof FollowElement) {
				// This FollowElement is imported from Desktop PDT; the other FollowElement classes
				// are matched later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FollowElement");
				FollowElementSerializer.INSTANCE.serializeFields((FollowElement)value, gen, provider);
			}
			else if(value instanceof VerticalSeeMoreItemElement) {
				// This VerticalSeeMoreItemElement is imported from Touch Gallery; the
				// VerticalSeeMoreItemElementInterface and Desktop Gallery classes follow by full
				// name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement");
				VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((VerticalSeeMoreItemElement)value, gen, provider);
			}
			else if(value instanceof RefinementBarElement) {
				// This RefinementBarElement is imported from SaveInterface; the Download, Touch
				// PDT v2_0, Follow, Touch PDT v1_0 and Desktop PDT classes with the same name
				// follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#RefinementBarElement");
				RefinementBarElementSerializer.INSTANCE.serializeFields((RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof HorizontalItemElement) {
				// The tag is
				// "Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#HorizontalItemElement");
				HorizontalItemElementSerializer.INSTANCE.serializeFields((HorizontalItemElement)value, gen, provider);
			}
			else if(value instanceof AccentOutlineBadgeElement) {
				// The HorizontalRow badge branches test AccentOutline, Unbordered and
				// LightUnbordered before the plain BadgeElement. A value that passes one of those
				// and the BadgeElement test keeps the more specific tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#AccentOutlineBadgeElement");
				AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((AccentOutlineBadgeElement)value, gen, provider);
			}
			else if(value instanceof UnborderedBadgeElement) {
				// Tested before LightUnborderedBadgeElement, so a value that passes both is tagged
				// UnborderedBadgeElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#UnborderedBadgeElement");
				UnborderedBadgeElementSerializer.INSTANCE.serializeFields((UnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof LightUnborderedBadgeElement) {
				// Reached only after the AccentOutline and Unbordered tests in this package have
				// failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#LightUnborderedBadgeElement");
				LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((LightUnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof BadgeElement) {
				// Last HorizontalRow badge branch; only badge values that fail the three tests
				// above receive this plain tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#BadgeElement");
				BadgeElementSerializer.INSTANCE.serializeFields((BadgeElement)value, gen, provider);
			}
			else if(value instanceof TrailerElement) {
				// This TrailerElement is imported from Desktop Gallery; the Touch Gallery
				// TrailerElement follows later by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#TrailerElement");
				TrailerElementSerializer.INSTANCE.serializeFields((TrailerElement)value, gen, provider);
			}
			else if(value instanceof PodcastPlayElement) {
				// This PodcastPlayElement is imported from Touch Gallery; the Desktop Gallery
				// class with the same name follows by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastPlayElement");
				PodcastPlayElementSerializer.INSTANCE.serializeFields((PodcastPlayElement)value, gen, provider);
			}
			else if(value instanceof ToggleRefinementOptionElement) {
				// The tag is
				// "Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement"; the
				// checkbox options from the same package come later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.RefinementOptionsInterface.v1_0#ToggleRefinementOptionElement");
				ToggleRefinementOptionElementSerializer.INSTANCE.serializeFields((ToggleRefinementOptionElement)value, gen, provider);
			}
			else if(value instanceof AboutElement) {
				// This AboutElement is imported from Touch PDT v2_0; the Desktop PDT, Touch
				// Gallery, Touch PTC, Touch PDT v1_0, Touch Detail and Desktop Gallery classes
				// follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AboutElement");
				AboutElementSerializer.INSTANCE.serializeFields((AboutElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement) {
				// HorizontalRow ButtonElement, spelled out because ButtonElement is imported from
				// Desktop PodcastRow.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#ButtonElement");
				Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.HorizontalRowTemplateInterface.v1_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof PositiveButtonElement) {
				// This PositiveButtonElement is imported from the Desktop Alert package; the Touch
				// PTC and Touch Alert classes with the same name follow later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#PositiveButtonElement");
				PositiveButtonElementSerializer.INSTANCE.serializeFields((PositiveButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement) {
				// The EpisodeRowItems badge branches run Unbordered, Bordered, AccentOutline and
				// LightUnbordered before the plain BadgeElement, so the plain tag goes only to
				// values that fail those four tests.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#UnborderedBadgeElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.UnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof BorderedBadgeElement) {
				// This BorderedBadgeElement is imported from EpisodeRowItems; the CompactDetail
				// and PDT v2_0 classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BorderedBadgeElement");
				BorderedBadgeElementSerializer.INSTANCE.serializeFields((BorderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement) {
				// EpisodeRowItems AccentOutlineBadgeElement; its tag begins
				// "Podcast.Touch.EpisodeRowItemsInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#AccentOutlineBadgeElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.AccentOutlineBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement) {
				// EpisodeRowItems LightUnborderedBadgeElement; reached only after the Unbordered
				// test in this package has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#LightUnborderedBadgeElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.LightUnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement) {
				// Last EpisodeRowItems badge branch, tagged with the plain BadgeElement name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BadgeElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.BadgeElement)value, gen, provider);
			}
			else if(value instanceof EpisodeOptionsElement) {
				// The tag is "Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#EpisodeOptionsElement");
				EpisodeOptionsElementSerializer.INSTANCE.serializeFields((EpisodeOptionsElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement) {
				// Desktop EpisodeDetail HeaderElement; its tag begins
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#HeaderElement");
				Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.HeaderElement)value, gen, provider);
			}
			else if(value instanceof FooterElement) {
				// The tag is "Podcast.FollowInterface.v1_0#FooterElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#FooterElement");
				FooterElementSerializer.INSTANCE.serializeFields((FooterElement)value, gen, provider);
			}
			else if(value instanceof EpisodeDescriptiveSeeMoreItemElement) {
				// The tag is
				// "Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveSeeMoreItemElement");
				EpisodeDescriptiveSeeMoreItemElementSerializer.INSTANCE.serializeFields((EpisodeDescriptiveSeeMoreItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement) {
				// EpisodeRowItems ButtonElement, spelled out because the simple name is bound to
				// the Desktop PodcastRow class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#ButtonElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof BarkerItemElement) {
				// This BarkerItemElement is imported from Touch Gallery; the Desktop Gallery class
				// of the same name follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BarkerItemElement");
				BarkerItemElementSerializer.INSTANCE.serializeFields((BarkerItemElement)value, gen, provider);
			}
			else if(value instanceof VerticalItemElement) {
				// This VerticalItemElement is imported from the Touch VerticalGrid package; the
				// Touch Gallery, Desktop Gallery and VerticalItemElementInterface classes follow
				// by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#VerticalItemElement");
				VerticalItemElementSerializer.INSTANCE.serializeFields((VerticalItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.ShareElement) {
				// EpisodeOptions ShareElement, written in full because ShareElement is imported
				// from Touch PDT v2_0.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#ShareElement");
				Podcast.EpisodeOptionsInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof CompactPillNavigator) {
				// This CompactPillNavigator is imported from Desktop Gallery; the Touch Gallery
				// class with the same name follows by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillNavigator");
				CompactPillNavigatorSerializer.INSTANCE.serializeFields((CompactPillNavigator)value, gen, provider);
			}
			else if(value instanceof SavesElement) {
				// This SavesElement is imported from Touch Gallery; the Desktop Gallery
				// SavesElement comes later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#SavesElement");
				SavesElementSerializer.INSTANCE.serializeFields((SavesElement)value, gen, provider);
			}
			else if(value instanceof EpisodeFeaturedPlayElement) {
				// This EpisodeFeaturedPlayElement is imported from Touch Gallery; the Desktop
				// Gallery class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
				EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields((EpisodeFeaturedPlayElement)value, gen, provider);
			}
			else if(value instanceof FollowsElement) {
				// This FollowsElement is imported from Touch Gallery. FollowsSeeMoreElement is a
				// different class with its own branch.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FollowsElement");
				FollowsElementSerializer.INSTANCE.serializeFields((FollowsElement)value, gen, provider);
			}
			else if(value instanceof BookmarksElement) {
				// This BookmarksElement is imported from Touch Gallery; the Desktop Gallery
				// BookmarksElement comes later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#BookmarksElement");
				BookmarksElementSerializer.INSTANCE.serializeFields((BookmarksElement)value, gen, provider);
			}
			else if(value instanceof VisualShovelerCompactElement) {
				// This VisualShovelerCompactElement is imported from Touch Gallery; the Touch
				// Widgets and Desktop Gallery classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
				VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((VisualShovelerCompactElement)value, gen, provider);
			}
			else if(value instanceof PillListingNavigatorElement) {
				// This PillListingNavigatorElement is imported from Touch Gallery; the Desktop
				// Gallery class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
				PillListingNavigatorElementSerializer.INSTANCE.serializeFields((PillListingNavigatorElement)value, gen, provider);
			}
			else if(value instanceof JumpBackInElement) {
				// This JumpBackInElement is imported from Touch Gallery; the Desktop Gallery
				// JumpBackInElement comes later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#JumpBackInElement");
				JumpBackInElementSerializer.INSTANCE.serializeFields((JumpBackInElement)value, gen, provider);
			}
			else if(value instanceof PodcastFeaturedPlayElement) {
				// This PodcastFeaturedPlayElement is imported from Touch Gallery; the Desktop
				// Gallery class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
				PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields((PodcastFeaturedPlayElement)value, gen, provider);
			}
			else if(value instanceof FeatureBarkerElement) {
				// This FeatureBarkerElement is imported from Touch Gallery; the Desktop Gallery
				// class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
				FeatureBarkerElementSerializer.INSTANCE.serializeFields((FeatureBarkerElement)value, gen, provider);
			}
			else if(value instanceof EpisodeDescriptiveShovelerElement) {
				// This EpisodeDescriptiveShovelerElement is imported from Touch Gallery; the
				// Desktop Gallery class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
				EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields((EpisodeDescriptiveShovelerElement)value, gen, provider);
			}
			else if(value instanceof RegularBarkerElement) {
				// This RegularBarkerElement is imported from Touch Gallery; the Desktop Gallery
				// class follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#RegularBarkerElement");
				RegularBarkerElementSerializer.INSTANCE.serializeFields((RegularBarkerElement)value, gen, provider);
			}
			else if(value instanceof ThumbnailNavigationWidgetElement) {
				// Tested before the Touch Gallery WidgetElement, so a value that passes both is
				// tagged ThumbnailNavigationWidgetElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#ThumbnailNavigationWidgetElement");
				ThumbnailNavigationWidgetElementSerializer.INSTANCE.serializeFields((ThumbnailNavigationWidgetElement)value, gen, provider);
			}
			else if(value instanceof WidgetElement) {
				// Reached only after the ThumbnailNavigationWidgetElement test has failed; the
				// Touch Widgets and Desktop Gallery WidgetElement classes follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#WidgetElement");
				WidgetElementSerializer.INSTANCE.serializeFields((WidgetElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement) {
				// Desktop PDT FeaturedPinnedElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedPinnedElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.DownloadInterface.v1_0.RefinementBarElement) {
				// DownloadInterface RefinementBarElement, written in full because the simple name
				// is bound to the SaveInterface class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DownloadInterface.v1_0#RefinementBarElement");
				Podcast.DownloadInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.DownloadInterface.v1_0.RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof ThumbnailNavigatorItemElement) {
				// The tag is
				// "Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.ThumbnailNavigatorItemElementInterface.v1_0#ThumbnailNavigatorItemElement");
				ThumbnailNavigatorItemElementSerializer.INSTANCE.serializeFields((ThumbnailNavigatorItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElement) {
				// Touch PDT v1_0 FollowElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FollowElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof EpisodeRowItemElement) {
				// This EpisodeRowItemElement is imported from EpisodeRowItems; the Desktop
				// Episodes and Desktop PDT classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#EpisodeRowItemElement");
				EpisodeRowItemElementSerializer.INSTANCE.serializeFields((EpisodeRowItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement) {
				// Touch PDT v2_0 RefinementBarElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementBarElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof CheckBoxRefinementOptionElement) {
				// Tested before CheckBoxRefinementOptionItemElement, so a value that passes both
				// is tagged CheckBoxRefinementOptionElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionElement");
				CheckBoxRefinementOptionElementSerializer.INSTANCE.serializeFields((CheckBoxRefinementOptionElement)value, gen, provider);
			}
			else if(value instanceof PlayButtonElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PlayButtonElement");
				PlayButtonElementSerializer.INSTANCE.serializeFields((PlayButtonElement)value, gen, provider);
			}
			else if(value instanceof DownloadElement) {
				// This DownloadElement is imported from Touch Detail. Many classes with the same
				// name from other packages follow by full name, each tagged with its own package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DownloadElement");
				DownloadElementSerializer.INSTANCE.serializeFields((DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElement) {
				// Desktop Latest BookmarkElement; its tag begins
				// "Podcast.Desktop.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#BookmarkElement");
				Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElement) {
				// Desktop EpisodeDetail ShareElement; its tag begins
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#ShareElement");
				Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof CompactPillItemElement) {
				// This CompactPillItemElement is imported from Touch PTC; the Desktop Gallery and
				// Touch Gallery classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#CompactPillItemElement");
				CompactPillItemElementSerializer.INSTANCE.serializeFields((CompactPillItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement) {
				// EpisodeRowItems BookmarkElement, written in full because the simple name is
				// bound to the Touch Gallery class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#BookmarkElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof CompletedElement) {
				// This CompletedElement is imported from EpisodeOptions; the EpisodeRowItems
				// CompletedElement follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#CompletedElement");
				CompletedElementSerializer.INSTANCE.serializeFields((CompletedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElement) {
				// Desktop PDT AboutElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#AboutElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof EpisodePlayElement) {
				// This EpisodePlayElement is imported from Desktop Gallery; the Touch Gallery
				// class with the same name follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodePlayElement");
				EpisodePlayElementSerializer.INSTANCE.serializeFields((EpisodePlayElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElement) {
				// Desktop Episodes EpisodeRowItemElement; its tag begins
				// "Podcast.Desktop.EpisodesTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#EpisodeRowItemElement");
				Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.EpisodeRowItemElement)value, gen, provider);
			}
			else if(value instanceof SaveButtonElement) {
				// The tag is
				// "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#SaveButtonElement");
				SaveButtonElementSerializer.INSTANCE.serializeFields((SaveButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement) {
				// The CompactDetail badge branches run AccentOutline, Bordered, LightUnbordered
				// and Unbordered before the plain BadgeElement, each spelled out in full.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#AccentOutlineBadgeElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.AccentOutlineBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement) {
				// CompactDetail BorderedBadgeElement; reached only after the CompactDetail
				// AccentOutline test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BorderedBadgeElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BorderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement) {
				// CompactDetail LightUnborderedBadgeElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#LightUnborderedBadgeElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.LightUnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement) {
				// CompactDetail UnborderedBadgeElement, the fourth badge test for this package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#UnborderedBadgeElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.UnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement) {
				// Last CompactDetail badge branch; only values that fail the four tests above get
				// the plain BadgeElement tag here.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BadgeElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BadgeElement)value, gen, provider);
			}
			else if(value instanceof CheckBoxRefinementOptionItemElement) {
				// Reached only after the CheckBoxRefinementOptionElement test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.RefinementOptionsInterface.v1_0#CheckBoxRefinementOptionItemElement");
				CheckBoxRefinementOptionItemElementSerializer.INSTANCE.serializeFields((CheckBoxRefinementOptionItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElement) {
				// Desktop Latest LatestItemElement, written in full because the simple name is
				// bound to the Touch v1_0 class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#LatestItemElement");
				Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.LatestItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.FollowInterface.v1_0.RefinementBarElement) {
				// FollowInterface RefinementBarElement; its tag begins
				// "Podcast.FollowInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#RefinementBarElement");
				Podcast.FollowInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.FollowInterface.v1_0.RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof EpisodeHorizontalSeeMoreItemElement) {
				// The tag is
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement";
				// EpisodeHorizontalItemElement has its own branch much later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalSeeMoreItemElement");
				EpisodeHorizontalSeeMoreItemElementSerializer.INSTANCE.serializeFields((EpisodeHorizontalSeeMoreItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElement) {
				// Desktop Gallery BarkerItemElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BarkerItemElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BarkerItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement) {
				// Touch PDT v1_0 DownloadElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#DownloadElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElement) {
				// Touch Detail BookmarkElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof TemplateMetadataElement) {
				// The tag is
				// "Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.TemplateMetadataInterface.v1_0#TemplateMetadataElement");
				TemplateMetadataElementSerializer.INSTANCE.serializeFields((TemplateMetadataElement)value, gen, provider);
			}
			else if(value instanceof EpisodeItemElement) {
				// The tag is
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#EpisodeItemElement");
				EpisodeItemElementSerializer.INSTANCE.serializeFields((EpisodeItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElement) {
				// Touch Detail HeaderElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#HeaderElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.HeaderElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElement) {
				// Desktop Gallery CompactPillItemElement, written in full because the simple name
				// is bound to the Touch PTC class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#CompactPillItemElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.CompactPillItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement) {
				// Touch PTC PositiveButtonElement; its tag begins
				// "Podcast.Touch.PTCTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PositiveButtonElement");
				Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.PositiveButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElement) {
				// Desktop PDT BookmarkElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#BookmarkElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof GalleryHeaderElement) {
				// The tag is "Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#GalleryHeaderElement");
				GalleryHeaderElementSerializer.INSTANCE.serializeFields((GalleryHeaderElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement) {
				// EpisodeRowItems CompletedElement, written in full because the simple name is
				// bound to the EpisodeOptions class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#CompletedElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.CompletedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElement) {
				// Desktop Episodes BookmarkElement; its tag begins
				// "Podcast.Desktop.EpisodesTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#BookmarkElement");
				Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement) {
				// VerticalSeeMoreItemElement from its own interface package; its tag begins
				// "Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0#VerticalSeeMoreItemElement");
				Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalSeeMoreItemElementInterface.v1_0.VerticalSeeMoreItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement) {
				// Touch VisualRow BookmarkElement; its tag begins
				// "Podcast.Touch.VisualRowTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VisualRowTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement) {
				// Touch Latest v2_0 FeaturedPinnedElement; its tag differs from the imported v1_0
				// class only in "v2_0".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedPinnedElement");
				Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.ShareElement) {
				// Touch Detail ShareElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#ShareElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof PillItemElement) {
				// This PillItemElement is imported from Touch Gallery; the Touch PTC and Desktop
				// Gallery classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#PillItemElement");
				PillItemElementSerializer.INSTANCE.serializeFields((PillItemElement)value, gen, provider);
			}
			else if(value instanceof TextWithLinkElement) {
				// The tag is
				// "Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#TextWithLinkElement");
				TextWithLinkElementSerializer.INSTANCE.serializeFields((TextWithLinkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement) {
				// HorizontalRow FollowElement; its tag begins
				// "Podcast.Touch.HorizontalRowTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.HorizontalRowTemplateInterface.v1_0#FollowElement");
				Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.HorizontalRowTemplateInterface.v1_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator) {
				// Touch Gallery CompactPillNavigator, spelled out because the simple name is bound
				// to the Desktop Gallery class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillNavigator");
				Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigatorSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillNavigator)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement) {
				// CompactDetail BookmarkElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement) {
				// The PDT v2_0 badge branches run Bordered, LightUnbordered, Unbordered and
				// AccentOutline before the plain BadgeElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BorderedBadgeElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BorderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElement) {
				// PDT v2_0 LightUnborderedBadgeElement; reached only after the Bordered test in
				// this package has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#LightUnborderedBadgeElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.LightUnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElement) {
				// PDT v2_0 UnborderedBadgeElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#UnborderedBadgeElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.UnborderedBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElement) {
				// PDT v2_0 AccentOutlineBadgeElement, the fourth badge test for this package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#AccentOutlineBadgeElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.AccentOutlineBadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElement) {
				// Last PDT v2_0 badge branch; it gets the plain BadgeElement tag only after the
				// four tests above have failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#BadgeElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.BadgeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement) {
				// Touch Gallery VerticalItemElement; its tag begins
				// "Podcast.Touch.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#VerticalItemElement");
				Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.VerticalItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement) {
				// Touch Gallery AboutElement; its tag begins
				// "Podcast.Touch.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#AboutElement");
				Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof FooterButtonElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#FooterButtonElement");
				FooterButtonElementSerializer.INSTANCE.serializeFields((FooterButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement) {
				// CompactDetail ButtonElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ButtonElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof DescriptiveShowcaseElement) {
				// The tag is "Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#DescriptiveShowcaseElement");
				DescriptiveShowcaseElementSerializer.INSTANCE.serializeFields((DescriptiveShowcaseElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement) {
				// Widgets VisualShovelerCompactElement; reached only after the Touch Gallery class
				// of the same name has failed its test.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#VisualShovelerCompactElement");
				Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((Podcast.Touch.WidgetsInterface.v1_0.VisualShovelerCompactElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.WidgetsInterface.v1_0.WidgetElement) {
				// Widgets WidgetElement; its tag begins "Podcast.Touch.WidgetsInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.WidgetsInterface.v1_0#WidgetElement");
				Podcast.Touch.WidgetsInterface.v1_0.WidgetElementSerializer.INSTANCE.serializeFields((Podcast.Touch.WidgetsInterface.v1_0.WidgetElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElement) {
				// Desktop EpisodeDetail DownloadElement; its tag begins
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#DownloadElement");
				Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElement) {
				// Desktop Gallery PodcastPlayElement, written in full because the simple name is
				// bound to the Touch Gallery class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastPlayElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastPlayElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement) {
				// Touch PTC PillItemElement; its tag begins
				// "Podcast.Touch.PTCTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PillItemElement");
				Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.PillItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement) {
				// Desktop Gallery VerticalSeeMoreItemElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalSeeMoreItemElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalSeeMoreItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElement) {
				// Touch VerticalGrid BookmarkElement; its tag begins
				// "Podcast.Touch.VerticalGridTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalGridTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof RibbonMessageElement) {
				// The tag is
				// "Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonMessageElement");
				RibbonMessageElementSerializer.INSTANCE.serializeFields((RibbonMessageElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElement) {
				// Touch Detail FeaturedPinnedElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedPinnedElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof CardElement) {
				// The tag is "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#CardElement");
				CardElementSerializer.INSTANCE.serializeFields((CardElement)value, gen, provider);
			}
			else if(value instanceof HidePromptPreferenceElement) {
				// The tag is "Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceElement");
				HidePromptPreferenceElementSerializer.INSTANCE.serializeFields((HidePromptPreferenceElement)value, gen, provider);
			}
			else if(value instanceof SaveElement) {
				// This SaveElement is imported from EpisodeOptions; the Desktop EpisodeDetail and
				// CompactDetail classes with the same name follow later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#SaveElement");
				SaveElementSerializer.INSTANCE.serializeFields((SaveElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElement) {
				// Touch Gallery TrailerElement, spelled out because TrailerElement is imported
				// from Desktop Gallery.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#TrailerElement");
				Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.TrailerElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) {
				// Touch PDT v1_0 RefinementBarElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementBarElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof GridItemElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#GridItemElement");
				GridItemElementSerializer.INSTANCE.serializeFields((GridItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement) {
				// CompactDetail ShareElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#ShareElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement) {
				// Desktop PodcastRow FollowElement; its tag begins
				// "Podcast.Desktop.PodcastRowTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#FollowElement");
				Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastRowTemplateInterface.v1_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof ListItemElement) {
				// This ListItemElement is imported from the Certification package; the Touch PTC
				// class with the same name follows later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.Certification.ListTemplateInterface.v1_0#ListItemElement");
				ListItemElementSerializer.INSTANCE.serializeFields((ListItemElement)value, gen, provider);
			}
			else if(value instanceof JumpBackInCacheItemElement) {
				// The tag is "Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInCacheItemElement");
				JumpBackInCacheItemElementSerializer.INSTANCE.serializeFields((JumpBackInCacheItemElement)value, gen, provider);
			}
			else if(value instanceof PTCTemplateShardsElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCTemplateShardsElement");
				PTCTemplateShardsElementSerializer.INSTANCE.serializeFields((PTCTemplateShardsElement)value, gen, provider);
			}
			else if(value instanceof LeadingButtonElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement";
				// TrailingButtonElement has its own branch later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#LeadingButtonElement");
				LeadingButtonElementSerializer.INSTANCE.serializeFields((LeadingButtonElement)value, gen, provider);
			}
			else if(value instanceof NegativeButtonElement) {
				// This NegativeButtonElement is imported from the Desktop Alert package; the Touch
				// Alert and Touch PTC classes with the same name follow later.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.AlertTemplateInterface.v1_0#NegativeButtonElement");
				NegativeButtonElementSerializer.INSTANCE.serializeFields((NegativeButtonElement)value, gen, provider);
			}
			else if(value instanceof VisualRowItemElement) {
				// The tag is "Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#VisualRowItemElement");
				VisualRowItemElementSerializer.INSTANCE.serializeFields((VisualRowItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElement) {
				// Desktop EpisodeDetail SaveElement; its tag begins
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#SaveElement");
				Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.SaveElement)value, gen, provider);
			}
			else if(value instanceof FeaturedSingleItemElement) {
				// Tested before FeaturedElement further down, so a value that passes both is
				// tagged FeaturedSingleItemElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedSingleItemElement");
				FeaturedSingleItemElementSerializer.INSTANCE.serializeFields((FeaturedSingleItemElement)value, gen, provider);
			}
			else if(value instanceof EpisodeHorizontalItemElement) {
				// Reached only after the EpisodeHorizontalSeeMoreItemElement test higher up has
				// failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeHorizontalItemElement");
				EpisodeHorizontalItemElementSerializer.INSTANCE.serializeFields((EpisodeHorizontalItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElement) {
				// Touch PDT v1_0 ShareElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#ShareElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElement) {
				// Desktop PDT RefinementBarElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementBarElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementBarElement)value, gen, provider);
			}
			else if(value instanceof JumpBackInSeeMoreElement) {
				// The tag is
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInSeeMoreElement");
				JumpBackInSeeMoreElementSerializer.INSTANCE.serializeFields((JumpBackInSeeMoreElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement) {
				// CompactDetail DownloadElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#DownloadElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElement) {
				// Touch PDT v1_0 HeaderElement; its tag differs from the imported v2_0 class only
				// in the version segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#HeaderElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.HeaderElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement) {
				// Touch PDT v2_0 ButtonElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#ButtonElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement) {
				// BookmarkElement from its own interface package; its tag begins
				// "Podcast.Touch.BookmarkElementInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.BookmarkElementInterface.v1_0#BookmarkElement");
				Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.BookmarkElementInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement) {
				// Touch PDT v2_0 FeaturedPinnedElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedPinnedElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FollowElement) {
				// Touch Detail FollowElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FollowElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElement) {
				// Touch Latest v1_0 DownloadElement; its tag begins
				// "Podcast.Touch.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#DownloadElement");
				Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof PlayEpisodeElement) {
				// The tag is "Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#PlayEpisodeElement");
				PlayEpisodeElementSerializer.INSTANCE.serializeFields((PlayEpisodeElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElement) {
				// The Desktop Gallery branches from here on are the counterparts of Touch Gallery
				// classes that were tested earlier under imported names; each is spelled out in
				// full and tagged with the Desktop package.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarkElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement) {
				// Desktop Gallery EpisodeFeaturedPlayElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeFeaturedPlayElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeFeaturedPlayElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElement) {
				// Desktop Gallery SavesElement; its tag differs from the Touch one only in the
				// platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#SavesElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.SavesElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElement) {
				// Desktop Gallery RegularBarkerElement; its tag differs from the Touch one only in
				// the platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#RegularBarkerElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.RegularBarkerElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElement) {
				// Desktop Gallery FeatureBarkerElement; its tag differs from the Touch one only in
				// the platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FeatureBarkerElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.FeatureBarkerElement)value, gen, provider);
			}
			else if(value instanceof VisualListingElement) {
				// VisualListingElement is imported from Desktop Gallery and has no Touch
				// counterpart in this chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualListingElement");
				VisualListingElementSerializer.INSTANCE.serializeFields((VisualListingElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElement) {
				// Desktop Gallery FollowsElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.FollowsElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement) {
				// Desktop Gallery EpisodeDescriptiveShovelerElement; its tag differs from the
				// Touch one only in the platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#EpisodeDescriptiveShovelerElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.EpisodeDescriptiveShovelerElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement) {
				// Desktop Gallery VisualShovelerCompactElement, third class of that name after the
				// Touch Gallery and Touch Widgets ones.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VisualShovelerCompactElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VisualShovelerCompactElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement) {
				// Desktop Gallery PodcastFeaturedPlayElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PodcastFeaturedPlayElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PodcastFeaturedPlayElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElement) {
				// Desktop Gallery JumpBackInElement; its tag differs from the Touch one only in
				// the platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#JumpBackInElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.JumpBackInElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElement) {
				// Desktop Gallery BookmarksElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#BookmarksElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.BookmarksElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElement) {
				// Desktop Gallery PillListingNavigatorElement; its tag differs from the Touch one
				// only in the platform segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillListingNavigatorElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PillListingNavigatorElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement) {
				// Desktop Gallery WidgetElement, third class of that name; it is reached only
				// after the Touch Gallery and Touch Widgets tests have failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#WidgetElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.WidgetElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement) {
				// CompactDetail HeaderElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#HeaderElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.HeaderElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement) {
				// Touch PTC AboutElement; its tag begins
				// "Podcast.Touch.PTCTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#AboutElement");
				Podcast.Touch.PTCTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof FollowsSeeMoreElement) {
				// The tag is
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#FollowsSeeMoreElement");
				FollowsSeeMoreElementSerializer.INSTANCE.serializeFields((FollowsSeeMoreElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElement) {
				// Touch Latest v1_0 BookmarkElement; its tag begins
				// "Podcast.Touch.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElement) {
				// Desktop PDT EpisodeRowItemElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#EpisodeRowItemElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.EpisodeRowItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElement) {
				// Touch PDT v1_0 AboutElement; its tag differs from the imported v2_0 class only
				// in the version segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#AboutElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof PodcastRowItemElement) {
				// The tag is
				// "Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastRowTemplateInterface.v1_0#PodcastRowItemElement");
				PodcastRowItemElementSerializer.INSTANCE.serializeFields((PodcastRowItemElement)value, gen, provider);
			}
			else if(value instanceof DetailTemplateShardElement) {
				// Reached only after the DetailTemplateShardsElement test much higher up has
				// failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#DetailTemplateShardElement");
				DetailTemplateShardElementSerializer.INSTANCE.serializeFields((DetailTemplateShardElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement) {
				// Touch Alert NegativeButtonElement; its tag begins
				// "Podcast.Touch.AlertTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#NegativeButtonElement");
				Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.AlertTemplateInterface.v1_0.NegativeButtonElement)value, gen, provider);
			}
			else if(value instanceof RibbonCloseButtonElement) {
				// The tag is
				// "Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonCloseButtonElement");
				RibbonCloseButtonElementSerializer.INSTANCE.serializeFields((RibbonCloseButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElement) {
				// CardNowPlaying ButtonElement; its tag begins
				// "Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CardNowPlayingTemplateInterface.v1_0#ButtonElement");
				Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CardNowPlayingTemplateInterface.v1_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement) {
				// Touch PTC NegativeButtonElement; its tag begins
				// "Podcast.Touch.PTCTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#NegativeButtonElement");
				Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.NegativeButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElement) {
				// Desktop PDT ShareElement, the last of the seven ShareElement classes in the
				// chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#ShareElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.ShareElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElement) {
				// Touch Gallery EpisodePlayElement, spelled out because the simple name is bound
				// to the Desktop Gallery class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#EpisodePlayElement");
				Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.EpisodePlayElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement) {
				// Touch PDT v2_0 FollowElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FollowElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement) {
				// Touch Alert PositiveButtonElement; its tag begins
				// "Podcast.Touch.AlertTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.AlertTemplateInterface.v1_0#PositiveButtonElement");
				Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.AlertTemplateInterface.v1_0.PositiveButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElement) {
				// Desktop Latest DownloadElement; its tag begins
				// "Podcast.Desktop.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#DownloadElement");
				Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof GoToPodcastElement) {
				// The tag is "Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#GoToPodcastElement");
				GoToPodcastElementSerializer.INSTANCE.serializeFields((GoToPodcastElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement) {
				// Touch PTC ListItemElement, written in full because the simple name is bound to
				// the Certification class.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#ListItemElement");
				Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PTCTemplateInterface.v1_0.ListItemElement)value, gen, provider);
			}
			else if(value instanceof FeaturedElement) {
				// Sits below the FeaturedSingleItemElement test, so a value that passes that test
				// never reaches this one.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedElement");
				FeaturedElementSerializer.INSTANCE.serializeFields((FeaturedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElement) {
				// Desktop PDT HeaderElement, the last of the six HeaderElement classes in the
				// chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#HeaderElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.HeaderElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement) {
				// Touch VisualRow DownloadElement; its tag begins
				// "Podcast.Touch.VisualRowTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VisualRowTemplateInterface.v1_0#DownloadElement");
				Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VisualRowTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement) {
				// EpisodeRowItems DownloadElement; its tag begins
				// "Podcast.Touch.EpisodeRowItemsInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.EpisodeRowItemsInterface.v1_0#DownloadElement");
				Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Touch.EpisodeRowItemsInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElement) {
				// Desktop EpisodeDetail BookmarkElement; its tag begins
				// "Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0#BookmarkElement");
				Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodeDetailTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.AboutElement) {
				// Touch Detail AboutElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#AboutElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElement) {
				// Desktop Gallery VerticalItemElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#VerticalItemElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.VerticalItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.DownloadElement) {
				// EpisodeOptions DownloadElement; its tag begins
				// "Podcast.EpisodeOptionsInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#DownloadElement");
				Podcast.EpisodeOptionsInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElement) {
				// Desktop Latest FeaturedPinnedElement, the last of the seven
				// FeaturedPinnedElement classes in the chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedPinnedElement");
				Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedPinnedElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement) {
				// Touch VerticalGrid ButtonElement; its tag begins
				// "Podcast.Touch.VerticalGridTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalGridTemplateInterface.v1_0#ButtonElement");
				Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalGridTemplateInterface.v1_0.ButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElement) {
				// Desktop Gallery AboutElement, the last of the seven AboutElement classes in the
				// chain.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#AboutElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.AboutElement)value, gen, provider);
			}
			else if(value instanceof PodcastDetailsBookmarkElement) {
				// The tag is
				// "Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#PodcastDetailsBookmarkElement");
				PodcastDetailsBookmarkElementSerializer.INSTANCE.serializeFields((PodcastDetailsBookmarkElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement) {
				// VerticalItemElement from its own interface package; its tag begins
				// "Podcast.Touch.VerticalItemElementInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.VerticalItemElementInterface.v1_0#VerticalItemElement");
				Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.VerticalItemElementInterface.v1_0.VerticalItemElement)value, gen, provider);
			}
			else if(value instanceof PodcastShowCarPresetElement) {
				// Tested before CarPresetElement, so a value that passes both is tagged
				// PodcastShowCarPresetElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#PodcastShowCarPresetElement");
				PodcastShowCarPresetElementSerializer.INSTANCE.serializeFields((PodcastShowCarPresetElement)value, gen, provider);
			}
			else if(value instanceof CarPresetElement) {
				// Reached only after the PodcastShowCarPresetElement test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#CarPresetElement");
				CarPresetElementSerializer.INSTANCE.serializeFields((CarPresetElement)value, gen, provider);
			}
			else if(value instanceof TrailingButtonElement) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#TrailingButtonElement");
				TrailingButtonElementSerializer.INSTANCE.serializeFields((TrailingButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.EpisodeOptionsInterface.v1_0.FollowElement) {
				// EpisodeOptions FollowElement; its tag begins
				// "Podcast.EpisodeOptionsInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.EpisodeOptionsInterface.v1_0#FollowElement");
				Podcast.EpisodeOptionsInterface.v1_0.FollowElementSerializer.INSTANCE.serializeFields((Podcast.EpisodeOptionsInterface.v1_0.FollowElement)value, gen, provider);
			}
			else if(value instanceof RibbonPrimaryButtonElement) {
				// The tag is
				// "Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonPrimaryButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonPrimaryButtonElement");
				RibbonPrimaryButtonElementSerializer.INSTANCE.serializeFields((RibbonPrimaryButtonElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElement) {
				// Desktop PDT DownloadElement; its tag begins
				// "Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#DownloadElement");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement) {
				// CompactDetail SaveElement; its tag begins
				// "Podcast.Touch.CompactDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.CompactDetailTemplateInterface.v1_0#SaveElement");
				Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElementSerializer.INSTANCE.serializeFields((Podcast.Touch.CompactDetailTemplateInterface.v1_0.SaveElement)value, gen, provider);
			}
			else if(value instanceof RibbonNotificationElement) {
				// Tested before NotificationElement, so a value that passes both is tagged
				// RibbonNotificationElement.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonNotificationElement");
				RibbonNotificationElementSerializer.INSTANCE.serializeFields((RibbonNotificationElement)value, gen, provider);
			}
			else if(value instanceof NotificationElement) {
				// Reached only after the RibbonNotificationElement test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.NotificationElementInterface.v1_0#NotificationElement");
				NotificationElementSerializer.INSTANCE.serializeFields((NotificationElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElement) {
				// Desktop Gallery PillItemElement; its tag begins
				// "Podcast.Desktop.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.GalleryTemplateInterface.v1_0#PillItemElement");
				Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.GalleryTemplateInterface.v1_0.PillItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElement) {
				// Desktop Episodes DownloadElement; its tag begins
				// "Podcast.Desktop.EpisodesTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.EpisodesTemplateInterface.v1_0#DownloadElement");
				Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.EpisodesTemplateInterface.v1_0.DownloadElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement) {
				// Touch Gallery CompactPillItemElement; its tag begins
				// "Podcast.Touch.GalleryTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.GalleryTemplateInterface.v1_0#CompactPillItemElement");
				Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElementSerializer.INSTANCE.serializeFields((Podcast.Touch.GalleryTemplateInterface.v1_0.CompactPillItemElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement) {
				// Touch PDT v1_0 BookmarkElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#BookmarkElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.BookmarkElement)value, gen, provider);
			}
			else if(value instanceof RibbonSecondaryButtonElement) {
				// The tag is
				// "Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.RibbonNotificationElementInterface.v1_0#RibbonSecondaryButtonElement");
				RibbonSecondaryButtonElementSerializer.INSTANCE.serializeFields((RibbonSecondaryButtonElement)value, gen, provider);
			}
			else if(value instanceof TemplateElement) {
				// The BrabeNix TemplateElement test comes after every element branch above. A
				// value that passes one of those and this one keeps the earlier tag; only the rest
				// are tagged "BrabeNix.v1_0#TemplateElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("BrabeNix.v1_0#TemplateElement");
				TemplateElementSerializer.INSTANCE.serializeFields((TemplateElement)value, gen, provider);
			}
			else if(value instanceof CompletedOperationsClientState) {
				// First of the client-state branches, all placed before the generic ClientState
				// test, so that a value matching both keeps its specific tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CompletedInterface.v1_0#CompletedOperationsClientState");
				CompletedOperationsClientStateSerializer.INSTANCE.serializeFields((CompletedOperationsClientState)value, gen, provider);
			}
			else if(value instanceof DownloadOperationsClientState) {
				// The tag is "Podcast.DownloadInterface.v1_0#DownloadOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DownloadInterface.v1_0#DownloadOperationsClientState");
				DownloadOperationsClientStateSerializer.INSTANCE.serializeFields((DownloadOperationsClientState)value, gen, provider);
			}
			else if(value instanceof FollowsLastSyncTimeClientState) {
				// The tag is "Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#FollowsLastSyncTimeClientState");
				FollowsLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((FollowsLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof LocalEpisodeAlreadyPlayingClientState) {
				// The tag is "Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.MelviVo.v1_0#LocalEpisodeAlreadyPlayingClientState");
				LocalEpisodeAlreadyPlayingClientStateSerializer.INSTANCE.serializeFields((LocalEpisodeAlreadyPlayingClientState)value, gen, provider);
			}
			else if(value instanceof SaveOperationsClientState) {
				// The tag is "Podcast.SaveInterface.v1_0#SaveOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#SaveOperationsClientState");
				SaveOperationsClientStateSerializer.INSTANCE.serializeFields((SaveOperationsClientState)value, gen, provider);
			}
			else if(value instanceof FollowOperationsClientState) {
				// The tag is "Podcast.FollowInterface.v1_0#FollowOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowInterface.v1_0#FollowOperationsClientState");
				FollowOperationsClientStateSerializer.INSTANCE.serializeFields((FollowOperationsClientState)value, gen, provider);
			}
			else if(value instanceof PTCPreferencesClientState) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCPreferencesClientState");
				PTCPreferencesClientStateSerializer.INSTANCE.serializeFields((PTCPreferencesClientState)value, gen, provider);
			}
			else if(value instanceof CompletedLastSyncTimeClientState) {
				// The tag is "Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CompletedInterface.v1_0#CompletedLastSyncTimeClientState");
				CompletedLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((CompletedLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof BiteBookmarksLastSyncTimeClientState) {
				// The tag is
				// "Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarksLastSyncTimeClientState");
				BiteBookmarksLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((BiteBookmarksLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof BookmarksLastSyncTimeClientState) {
				// The tag is "Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#BookmarksLastSyncTimeClientState");
				BookmarksLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((BookmarksLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof CategoryFollowsLastSyncTimeClientState) {
				// The tag is
				// "Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CategoryFollowInterface.v1_0#CategoryFollowsLastSyncTimeClientState");
				CategoryFollowsLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((CategoryFollowsLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof BookmarkOperationsClientState) {
				// The tag is "Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BookmarkInterface.v1_0#BookmarkOperationsClientState");
				BookmarkOperationsClientStateSerializer.INSTANCE.serializeFields((BookmarkOperationsClientState)value, gen, provider);
			}
			else if(value instanceof DeeplinkClientState) {
				// The tag is "Podcast.DeeplinkInterface.v1_0#DeeplinkClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.DeeplinkInterface.v1_0#DeeplinkClientState");
				DeeplinkClientStateSerializer.INSTANCE.serializeFields((DeeplinkClientState)value, gen, provider);
			}
			else if(value instanceof HidePromptPreferenceClientState) {
				// The tag is "Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.FollowPromptInterface.v1_0#HidePromptPreferenceClientState");
				HidePromptPreferenceClientStateSerializer.INSTANCE.serializeFields((HidePromptPreferenceClientState)value, gen, provider);
			}
			else if(value instanceof PTCSelectionsClientState) {
				// The tag is "Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCSelectionsClientState");
				PTCSelectionsClientStateSerializer.INSTANCE.serializeFields((PTCSelectionsClientState)value, gen, provider);
			}
			else if(value instanceof UIMetricsOperationsClientState) {
				// The tag is "Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.NorsaNex.v1_0#UIMetricsOperationsClientState");
				UIMetricsOperationsClientStateSerializer.INSTANCE.serializeFields((UIMetricsOperationsClientState)value, gen, provider);
			}
			else if(value instanceof RefinementOptionsClientState) {
				// This RefinementOptionsClientState is imported from Touch PDT v1_0; the Touch PDT
				// v2_0 and Desktop PDT classes with the same name follow by full name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState");
				RefinementOptionsClientStateSerializer.INSTANCE.serializeFields((RefinementOptionsClientState)value, gen, provider);
			}
			else if(value instanceof CategoryFollowOperationsClientState) {
				// The tag is
				// "Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.CategoryFollowInterface.v1_0#CategoryFollowOperationsClientState");
				CategoryFollowOperationsClientStateSerializer.INSTANCE.serializeFields((CategoryFollowOperationsClientState)value, gen, provider);
			}
			else if(value instanceof PlaybackMetricsOperationsClientState) {
				// The tag is "Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SyraZo.v1_0#PlaybackMetricsOperationsClientState");
				PlaybackMetricsOperationsClientStateSerializer.INSTANCE.serializeFields((PlaybackMetricsOperationsClientState)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState) {
				// Touch PDT v2_0 RefinementOptionsClientState; its tag differs from the imported
				// v1_0 class only in the version segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#RefinementOptionsClientState");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientStateSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.RefinementOptionsClientState)value, gen, provider);
			}
			else if(value instanceof SavesLastSyncTimeClientState) {
				// The tag is "Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.SaveInterface.v1_0#SavesLastSyncTimeClientState");
				SavesLastSyncTimeClientStateSerializer.INSTANCE.serializeFields((SavesLastSyncTimeClientState)value, gen, provider);
			}
			else if(value instanceof BiteBookmarkOperationsClientState) {
				// The tag is
				// "Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.BiteBookmarkInterface.v1_0#BiteBookmarkOperationsClientState");
				BiteBookmarkOperationsClientStateSerializer.INSTANCE.serializeFields((BiteBookmarkOperationsClientState)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState) {
				// Desktop PDT RefinementOptionsClientState, the last specific client-state branch
				// before the generic one.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#RefinementOptionsClientState");
				Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientStateSerializer.INSTANCE.serializeFields((Podcast.Desktop.PodcastDetailTemplateInterface.v1_0.RefinementOptionsClientState)value, gen, provider);
			}
			else if(value instanceof ClientState) {
				// ClientState resolves to this package. It comes after every client-state branch
				// above, so only values that fail all of them are tagged
				// "ZalleDor.v1_0#ClientState".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#ClientState");
				ClientStateSerializer.INSTANCE.serializeFields((ClientState)value, gen, provider);
			}
			else if(value instanceof DeviceIdentity) {
				// DeviceIdentity sits after the Identity test; any value that passes that test is
				// tagged there and does not reach this branch.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#DeviceIdentity");
				DeviceIdentitySerializer.INSTANCE.serializeFields((DeviceIdentity)value, gen, provider);
			}
			else if(value instanceof ApplicationIdentity) {
				// ApplicationIdentity sits after the Identity test, under the same rule: values
				// that pass it stop there first.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#ApplicationIdentity");
				ApplicationIdentitySerializer.INSTANCE.serializeFields((ApplicationIdentity)value, gen, provider);
			}
			else if(value instanceof MultiThreadedQueue) {
				// Tested before the Queue branch, so a value that passes both is tagged
				// MultiThreadedQueue.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#MultiThreadedQueue");
				MultiThreadedQueueSerializer.INSTANCE.serializeFields((MultiThreadedQueue)value, gen, provider);
			}
			else if(value instanceof SingleThreadedQueue) {
				// Also tested before Queue, with the same first-match rule.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#SingleThreadedQueue");
				SingleThreadedQueueSerializer.INSTANCE.serializeFields((SingleThreadedQueue)value, gen, provider);
			}
			else if(value instanceof Queue) {
				// Queue is not imported from java.util, so it resolves to this package's Queue.
				// Only values that fail both threaded-queue tests above receive the tag
				// "ZalleDor.v1_0#Queue".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#Queue");
				QueueSerializer.INSTANCE.serializeFields((Queue)value, gen, provider);
			}
			else if(value instanceof FeaturedItemWriteCacheElement) {
				// This FeaturedItemWriteCacheElement is imported from Desktop PDT. Six classes
				// with the same name, from Desktop Latest, Touch Detail, Touch PDT v1_0, Touch PDT
				// v2_0, Touch Latest v2_0 and Touch Latest v1_0, follow by full name; all of them
				// come before the generic WriteCacheElement test.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
				FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement) {
				// Desktop Latest FeaturedItemWriteCacheElement; its tag begins
				// "Podcast.Desktop.LatestTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Desktop.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
				Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Desktop.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement) {
				// Touch Detail FeaturedItemWriteCacheElement; its tag begins
				// "Podcast.Touch.DetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.DetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
				Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Touch.DetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof JumpBackInWriteCacheElement) {
				// Also placed before the generic WriteCacheElement test, so a value that passes
				// both keeps the JumpBackIn tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.JumpBackInInterface.v1_0#JumpBackInWriteCacheElement");
				JumpBackInWriteCacheElementSerializer.INSTANCE.serializeFields((JumpBackInWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement) {
				// Touch PDT v1_0 FeaturedItemWriteCacheElement; its tag begins
				// "Podcast.Touch.PodcastDetailTemplateInterface.v1_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v1_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement) {
				// Touch PDT v2_0 FeaturedItemWriteCacheElement; its tag differs from the previous
				// branch only in the version segment.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PodcastDetailTemplateInterface.v2_0#FeaturedItemWriteCacheElement");
				Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Touch.PodcastDetailTemplateInterface.v2_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement) {
				// Touch Latest v2_0 FeaturedItemWriteCacheElement; its tag begins
				// "Podcast.Touch.LatestTemplateInterface.v2_0#".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v2_0#FeaturedItemWriteCacheElement");
				Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v2_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement) {
				// Touch Latest v1_0 FeaturedItemWriteCacheElement, the last of the seven classes
				// with that name.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.LatestTemplateInterface.v1_0#FeaturedItemWriteCacheElement");
				Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElementSerializer.INSTANCE.serializeFields((Podcast.Touch.LatestTemplateInterface.v1_0.FeaturedItemWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof PTCWriteCacheElement) {
				// Also placed before the generic WriteCacheElement test, so a value that passes
				// both keeps the PTC tag.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("Podcast.Touch.PTCTemplateInterface.v1_0#PTCWriteCacheElement");
				PTCWriteCacheElementSerializer.INSTANCE.serializeFields((PTCWriteCacheElement)value, gen, provider);
			}
			else if(value instanceof WriteCacheElement) {
				// The LanleRix WriteCacheElement test comes after every specific write-cache
				// branch, so only values that fail all of them are tagged
				// "LanleRix.v1_0#WriteCacheElement".
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("LanleRix.v1_0#WriteCacheElement");
				WriteCacheElementSerializer.INSTANCE.serializeFields((WriteCacheElement)value, gen, provider);
			}
			else if(value instanceof RequestIdentity) {
				// Last test of the chain. RequestIdentity sits after the Identity test, so any
				// value that passes that test is tagged there first; this branch runs only after
				// every earlier test has failed.
				gen.writeStartObject();
				gen.writeFieldName("__type");
				gen.writeString("ZalleDor.v1_0#RequestIdentity");
				RequestIdentitySerializer.INSTANCE.serializeFields((RequestIdentity)value, gen, provider);
			}
			else {
				// Fallback for a non-null value that passed no test. It opens the object but
				// writes no "__type" key before calling this class's own serializeFields.
				gen.writeStartObject();
				// That method always throws UnsupportedOperationException. The exception leaves
				// serialize with "{" already written, so the shared writeEndObject below is never
				// reached for such a value.
				serializeFields(value, gen, provider);
			}
			// Single close for every matched branch. It runs only when the chosen serializeFields
			// returns normally, so an exception from a delegated serializer also leaves the object
			// open.
			gen.writeEndObject();
		}
		else {
			// A null value produces the JSON literal null instead of an object; no tag or fields
			// are written.
			gen.writeNull();
		}
	}
	
	/**
	 * Public so it matches the serializeFields entry point that the delegated serializers offer.
	 * Here it is reached only by the fallback branch, and calling it directly fails just the same.
	 */
	public void serializeFields(SOAObject value, JsonGenerator gen, SerializerProvider provider) throws IOException {
		// Always throws, whatever the arguments, so no JSON fields are ever written for a value
		// whose concrete type has no branch in the chain.
		throw new UnsupportedOperationException("Serialization for abstract type not supported");
	}
}
