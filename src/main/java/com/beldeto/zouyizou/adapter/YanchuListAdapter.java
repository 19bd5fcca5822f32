/*
 * Binds EventInfo records to rows of item_event_list, filling name, opening time, recommendation
 * reason, praise count, address, distance and a logo image. Rows reuse a Holder stored in the view
 * tag, so findViewById runs only when a row is first inflated. Each bind sets every field again,
 * because a recycled row still holds the previous item's values.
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
import com.beldeto.core.util.StringUtil;
import com.beldeto.zouyizou.model.EventInfo;
import com.zenronor.zouyizou.R;

public class YanchuListAdapter extends BaseListAdapter<EventInfo> {
  private Context context;

  public YanchuListAdapter(Context context) {
    super(context);
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    // A null convertView means nothing can be recycled; inflate without attaching, since the list
    // adds the row itself.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_event_list, parent, false);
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
    holder.title.setText(minfo.getActivityName());
    holder.opentime.setText("开放时间:" + minfo.getActivityDate());
    // Both branches write the view, so a row that is reused never keeps an old reason; an empty
    // reason shows "推荐理由:无".
    if (!StringUtil.isEmpty(minfo.getRecommendReason())) {
      holder.txt_table.setText("推荐理由:" + minfo.getRecommendReason());
    } else {
      holder.txt_table.setText("推荐理由:无");
    }
    holder.txt_zan.setText(minfo.getGoodAppraiseNum());
    holder.txt_address.setText(minfo.getActivityAddress());
    holder.location_dis.setText(minfo.getDistance());
    // The logo is loaded through CacheImageUtil with default_small passed as the drawable resource
    // and 0 as the third argument.
    CacheImageUtil.setCacheImageLoad(context, R.drawable.default_small, 0, holder.imge,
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
