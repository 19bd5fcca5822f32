/*
 * Binds BestRoadInfo records to item_yearcard rows with a name and a value in the card_num view.
 * Rows are reused through a Holder kept in the view tag.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.BestRoadInfo;
import com.zenronor.zouyizou.R;

public class YearCardAdapter extends BaseCacheListAdapter<BestRoadInfo> {

  private Context context;

  public YearCardAdapter(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_yearcard, parent, false);
      holder = new Holder();
      holder.nameView = (TextView) convertView.findViewById(R.id.name);
      holder.cardnum = (TextView) convertView.findViewById(R.id.card_num);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    final BestRoadInfo card = getItem(position);
    holder.nameView.setText(card.getName());
    // The card_num view is filled from the record's user id.
    holder.cardnum.setText(card.getUserid());
    return convertView;
  }

  class Holder {
    TextView nameView;
    TextView cardnum;
  }

}
