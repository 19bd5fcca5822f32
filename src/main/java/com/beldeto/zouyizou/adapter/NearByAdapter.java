/*
 * Shows NearByProduct rows with image, name, score, description, address, price and distance, and
 * shows the bottom line only on the final row. Views are cached in a Holder kept as the row's tag,
 * so each bind sets every field.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseCacheListAdapter;
import com.beldeto.zouyizou.model.NearByProduct;
import com.zenronor.zouyizou.R;

public class NearByAdapter extends BaseCacheListAdapter<NearByProduct> {

  public NearByAdapter(Context context) {
    super(context);
    // No context field is declared here, so this sets the one inherited from BaseCacheListAdapter,
    // used below for inflating and image loading.
    this.context = context;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Holder holder;
    if (null == convertView) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_near_by, parent, false);
      holder = new Holder();

      holder.imageView = (ImageView) convertView.findViewById(R.id.near_by_img);
      holder.title = (TextView) convertView.findViewById(R.id.near_by_title);
      holder.score = (TextView) convertView.findViewById(R.id.near_by_score);
      holder.type = (TextView) convertView.findViewById(R.id.near_by_type);
      holder.address = (TextView) convertView.findViewById(R.id.near_by_address);
      holder.price = (TextView) convertView.findViewById(R.id.near_by_price);
      holder.distance = (TextView) convertView.findViewById(R.id.near_by_distance);
      holder.bottomLine  = (TextView) convertView.findViewById(R.id.near_by_bottom_line);
      convertView.setTag(holder);

    } else {
      holder = (Holder) convertView.getTag();
    }
    NearByProduct product = getItem(position);
    // The launcher icon from the core library's resources is the drawable passed with the
    // product's image URL.
    setImageRoundLoader(context, com.beldeto.core.R.drawable.ic_launcher, 0, holder.imageView,
        product.getImg());
    holder.title.setText(product.getName());
    holder.score.setText(product.getScore());
    holder.type.setText(product.getDescription());
    holder.address.setText(product.getAddress());
    // The price follows a currency sign; by Java string concatenation, a null price shows as
    // "null" after it.
    holder.price.setText("￥" + product.getPrice());
    holder.distance.setText(product.getDistance());
    //是否是最后一个
    if(getCount()>0&&position == getCount()-1){
    	holder.bottomLine.setVisibility(View.VISIBLE);
    }else{
    	holder.bottomLine.setVisibility(View.INVISIBLE);
    }
    
    return convertView;
  }

  class Holder {
    ImageView imageView;
    TextView title;
    TextView score;
    TextView type;
    TextView address;
    TextView price;
    TextView distance;
    TextView bottomLine;
  }
}
