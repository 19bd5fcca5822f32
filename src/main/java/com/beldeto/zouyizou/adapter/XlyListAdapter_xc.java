/*
 * Binds DetailInfo records to rows of the item_xly layout, showing each record's name and logo.
 * Tapping the row's xly_img opens the record's URL in WebViewActivity. Rows are recycled through a
 * ViewHolder kept in the view's tag, so each layout is inflated and searched once and afterwards
 * only rebound.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.model.DetailInfo;
import com.beldeto.zouyizou.ui.home.WebViewActivity;
import com.zenronor.zouyizou.R;

public class XlyListAdapter_xc extends BaseCacheListAdapter<DetailInfo> {
  private Context context;

  public XlyListAdapter_xc(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;
    // With no recycled row available, inflate one against the parent without attaching it and
    // cache its child views in the tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_xly, parent, false);
      holder = new ViewHolder();
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.img = (ImageView) convertView.findViewById(R.id.imge);
      holder.xly_img = (ImageView) convertView.findViewById(R.id.xly_img);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    final DetailInfo record = getItem(position);
    holder.title.setText(record.getRecordName());

    // The listener is replaced on every bind, not only on inflate, so a recycled row opens the
    // record now at this position rather than the one it first showed.
    holder.xly_img.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        Intent intentXF = new Intent();
        intentXF.putExtra("url", record.getUrl());
        intentXF.putExtra("title", record.getRecordName());
        intentXF.setClass(context, WebViewActivity.class);
        context.startActivity(intentXF);
      }
    });
    CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.img,
        record.getLogo());
    return convertView;
  }


  class ViewHolder {
    TextView title;
    ImageView img;
    ImageView xly_img;
  }
}
