/*
 * Shows numbered rows, each with a title and a collapsible subtitle, and keeps an expanded or
 * collapsed flag per row in a boolean array. Tapping a row's toggle button flips its flag and
 * immediately updates that holder's subtitle visibility and button image. Binding reapplies the
 * stored flag, so recycled rows show their own state, and only the first row starts expanded.
 */
package com.fensarel.safeguard.mvp.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fensarel.safeguard.R;

import java.util.List;

public class NumberedTextAdapter extends RecyclerView.Adapter<NumberedTextAdapter.NumberedViewHolder> {

  private Context context;
  private List<String> titles;
  private List<String> subtitles;
  /**
   * Sized from titles at construction time. Titles and subtitles are read at the same positions,
   * so subtitles needs at least as many entries as titles.
   */
  private boolean[] checked;

  public NumberedTextAdapter(Context context, List<String> titles, List<String> subtitles) {
    this.context = context;
    this.titles = titles;
    this.subtitles = subtitles;
    this.checked = new boolean[titles.size()];
    this.checked[0] = true;
  }

  private void toggleChecked(int position, NumberedViewHolder holder, View v) {
    checked[position] = !checked[position];
    updateCheckIcon(holder, position);
  }

  private void updateCheckIcon(NumberedViewHolder holder, int position) {
    // Expanded rows show the subtitle with drawable bg; collapsed rows remove the subtitle from
    // the layout with GONE and show drawable bf.
    if (checked[position]) {
      holder.subtitleText.setVisibility(View.VISIBLE);
      holder.toggleButton.setImageResource(R.drawable.bg);
    } else {
      holder.subtitleText.setVisibility(View.GONE);
      holder.toggleButton.setImageResource(R.drawable.bf);
    }
  }

  public NumberedViewHolder createHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.aq, parent, false);
    return new NumberedViewHolder(view);
  }

  public void bindItem(NumberedViewHolder holder, int position) {
    // The index is 1-based and zero-padded to two digits: position 0 shows "01" and position 11
    // shows "12", while position 99 widens to "100".
    holder.indexText.setText(String.format("%02d", position + 1));
    holder.titleText.setText(titles.get(position));
    holder.subtitleText.setText(subtitles.get(position));
    // The listener is replaced on every bind, so a reused holder toggles the row it currently
    // shows; the lambda keeps the position passed to this bind.
    holder.toggleButton.setOnClickListener(v -> toggleChecked(position, holder, v));
    updateCheckIcon(holder, position);
  }

  @Override
  public int getItemCount() {
    return titles.size();
  }

  @Override
  public void onBindViewHolder(NumberedViewHolder holder, int position) {
    bindItem(holder, position);
  }

  @Override
  public NumberedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  class NumberedViewHolder extends RecyclerView.ViewHolder {

    TextView indexText;
    TextView titleText;
    TextView subtitleText;
    ImageButton toggleButton;

    public NumberedViewHolder(View itemView) {
      super(itemView);
      indexText = itemView.findViewById(R.id.i5);
      titleText = itemView.findViewById(R.id.i7);
      toggleButton = itemView.findViewById(R.id.i6);
      subtitleText = itemView.findViewById(R.id.i4);
    }
  }
}
