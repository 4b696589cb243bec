/*
 * Holds the data for one compact visual shoveler: its vertical item models, its title, and its
 * see-more text and URI.
 */
package com.amazon.podcast.views.browseHomeWidgets;

import com.amazon.music.views.library.models.base.BaseViewContainerModel;
import com.amazon.music.views.library.models.base.BaseViewModel;
import com.amazon.podcast.views.verticalItemView.VerticalItemModel;

import java.util.Collections;
import java.util.List;

public class PodcastVisualShovelerCompactModel extends BaseViewContainerModel<BaseViewModel> {


  private List<VerticalItemModel> models;

  private String title;

  private String seeMoreText;

  private String seeMoreUri;

  public PodcastVisualShovelerCompactModel(final String viewReferenceId, final List<VerticalItemModel> models, final int totalItems, final List otherTemplateModels, final String title, final String seeMoreText, final String seeMoreUri) {
    super(viewReferenceId, models, totalItems, otherTemplateModels);
    this.models = models;
    this.title = title;
    this.seeMoreText = seeMoreText;
    this.seeMoreUri = seeMoreUri;
  }

  /**
   * Returns an empty list even though the item models go to the superclass; the binder reads items
   * through getVerticalItemElements.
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

  /**
   * Returns the stored list itself, the same one given to the superclass.
   */
  public List<VerticalItemModel> getVerticalItemElements() { return this.models; }
}
