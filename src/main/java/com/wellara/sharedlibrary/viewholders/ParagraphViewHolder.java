/*
 * Holds a RecyclerView row's paragraph TextView, found by id once when the holder is built, so
 * binding code reuses the reference without searching the view tree again.
 */
package com.wellara.sharedlibrary.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.wellara.sharedlibrary.R;

public class ParagraphViewHolder extends RecyclerView.ViewHolder {
    private TextView paragraphText;

    public ParagraphViewHolder(View itemView) {
        super(itemView);
        paragraphText = itemView.findViewById(R.id.paragraph_text);
    }

    public TextView getParagraphText() {
        return paragraphText;
    }
}
