/*
 * Backs a RecyclerView of collapsible sections built from three parallel string arrays chosen by
 * the dropdown type: titles, paragraph texts and names. Rows start as section headers only.
 * Tapping a header inserts its paragraph row right below it, or removes that row, and on expand
 * reports the section's name to the listener. One row list decides both view types and positions,
 * so each insert or removal shifts every later row.
 */
package com.wellara.sharedlibrary.dropdown;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.dialog.DropdownDialog;
import com.wellara.sharedlibrary.viewholders.ParagraphViewHolder;
import com.wellara.sharedlibrary.viewholders.SectionViewHolder;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DropdownAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final String logTag = getClass().getSimpleName();
    /**
     * Pairs each section title with its paragraph; on click, the text is looked up here by title.
     */
    private List<Map.Entry<String, String>> sectionEntries = new ArrayList<>();
    /**
     * Key 0 marks a section header and key 1 an expanded paragraph; the value is the text shown.
     */
    private List<Map.Entry<Integer, String>> rowEntries = new ArrayList<>();
    private Context context;
    private SelectionListener listener;
    private String[] names;

    public DropdownAdapter(Context context, SelectionListener listener, DropdownDialog.DropdownType type) {
        this.context = context;
        this.listener = listener;
        String[] sections = context.getResources().getStringArray(type.getSectionsRes());
        String[] paragraphs = context.getResources().getStringArray(type.getParagraphsRes());
        names = context.getResources().getStringArray(type.getNamesRes());
        // Mismatched array lengths are only logged; no rows are built, so the list shows empty.
        if (sections.length != paragraphs.length) {
            Log.e(logTag, "The array length of sections do not match paragraphs, sections length = " +
                    sections.length + ", paragraphs length = " + paragraphs.length);
        } else if (sections.length != names.length) {
            Log.e(logTag, "The array length of sections do not match names, sections length = " +
                    sections.length + ", names length = " + names.length);
        } else {
            for (int i = 0; i < sections.length; i++) {
                sectionEntries.add(new AbstractMap.SimpleEntry<>(sections[i], paragraphs[i]));
                rowEntries.add(new AbstractMap.SimpleEntry<Integer, String>(0, sections[i]));
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Out-of-range positions give -1, which lets onBindViewHolder probe position + 1 past the
        // last row without an exception.
        return position >= 0 && position < rowEntries.size() ? rowEntries.get(position).getKey() : -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                holder = new SectionViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dropdown_list_section_item_row, parent, false));
                break;
            case 1:
                holder = new ParagraphViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.dropdown_list_paragraph_item_row, parent, false));
                break;
            default:
        }
        // Any view type other than 0 or 1 yields null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView label = null;
        switch (getItemViewType(position)) {
            case 0:
                final SectionViewHolder holder = (SectionViewHolder) viewHolder;
                label = holder.getSectionText();
                // Recycled holders keep old state, so expansion is reset at bind from whether a
                // paragraph row follows this header; for the last row the probe reads -1 and the
                // header shows collapsed.
                setSectionExpanded(holder, getItemViewType(position + 1) == 1);
                holder.getSectionContainer().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SdkBootstrap.getAppComponent().getSoundPlayer()
                                .playSound(MusicSoundPlayer.SoundIds.clickSound);
                        // The state is toggled first, so the selected check below reflects the new
                        // choice.
                        setSectionExpanded(holder, !holder.getSectionContainer().isSelected());
                        // Read at click time rather than using the bound position, because rows
                        // inserted or removed above since binding shift this header.
                        int index = holder.getAdapterPosition();
                        String value = rowEntries.get(index).getValue();
                        String paragraph = null;
                        for (Map.Entry<String, String> entry : sectionEntries) {
                            // Scans the whole list and keeps the last match, so with duplicate
                            // titles the last paragraph wins; with no match, only the header's
                            // selected state and tint change.
                            paragraph = entry.getKey().equals(value) ? entry.getValue() : paragraph;
                        }
                        if (paragraph != null) {
                            if (holder.getSectionContainer().isSelected()) {
                                rowEntries.add(index + 1, new AbstractMap.SimpleEntry<Integer, String>(
                                        1, paragraph));
                                notifyItemInserted(index + 1);
                                if (listener != null) {
                                    // Example: with rows header A, header B, paragraph B, header
                                    // C, expanding C at index 3 counts three headers up to index
                                    // 3, so the section index is 2 and names[2] is reported.
                                    listener.onItemSelected(names[sectionIndexOf(rowEntries, index)]);
                                }
                            } else {
                                // Collapsing removes the row right after the header; paragraph
                                // rows are only ever inserted at that spot by the branch above.
                                rowEntries.remove(index + 1);
                                notifyItemRemoved(index + 1);
                            }
                        }
                    }
                });
                break;
            case 1:
                ParagraphViewHolder paragraphViewHolder = (ParagraphViewHolder) viewHolder;
                label = paragraphViewHolder.getParagraphText();
                break;
            default:
        }
        if (label != null) {
            label.setText(rowEntries.get(position).getValue());
        }
    }

    @Override
    public int getItemCount() {
        return rowEntries.size();
    }

    // Counts the section rows up to the given position, giving the index into the names array.
    private int sectionIndexOf(List<Map.Entry<Integer, String>> list, int position) {
        int index = -1;
        for (int i = 0; i <= position; i++) {
            // Counts headers from row 0 through position inclusive, starting from -1, so the first
            // header maps to 0.
            index = list.get(i).getKey() == 0 ? ++index : index;
        }
        return index;
    }

    private void setSectionExpanded(SectionViewHolder holder, boolean expanded) {
        holder.getSectionContainer().setSelected(expanded);
        // Selected state and icon tint change together, so the header's look follows its expanded
        // state.
        holder.getDropdownIcon().getDrawable().setColorFilter(ContextCompat.getColor(context, expanded ?
                R.color.dropdown_list_section_dropdown_icon_tint_selected :
                R.color.dropdown_list_section_dropdown_icon_tint_normal),
                PorterDuff.Mode.SRC_ATOP);
    }

    public interface SelectionListener {
        void onItemSelected(String name);
    }
}
