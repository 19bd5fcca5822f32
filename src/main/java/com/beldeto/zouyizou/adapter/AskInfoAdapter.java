/*
 * Lists question-and-answer items, each row showing a running number, the question, its formatted
 * creation date and the response. Rows are inflated once and then reused through a Holder kept in
 * the view's tag, so every field is rewritten on each bind.
 */
package com.beldeto.zouyizou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldeto.core.adapter.BaseListAdapter;
import com.beldeto.core.util.ItiYan_DateUtil;
import com.beldeto.zouyizou.model.AskInfoItem;
import com.zenronor.zouyizou.R;

public class AskInfoAdapter extends BaseListAdapter<AskInfoItem> {
private Context context;
	public AskInfoAdapter(Context context) {
		super(context);
		this.context = context;
		
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		 Holder holder;

	        // The layout is inflated against the parent without attaching it, so the row gets the
	        // parent's layout params.
	        if (v == null) {
	            // set view with its layout
	        	v = LayoutInflater.from(context).inflate(R.layout.askinfoitem,
	                    parent, false);
	            // init holder
	            holder = new Holder();
	            // bind view's element to holder
	            
	            holder.questionno = ((TextView) v.findViewById(R.id.myq));
	            holder.question = ((TextView) v.findViewById(R.id.question));
	            holder.questionTime = ((TextView) v.findViewById(R.id.questiontime));
	            holder.answer = ((TextView) v.findViewById(R.id.answer));
	            v.setTag(holder);
	        } else {
	            // get holder from tag
	        	holder = (Holder) v.getTag();
	        }

	        final AskInfoItem item = getItem(position);

	            // Numbering follows the list position: position 0 shows "Q1.", position 4 shows
	            // "Q5.".
	            holder.questionno.setText("Q" + (position + 1) + ".");
	            
	            holder.question.setText(item.getProblem());
	            
	            // An empty date string is not passed to the formatter; the time view is cleared
	            // instead, so a recycled row does not keep an old date.
	            if(!item.getCreateDate().isEmpty()){
	            	holder.questionTime.setText(ItiYan_DateUtil.formatDateStrToOtherStr3(item.getCreateDate()));
	            }else{
	            	holder.questionTime.setText("");
	            }
	            holder.answer.setText(item.getResponse());
	               
	        
	        return v;
	}
	
	class Holder {
		private TextView questionno;
		private TextView question;
		private TextView questionTime;
		private TextView answerno;
		private TextView answer;
	}

}
