/*
 * Holds a DescriptiveShowcaseElementView. On each bind it first pushes in the owner id and methods
 * dispatcher given at construction, then binds the element, so the view has them when it builds
 * its adapter. A null element leaves the view as it was.
 */
package com.amazon.podcast.views.descriptiveShowcase;

import Podcast.Touch.WidgetsInterface.v1_0.DescriptiveShowcaseElement;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.podcast.MethodsDispatcher;

public class DescriptiveShowcaseElementViewHolder extends RecyclerView.ViewHolder {

  private DescriptiveShowcaseElementView view;
  private String ownerId;
  private MethodsDispatcher methodsDispatcher;

  public DescriptiveShowcaseElementViewHolder(
      DescriptiveShowcaseElementView view,
      MethodsDispatcher methodsDispatcher,
      String ownerId) {
    super(view);
    this.view = view;
    this.ownerId = ownerId;
    this.methodsDispatcher = methodsDispatcher;
  }

  public void bind(DescriptiveShowcaseElement descriptiveShowcaseElement) {
    if (descriptiveShowcaseElement == null) {
      return;
    }
    view.setMethodsDispatcher(methodsDispatcher);
    view.setOwnerId(ownerId);
    view.bind(descriptiveShowcaseElement);
  }
}
