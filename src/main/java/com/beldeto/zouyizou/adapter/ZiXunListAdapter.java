/*
 * Binds EventInfo records to item_zixun_list rows as article entries: title, publication date,
 * description, praise count, address, distance and a logo. It uses the same Holder fields and view
 * ids as YanchuListAdapter but a different layout and bigger default image. Rows reuse the Holder
 * kept in the view tag, and each bind rewrites every field so a recycled row shows only the
 * current item.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.image.CacheImageUtil;
import com.beldeto.zouyizou.model.EventInfo;
import com.zenronor.zouyizou.R;

public class ZiXunListAdapter extends BaseListAdapter<EventInfo> {

  private Context context;

  public ZiXunListAdapter(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    if (convertView == null) {
      // Inflated without attaching to the parent, and its children are looked up only once here.
      convertView = LayoutInflater.from(context).inflate(R.layout.item_zixun_list, parent, false);
      holder = new Holder();
      holder.imge = (ImageView) convertView.findViewById(R.id.imge);
      holder.title = (TextView) convertView.findViewById(R.id.title);
      holder.opentime = (TextView) convertView.findViewById(R.id.opentime);
      holder.txt_table = (TextView) convertView.findViewById(R.id.txt_table);
      holder.txt_zan = (TextView) convertView.findViewById(R.id.txt_zan);
      holder.location_dis = (TextView) convertView.findViewById(R.id.location_dis);
      holder.txt_address = (TextView) convertView.findViewById(R.id.txt_address);
      convertView.setTag(holder);
    } else {
      holder = (Holder) convertView.getTag();
    }
    final EventInfo minfo = getItem(position);
    holder.title.setText(minfo.getTitle());
    holder.opentime.setText("发布时间:" + minfo.getPublicationDate());
    // Unlike the event list, the description is set with no empty check or fallback text.
    holder.txt_table.setText(minfo.getArticleDesc());
    holder.txt_zan.setText(minfo.getGoodAppraiseNum());
    holder.txt_address.setText(minfo.getActivityAddress());
    holder.location_dis.setText(minfo.getDistance());
    // default_big is passed here where the event list passes default_small.
    CacheImageUtil.setCacheImageLoad(context, R.drawable.default_big, 0, holder.imge,
        minfo.getLogo());
    return convertView;
  }

  class Holder {

    ImageView imge;
    TextView title;
    TextView opentime;
    TextView txt_table;
    TextView txt_zan;
    TextView location_dis;
    TextView txt_address;

  }
}
