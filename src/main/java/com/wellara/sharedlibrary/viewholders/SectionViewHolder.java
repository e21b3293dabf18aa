/*
 * Caches the three child views of a RecyclerView section row (its container, text and dropdown
 * icon), each found by id once when the holder is built. An adapter can then bind or restyle them
 * through the getters without repeated lookups. A getter returns null if the inflated layout has
 * no view with that id.
 */
package com.wellara.sharedlibrary.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;

public class SectionViewHolder extends RecyclerView.ViewHolder {
    private View sectionContainer;
    private TextView sectionText;
    private ImageView dropdownIcon;

    public SectionViewHolder(View itemView) {
        super(itemView);
        sectionContainer = itemView.findViewById(R.id.section_container);
        sectionText = itemView.findViewById(R.id.section_text);
        dropdownIcon = itemView.findViewById(R.id.dropdown_icon);
    }

    public View getSectionContainer() {
        return sectionContainer;
    }

    public TextView getSectionText() {
        return sectionText;
    }

    public ImageView getDropdownIcon() {
        return dropdownIcon;
    }
}
