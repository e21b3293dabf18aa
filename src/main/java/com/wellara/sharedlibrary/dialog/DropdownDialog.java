/*
 * Shows a scrolling list for one DropdownType, whose resource ids drive the header and are handed
 * to the DropdownAdapter. The type chosen in the constructor also picks which analytics event a
 * selected item is logged under. inflateLayout wires the RecyclerView with spacing by row view
 * type and hooks the exit button to dismiss. It also registers the dropdown_list panel, so touches
 * outside it close the dialog.
 */
package com.wellara.sharedlibrary.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;
import com.wellara.sharedlibrary.SdkBootstrap;
import com.wellara.sharedlibrary.dropdown.DropdownAdapter;
import com.wellara.sharedlibrary.callback.Callback;
import com.wellara.sharedlibrary.controllers.MusicSoundPlayer;
import com.wellara.sharedlibrary.utils.AnalyticsUtils;
import com.wellara.sharedlibrary.utils.DimenUtils;

public class DropdownDialog extends BaseDialog {
    /**
     * The constructor overwrites this default before inflation reads it.
     */
    private DropdownType type = DropdownType.TPS;

    private DropdownAdapter.SelectionListener adapterListener = new DropdownAdapter.SelectionListener() {
        @Override
        public void onItemSelected(String res) {
            // Only logs the selection through AnalyticsUtils; nothing here changes the dialog.
            switch (type) {
                case FAQ:
                    AnalyticsUtils.logQuestionClicked(res);
                    break;
                case TPS:
                    AnalyticsUtils.logTpsLibraryClicked(res);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public BaseDialog build() {
        return inflateLayout();
    }

    public DropdownDialog(Context context, Callback callback, DropdownType type) {
        super(context, callback);
        this.type = type;
    }

    public DropdownDialog inflateLayout() {
        View v = inflate(getContext(), R.layout.dropdown_list, (ViewGroup) getRootView());
        TextView headerText = v.findViewById(R.id.header_text);
        headerText.setText(type.getHeaderRes());

        final int sectionSpacing = DimenUtils.getDimenPixelSize(getContext(),
                R.dimen.dropdown_list_list_section_spacing);

        final int paragraphSpacing = DimenUtils.getDimenPixelSize(getContext(),
                R.dimen.dropdown_list_list_paragraph_spacing);

        RecyclerView recyclerView = v.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new DropdownAdapter(getContext(), adapterListener, type));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);

                // Offsets are worked out per child from the view type its adapter reports, so
                // these cases must match the adapter's types.
                int position = parent.getChildAdapterPosition(view);
                int viewType = parent.getAdapter().getItemViewType(position);

                // Spacing depends on the row's view type
                switch (viewType) {
                    // Type 0 rows get sectionSpacing below; the first row also gets it above, so
                    // the list starts with a gap.
                    case 0:
                        if (position == 0) {
                            outRect.top = sectionSpacing;
                        }

                        outRect.bottom = sectionSpacing;
                        break;
                    case 1:
                        // A type 1 row's top cancels part of the previous row's bottom
                        // sectionSpacing, so the gap between them totals paragraphSpacing; for
                        // example, section 24 px and paragraph 8 px give top -16, and 24 - 16 = 8.
                        // The top is negative whenever paragraphSpacing is the smaller value.
                        outRect.top = paragraphSpacing - sectionSpacing;
                        outRect.bottom = sectionSpacing;
                        break;
                    // Any other view type gets no extra offset.
                    default:
                        break;
                }
            }
        });

        v.findViewById(R.id.exit_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a running fade-out blocks the exit button, not a fade-in, so it can dismiss
                // while the dialog is still appearing.
                if (!hiding) {
                    SdkBootstrap.getAppComponent().getSoundPlayer().playSound(MusicSoundPlayer.SoundIds.clickSound);
                    dismiss();
                }
            }
        });

        addDialogView(v.findViewById(R.id.dropdown_list));
        return this;
    }

    /**
     * Per-type resource ids for the header string and the sections, paragraphs and names arrays;
     * this class reads only the header directly and passes the type itself to the adapter.
     */
    public enum DropdownType {
        FAQ(R.string.faq_header,
                R.array.faq_sections,
                R.array.faq_paragraphs,
                R.array.faq_names),
        TPS(R.string.tps_header,
                R.array.tps_sections,
                R.array.tps_paragraphs,
                R.array.tps_names);

        private int headerRes;
        private int sectionsRes;
        private int paragraphsRes;
        private int namesRes;

        DropdownType(int headerRes, int sectionsRes, int paragraphsRes, int namesRes) {
            this.headerRes = headerRes;
            this.sectionsRes = sectionsRes;
            this.paragraphsRes = paragraphsRes;
            this.namesRes = namesRes;
        }

        public int getHeaderRes() {
            return headerRes;
        }

        public int getSectionsRes() {
            return sectionsRes;
        }

        public int getParagraphsRes() {
            return paragraphsRes;
        }

        public int getNamesRes() {
            return namesRes;
        }
    }
}
