/*
 * Shows recharge options as selectable cards, with one selected at a time, tracked in a boolean
 * array parallel to the item list. Binding fills in price and remark texts, enlarges the selected
 * card with a short scale animation and clears the animation on the others. A tap on an unselected
 * card reports its position and cost to OnCostSelectedListener, moves the selection there and
 * rebinds every row. onViewAttachedToWindow replays the enlargement for a selected card whenever
 * its view is attached again.
 */
package com.fensarel.safeguard.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensarel.safeguard.R;
import com.fensarel.safeguard.app.net.bean.RechargeBean;

import java.util.List;

public class RechargeAdapter extends RecyclerView.Adapter<RechargeAdapter.RechargeViewHolder> {

  private Context context;
  private List<RechargeBean.RechargeItem> items;
  /**
   * One flag per item; after initSelection or a click at most one flag is true.
   */
  private boolean[] selected;
  private OnCostSelectedListener listener;
  /**
   * Rebuilt on every bind and shared by all rows, so onViewAttachedToWindow plays whichever set
   * was built last.
   */
  private AnimationSet selectedAnimation;

  public RechargeAdapter(Context context, List<RechargeBean.RechargeItem> items) {
    this.context = context;
    this.items = items;
    initSelection();
  }

  /**
   * Trailing zeros and then a bare trailing dot are removed only when a dot appears after the
   * first character: "12.50" becomes "12.5", "10.00" becomes "10." and then "10", while "100" and
   * ".50" come back unchanged.
   */
  public static String trimTrailingZeros(String value) {
    if (value.indexOf(".") > 0) {
      value = value.replaceAll("0+?$", "");
      value = value.replaceAll("[.]$", "");
    }
    return value;
  }

  private void initSelection() {
    selected = new boolean[items.size()];
    clearSelection();
    // With an empty list no card is preselected; otherwise the first card is.
    if (selected.length > 0) {
      selected[0] = true;
    }
  }

  private void onItemClicked(int position, RechargeBean.RechargeItem item, View v) {
    // Tapping the card that is already selected does nothing, and with no listener set the
    // selection does not move either, because the update happens inside the listener check.
    if (!selected[position]) {
      if (listener != null) {
        listener.onCostSelected(position, item.getCost());
        clearSelection();
        selected[position] = true;
        // A full refresh is needed because both the previously selected row and the newly selected
        // row must be rebound to clear or start their animation.
        notifyDataSetChanged();
      }
    }
  }

  private void clearSelection() {
    for (int i = 0; i < items.size(); i++) {
      selected[i] = false;
    }
  }

  public void setListener(OnCostSelectedListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public void onBindViewHolder(RechargeViewHolder holder, int position) {
    RechargeBean.RechargeItem item = items.get(position);
    // Every occurrence of string resource R.string.ap is removed from the item name before the
    // name becomes the title.
    String title = item.getName().replace(context.getResources().getString(R.string.ap), "");
    holder.titleText.setText(title);
    holder.symbolText.setText(item.getSymbol());
    holder.costText.setText(trimTrailingZeros(item.getCost()));
    holder.discountText.setText(item.getDiscRemark());
    // The discount remark is drawn struck through.
    holder.discountText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

    boolean hasSaveRemark = !TextUtils.isEmpty(item.getSaveRemark());
    if (hasSaveRemark) {
      holder.saveText.setVisibility(View.VISIBLE);
      holder.saveText.setText(item.getSaveRemark());
    } else {
      holder.saveText.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(item.getRemark())) {
      holder.remarkText.setVisibility(View.VISIBLE);
      holder.remarkText.setText(item.getRemark());
    } else {
      holder.remarkText.setVisibility(View.GONE);
    }

    selectedAnimation = new AnimationSet(true);
    // Scales from 1 to 1.19 in both directions around a pivot at the card's horizontal centre and
    // bottom edge over 100 ms; fillAfter keeps the card at 1.19 after the animation ends instead
    // of snapping back.
    ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.19f, 1f, 1.19f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1.0f);
    scaleAnimation.setDuration(100);
    selectedAnimation.addAnimation(scaleAnimation);
    selectedAnimation.setFillAfter(true);
    if (selected[position]) {
      holder.container.startAnimation(selectedAnimation);
    } else {
      // clearAnimation drops the held scale, so a recycled holder that last showed a selected card
      // returns to normal size.
      holder.container.clearAnimation();
    }

    holder.clickArea.setOnClickListener(v -> onItemClicked(position, item, v));
    // The markers show only on the first and last rows, so a single-item list shows both.
    holder.firstMarker.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
    holder.lastMarker.setVisibility(position == items.size() - 1 ? View.VISIBLE : View.GONE);
  }

  @Override
  public RechargeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.as, parent, false);
    return new RechargeViewHolder(view);
  }

  @Override
  public void onViewAttachedToWindow(RechargeViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    int position = holder.getAdapterPosition();
    // getAdapterPosition gives NO_POSITION while the holder's item is pending an update, and such
    // holders are skipped.
    if (position != RecyclerView.NO_POSITION && selected[position]) {
      holder.container.startAnimation(selectedAnimation);
    }
  }

  class RechargeViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout container;
    LinearLayout clickArea;
    LinearLayout bonusBox;
    TextView titleText;
    TextView symbolText;
    TextView costText;
    TextView discountText;
    TextView saveText;
    TextView remarkText;
    View firstMarker;
    View lastMarker;

    public RechargeViewHolder(View itemView) {
      super(itemView);
      container = itemView.findViewById(R.id.fp);
      clickArea = itemView.findViewById(R.id.dm);
      bonusBox = itemView.findViewById(R.id.dn);
      titleText = itemView.findViewById(R.id.j1);
      symbolText = itemView.findViewById(R.id.ja);
      costText = itemView.findViewById(R.id.iq);
      discountText = itemView.findViewById(R.id.j6);
      saveText = itemView.findViewById(R.id.is);
      remarkText = itemView.findViewById(R.id.da);
      firstMarker = itemView.findViewById(R.id.de);
      lastMarker = itemView.findViewById(R.id.df);
    }
  }

  public interface OnCostSelectedListener {
    void onCostSelected(int position, String cost);
  }
}
