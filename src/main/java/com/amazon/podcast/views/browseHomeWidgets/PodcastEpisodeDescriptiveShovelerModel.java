/*
 * Holds the data for one episode descriptive shoveler: its row item models, its title, and its
 * see-more text and URI.
 */
package com.amazon.podcast.views.browseHomeWidgets;

import com.amazon.music.views.library.models.base.BaseViewContainerModel;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.amazon.podcast.views.episodeRowItemsListView.EpisodeRowItemModel;

import java.util.Collections;
import java.util.List;

public final class PodcastEpisodeDescriptiveShovelerModel extends BaseViewContainerModel<BaseViewModel> {


  /**
   * The same list given to the superclass, kept so it can be returned with its row item type.
   */
  private List<EpisodeRowItemModel> models;

  private String title;

  private String seeMoreText;

  private String seeMoreUri;

  public PodcastEpisodeDescriptiveShovelerModel(final String viewReferenceId, final List<EpisodeRowItemModel> models, final int totalItems, final List otherTemplateModels, final String title, final String seeMoreText, final String seeMoreUri) {
    super(viewReferenceId, models, totalItems, otherTemplateModels);
    this.models = models;
    this.title = title;
    this.seeMoreText = seeMoreText;
    this.seeMoreUri = seeMoreUri;
  }

  public List<EpisodeRowItemModel> getEpisodeRowItemModels() {
    return this.models;
  }

  /**
   * Returns an empty list even though the row models go to the superclass; the binder reads rows
   * through getEpisodeRowItemModels.
   */
  @Override
  public List<BaseViewModel> getModels() {
    return Collections.emptyList();
  }

  public String getSeeMoreText() {
    return this.seeMoreText;
  }

  public String getSeeMoreUri() {
    return this.seeMoreUri;
  }

  public String getTitle() {
    return this.title;
  }

}
