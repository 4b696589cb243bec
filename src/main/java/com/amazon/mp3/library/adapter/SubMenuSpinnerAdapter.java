/*
 * Feeds a Spinner with a flat list that mixes items of type T with header rows that cannot be
 * selected. addSection appends a wrapped header, when one is given, followed by its items, so
 * positions interleave headers and items in call order. getView and getDropDownView both check
 * whether a row is a header and build it from the header layout or an item layout, reusing the
 * convertView when it has the needed text view. Row text comes from getTextForHeader and
 * getTextForItem, which subclasses can override.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mp4.R;

import java.util.Collection;

/**
 * Extends ArrayAdapter of Object so header wrappers and items of type T can share one backing
 * list.
 */
public class SubMenuSpinnerAdapter<T> extends ArrayAdapter<Object> {
  private int mItemLayoutId;
  private int mDropdownItemLayoutId;
  private int mItemViewId;
  private int mSubmenuHeaderLayoutId;
  private int mSubmenuHeaderViewId;

  /**
   * Wrapping headers lets rows be told apart by type even when a header object has the same class
   * as the items.
   */
  private static class SubmenuHeader {
    private Object mData;

    public SubmenuHeader(Object data) {
      mData = data;
    }
  }

  public SubMenuSpinnerAdapter(Context context,
                               int itemLayoutId,
                               int dropdownItemLayoutId,
                               int itemViewId,
                               int submenuHeaderLayoutId,
                               int submenuHeaderViewId)
  {
    super(context, itemLayoutId, itemViewId);
    // Dropdown rows use their own layout; closed spinner rows use itemLayoutId.
    setDropDownViewResource(dropdownItemLayoutId);
    mItemLayoutId = itemLayoutId;
    mDropdownItemLayoutId = dropdownItemLayoutId;
    mItemViewId = itemViewId;
    mSubmenuHeaderLayoutId = submenuHeaderLayoutId;
    mSubmenuHeaderViewId = submenuHeaderViewId;
  }

  public void addSection(Object header, Collection<T> items) {
    // A null header adds the items with no heading row.
    if(header != null) {
            add(new SubmenuHeader(header));
    }
    addAll(items);
  }

  @Override
  public View getDropDownView(int position, View convertView, ViewGroup parent) {
    View view;
    Object item = getItem(position);
    if(item instanceof SubmenuHeader) {
      view = getSubmenuView(((SubmenuHeader) item).mData, convertView, parent);
    }
    else {
      view = getItemView((T)item, convertView, parent, mDropdownItemLayoutId);
    }

    int topPadding = 0;
    int bottomPadding = 0;

    // Only the first and last dropdown rows get the extra vertical padding; with three rows, row 0
    // gets top padding, row 2 gets bottom padding and row 1 gets none. With a single row, only top
    // padding is applied because of the else-if.
    if(position == 0) {
            topPadding = view.getResources().getDimensionPixelSize(R.dimen.refinement_spinner_vertical_padding);
    }
    else if (position == getCount() - 1) {
            bottomPadding = view.getResources().getDimensionPixelSize(R.dimen.refinement_spinner_vertical_padding);
    }

    // Top and bottom are reset on every call, which clears padding a recycled view kept from an
    // edge position.
    view.setPadding(view.getPaddingLeft(), topPadding,
                    view.getPaddingRight(), bottomPadding);

    return view;
  }

  protected String getTextForHeader(Object data) {
          return data.toString();
  }

  protected String getTextForItem(T data) {
          return data.toString();
  }

  /**
   * Reuse depends only on finding mItemViewId in the convertView, so a view inflated from either
   * item layout can be reused as long as it has that id.
   */
  private View getItemView(T data, View convertView, ViewGroup parent, int layoutId) {
          View view = convertView;
          String text = getTextForItem(data);

          // try to reuse the given view
          if(view != null) {
                  TextView textView = (TextView)view.findViewById(mItemViewId);
                  // A recycled header row lacking the item text id lands here and is replaced by a
                  // freshly inflated view.
                  if(textView == null) {
                          // we need to inflate a new view
                          view = null;
                  } else {
                          // view can be reused, update data
                          textView.setText(text);
                  }
          }

          if(view == null) {
                  // create a new view
                  view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
                  TextView textView = (TextView)view.findViewById(mItemViewId);
                  textView.setText(text);
          }

          return view;
  }

  private View getSubmenuView(Object data, View convertView, ViewGroup parent) {
          View view = convertView;
          String text = getTextForHeader(data);

          // Mirrors getItemView but checks for the header text id and always inflates the header
          // layout.
          if(view != null) {
                  TextView textView = (TextView)view.findViewById(mSubmenuHeaderViewId);
                  if(textView == null) {
                          // we need to inflate a new view
                          view = null;
                  } else {
                          // view can be reused, update data
                          textView.setText(text);
                  }
          }

          if(view == null) {
                  // create a new view
                  view = LayoutInflater.from(getContext()).inflate(mSubmenuHeaderLayoutId, parent, false);
                  TextView textView = (TextView)view.findViewById(mSubmenuHeaderViewId);
                  textView.setText(text);
          }

          return view;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Object item = getItem(position);
    View view;

    if(item instanceof SubmenuHeader) {
      view = getSubmenuView(((SubmenuHeader) item).mData, convertView, parent);
    }
    else {
      view = getItemView((T)item, convertView, parent, mItemLayoutId);
    }

    return view;
  }

  @Override
  public boolean isEnabled(int position) {
    // Headers are not selectable; every other row is.
    return !(getItem(position) instanceof SubmenuHeader);
  }
}
