/*
 * Lists Device entries in a RecyclerView, one row per device showing its IP and name, and reports
 * row taps to a single OnDeviceClickListener. The adapter is itself the click listener on every
 * row view. onClick maps the tapped view back to a position through the RecyclerView captured in
 * onAttachedToRecyclerView, so clicks are reported only while the adapter is attached and a
 * listener has been set. Binding first resets each row to the defaults its holder saved when it
 * was created, then applies the per-device name, colour and icon.
 */
package com.fensarel.safeguard.mvp.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fensarel.safeguard.R;
import com.fensarel.safeguard.mvp.model.entity.Device;

import java.util.List;

public class DeviceAdapter extends RecyclerView.Adapter<DeviceAdapter.DeviceViewHolder>
    implements View.OnClickListener {

  private Context context;
  private OnDeviceClickListener listener;
  /**
   * The caller's list is kept as given, not copied, so clearDevices empties that same list.
   */
  private List<Device> devices;
  /**
   * Holds only the most recently inflated row view, because each createHolder call overwrites it.
   */
  private View inflatedView;
  /**
   * Set while the adapter is attached and null after detach; onClick needs it to turn a tapped
   * view into a position.
   */
  private RecyclerView recyclerView;

  public DeviceAdapter(Context context, List<Device> devices) {
    this.context = context;
    this.devices = devices;
  }

  @Override
  public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    super.onAttachedToRecyclerView(recyclerView);
    this.recyclerView = recyclerView;
  }

  @Override
  public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
    super.onDetachedFromRecyclerView(recyclerView);
    this.recyclerView = null;
  }

  /**
   * The row is inflated without attaching it to the parent, since RecyclerView adds it itself, and
   * this adapter becomes its click listener.
   */
  public DeviceViewHolder createHolder(ViewGroup parent, int viewType) {
    inflatedView = LayoutInflater.from(context).inflate(R.layout.ar, parent, false);
    inflatedView.setOnClickListener(this);
    return new DeviceViewHolder(inflatedView);
  }

  public void clearDevices() {
    devices.clear();
    notifyDataSetChanged();
  }

  public void bindDevice(DeviceViewHolder holder, int position) {
    // A recycled camera row gets the layout's icon and colour back.
    Glide.with(context).clear(holder.icon);
    holder.icon.setImageDrawable(holder.defaultIcon);
    holder.nameText.setTextColor(holder.defaultColor);
    holder.ipText.setText(devices.get(position).getIp());
    // An empty name shows a fixed placeholder label; getName() must not return null here.
    if (devices.get(position).getName().isEmpty()) {
      holder.nameText.setText("未知设备");
    } else {
      // A name equal to this fixed string gets icon R.mipmap.a4 through Glide; on API 23 and later
      // the name also turns colour R.color.cl, while older versions keep the default colour
      // restored above.
      if (devices.get(position).getName().equals("疑是摄像头")) {
        Glide.with(context).load(R.mipmap.a4).into(holder.icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          holder.nameText.setTextColor(context.getColor(R.color.cl));
        }
      }
      holder.nameText.setText(devices.get(position).getName());
    }
  }

  public void setListener(OnDeviceClickListener listener) {
    this.listener = listener;
  }

  @Override
  public int getItemCount() {
    return devices.size();
  }

  @Override
  public void onBindViewHolder(DeviceViewHolder holder, int position) {
    bindDevice(holder, position);
  }

  @Override
  public void onClick(View v) {
    if (recyclerView != null && listener != null) {
      int position = recyclerView.getChildAdapterPosition(v);
      // getChildAdapterPosition returns NO_POSITION when the view is no longer tied to an item,
      // for example while it is being removed, so such taps are dropped instead of indexing
      // devices with -1.
      if (position == RecyclerView.NO_POSITION) {
        return;
      }
      listener.onChildClick(recyclerView, v, position, devices.get(position));
    }
  }

  @Override
  public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  public interface OnDeviceClickListener {
    void onChildClick(RecyclerView parent, View view, int position, Device device);
  }

  class DeviceViewHolder extends RecyclerView.ViewHolder {

    ImageView icon;
    TextView ipText;
    TextView nameText;
    Drawable defaultIcon;
    ColorStateList defaultColor;

    DeviceViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.d0);
      ipText = itemView.findViewById(R.id.bq);
      nameText = itemView.findViewById(R.id.br);
      // The icon and colour are captured from the freshly inflated layout before any bind changes
      // them, which lets bindDevice undo the special styling when this holder is reused for
      // another device.
      defaultIcon = icon.getDrawable();
      defaultColor = nameText.getTextColors();
    }
  }
}
