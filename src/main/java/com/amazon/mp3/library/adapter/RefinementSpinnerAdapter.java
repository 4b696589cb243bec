/*
 * Shows refinements in a spinner, grouped under optional section headers. addSection appends an
 * optional header and then its refinements, so the adapter's list mixes SubmenuHeader wrappers and
 * Refinement objects. getView and getDropDownView check each item's type to choose the header or
 * the item layout, and isEnabled makes the headers unselectable.
 */
package com.amazon.mp3.library.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.amazon.mp4.R;
import com.amazon.music.browse.Refinement;

import java.util.Collection;

/**
 * An adapter for use by spinners that will display a set of refinement items in a spinner.
 */
public class RefinementSpinnerAdapter extends ArrayAdapter<Object> {
    // An object that is only created to denote a header item in the adapter
    private static class SubmenuHeader {
        /**
         * The caller's header object; getTextForHeader turns it into the displayed text.
         */
        private Object mData;
        public SubmenuHeader(Object data) {
            mData = data;
        }
    }

    private int mItemLayoutId;
    private int mDropdownItemLayoutId;
    /**
     * TextView id that both item layouts must contain; it is also passed to the ArrayAdapter base.
     */
    private int mItemViewId;
    private int mSubmenuHeaderLayoutId;
    private int mSubmenuHeaderViewId;


    public RefinementSpinnerAdapter(Context context, int resource, int dropdownResource, int itemViewId, int headerResource, int headerViewId) {
        // The base adapter gets the item and dropdown resources as well, but both view methods are
        // overridden and inflate through the stored ids.
        super(context, resource, itemViewId);
        setDropDownViewResource(dropdownResource);

        mItemLayoutId = resource;
        mDropdownItemLayoutId = dropdownResource;
        mItemViewId = itemViewId;
        mSubmenuHeaderLayoutId = headerResource;
        mSubmenuHeaderViewId = headerViewId;
    }


    /**
     * convertView is reused only if it holds a TextView with mItemViewId. For example, a recycled
     * header row whose text id differs has no such view, so view is reset to null and layoutId is
     * inflated fresh.
     */
    private View getItemView(Refinement refinement, View convertView, ViewGroup parent, int layoutId) {
        String text = getTextForItem(refinement);

        View view = null;
        TextView textView = null;
        if (convertView != null) {
            view = convertView;
            textView = (TextView)view.findViewById(mItemViewId);
            if (textView != null) {
                textView.setText(text);
            } else {
                view = null;
            }
        }

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(layoutId, parent, false);
            textView = (TextView)view.findViewById(mItemViewId);
            // A freshly inflated layout without mItemViewId would throw a NullPointerException
            // here, so each item layout must include it.
            textView.setText(text);
        }
        return view;
    }


    /**
     * Same reuse rule as getItemView, but checked against mSubmenuHeaderViewId and inflated from
     * the header layout.
     */
    private View getSubmenuView(Object header, View convertView, ViewGroup parent) {
        String text = getTextForHeader(header);

        View view = null;
        TextView textView = null;
        if (convertView != null) {
            view = convertView;
            textView = (TextView)view.findViewById(mSubmenuHeaderViewId);
            if (textView != null) {
                textView.setText(text);
            } else {
                view = null;
            }
        }

        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(mSubmenuHeaderLayoutId, parent, false);
            textView = (TextView)view.findViewById(mSubmenuHeaderViewId);
            textView.setText(text);
        }
        return view;
    }


    /**
     * With a null header, only the items are appended. For example, addSection("Sort", [A, B]) on
     * an empty adapter puts the header at 0, A at 1 and B at 2.
     */
    public void addSection(Object header, Collection<Refinement> items) {
        if (header != null) {
            add(new SubmenuHeader(header));
        }
        addAll(items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        View view;
        if (item instanceof SubmenuHeader) {
            view = getSubmenuView(((SubmenuHeader)item).mData, convertView, parent);
        } else {
            view = getItemView((Refinement)item, convertView, parent, mDropdownItemLayoutId);
        }

        // Only the first row gets top padding and only the last row gets bottom padding; every
        // other row is set to zero, which also clears padding a recycled view carried. With a
        // single row, the else-if gives it top padding only.
        int pt = 0;
        int pb = 0;
        if (position == 0) {
            pt = view.getResources().getDimensionPixelSize(R.dimen.refinement_spinner_vertical_padding);
        } else if (position == getCount() - 1) {
            pb = view.getResources().getDimensionPixelSize(R.dimen.refinement_spinner_vertical_padding);
        }
        view.setPadding(view.getPaddingLeft(), pt, view.getPaddingRight(), pb);
        return view;
    }

    protected String getTextForHeader(Object header) {
        // Never sees null, because addSection wraps only non-null headers.
        return header.toString();
    }

    protected String getTextForItem(Refinement refinement) {
        return refinement.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The closed spinner uses mItemLayoutId, while the open list uses the dropdown layout.
        Object item = getItem(position);
        if (item instanceof SubmenuHeader) {
            return getSubmenuView(((SubmenuHeader)item).mData, convertView, parent);
        } else {
            return getItemView((Refinement)item, convertView, parent, mItemLayoutId);
        }
    }

    /**
     * Override so that Submenu headers are disabled.
     */
    @Override
    public boolean isEnabled(int position) {
        // Refinement rows stay selectable, and header rows act only as labels.
        Object item = getItem(position);
        return !(item instanceof SubmenuHeader);
    }
}
