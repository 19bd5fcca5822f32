/*
 * Keeps the user's tags in ZHApplication and shows three views of them: an input with a suggestion
 * list, a grid of hot tags from the server, and the list of stored tags. Every way of adding a tag
 * (the add button, a suggestion tap or a hot-tag tap) goes through addTag, which stores the tag
 * and rebuilds the list with showMyTags. HotTagTask fills hotTags, and both the grid and the
 * suggestion filter read it, so suggestions stay empty until the task returns. Deleting runs the
 * other way: the adapter changes first, and a data-set observer then removes any stored tag that
 * no longer has a row.
 */
package com.beldeto.zouyizou.ui.personal;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.beldeto.core.activity.BaseCommonActivityWithFragment;
import com.beldeto.core.http.HttpApiException.HttpApiException;
import com.beldeto.core.http.HttpApiException.HttpParseException;
import com.beldeto.core.http.HttpApiException.NetworkUnavailableException;
import com.beldeto.core.json.JSONException;
import com.beldeto.core.task.CommonAsyncTask;
import com.beldeto.core.util.ActivityUtil;
import com.beldeto.core.util.reflect.ReflectException;
import com.beldeto.zouyizou.adapter.AddTabListAdapter;
import com.beldeto.zouyizou.adapter.MyTabAdapter;
import com.beldeto.zouyizou.adapter.MyTabListAdapter;
import com.beldeto.zouyizou.application.ZHApplication;
import com.beldeto.zouyizou.httpapi.HttpApi;
import com.beldeto.zouyizou.model.KeyItemArray;
import com.beldeto.zouyizou.model.ListInfo;
import com.beldeto.zouyizou.model.TabResultInfo;
import com.beldeto.zouyizou.view.TopTitleLayout;
import com.zenronor.zouyizou.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的标签: the tags kept by ZHApplication (per city). A tag is added from the input (with the hot
 * tags that contain the typed text offered below it) or by tapping a hot tag; sliding a row of my
 * tags open and tapping delete removes it, and 清空 removes all.
 */
public class PersonTagActivity extends BaseCommonActivityWithFragment {

	private ZHApplication lapp = ZHApplication.getInstance();
	private EditText input;
	private ListView suggestList;
	private AddTabListAdapter suggestAdapter;
	private MyTabAdapter hotAdapter;
	private MyTabListAdapter myAdapter;
	/**
	 * Names of the hot tags from the last HotTagTask. The list is empty until that task returns,
	 * so showSuggestions finds nothing before then.
	 */
	private List<String> hotTags = new ArrayList<String>();

	@Override
	protected void preparedCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_person_tag);
	}

	@Override
	protected void initView() {
		TopTitleLayout title = (TopTitleLayout) findViewById(R.id.head);
		title.setTitle("我的标签");
		title.getRight_text().setVisibility(View.VISIBLE);
		title.getRight_text().setText("清空");
		title.getRight_text().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the store, then rebuilds the rows from the now empty store so the list
				// shows nothing.
				lapp.cleanKeyTab();
				showMyTags();
			}
		});
		input = (EditText) findViewById(R.id.tag_input);
		suggestList = (ListView) findViewById(R.id.tag_suggest);
		suggestAdapter = new AddTabListAdapter(this);
		suggestList.setAdapter(suggestAdapter);
		GridView hotGrid = (GridView) findViewById(R.id.tag_hot);
		hotAdapter = new MyTabAdapter(this);
		hotGrid.setAdapter(hotAdapter);
		ListView myList = (ListView) findViewById(R.id.tag_mine);
		myAdapter = new MyTabListAdapter(this);
		myList.setAdapter(myAdapter);

		findViewById(R.id.tag_add).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so a blank or spaces-only input reaches addTag as an empty
				// string and only shows the prompt.
				addTag(input.getText().toString().trim());
			}
		});
		suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				addTag(suggestAdapter.getItem(position));
			}
		});
		hotGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Marks and redraws the tapped cell before storing its tag.
				hotAdapter.setSeclection(position);
				hotAdapter.notifyDataSetChanged();
				addTag(hotAdapter.getItem(position));
			}
		});
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every edit, so clearing the input after an add also hides the suggestion
				// list.
				showSuggestions(s.toString().trim());
			}
		});
		// MyTabListAdapter deletes a row from its own list: the stored tags follow it.
		myAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// A stored tag is kept if any current row has its keyword, and a stored tag with
				// no row, such as one just deleted from the adapter, is removed. Right after
				// showMyTags the rows match the store exactly, so this pass then removes nothing.
				for (KeyItemArray tab : storedTags()) {
					boolean shown = false;
					for (ListInfo info : myAdapter.getList()) {
						shown |= tab.getArray().equals(info.getKeyword());
					}
					if (!shown) {
						lapp.delKeyTab(tab);
					}
				}
			}
		});
	}

	@Override
	protected void initData() {
		showMyTags();
		new HotTagTask(this).execute();
	}

	private void addTag(String tag) {
		// A null or empty tag only shows the prompt, and nothing is stored.
		if (tag == null || tag.length() == 0) {
			ActivityUtil.showToastView(this, "请输入标签");
			return;
		}
		lapp.addKeyTab(new KeyItemArray(tag));
		// The input is cleared after every successful add, whichever view the tag came from.
		input.setText("");
		showMyTags();
	}

	private void showSuggestions(String text) {
		suggestAdapter.clear();
		for (String tag : hotTags) {
			// An empty text matches nothing, so the list hides. Otherwise each hot tag containing
			// the text is offered, e.g. typing 山 offers every hot tag with 山 in it.
			if (text.length() > 0 && tag.contains(text)) {
				suggestAdapter.getList().add(tag);
			}
		}
		suggestAdapter.notifyDataSetChanged();
		suggestList.setVisibility(suggestAdapter.getCount() > 0 ? View.VISIBLE : View.GONE);
	}

	private List<KeyItemArray> storedTags() {
		try {
			// If reading the store fails, the error is printed and an empty list is returned, so
			// callers see no tags instead of an exception.
			return lapp.getKeyTab();
		} catch (ReflectException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new ArrayList<KeyItemArray>();
	}

	private void showMyTags() {
		// Each stored tag becomes a ListInfo whose keyword is the tag text, which is the field the
		// delete observer compares.
		List<ListInfo> rows = new ArrayList<ListInfo>();
		for (KeyItemArray tab : storedTags()) {
			ListInfo info = new ListInfo();
			info.setKeyword(tab.getArray());
			rows.add(info);
		}
		myAdapter.clear();
		myAdapter.addAll(rows);
		// This notify also fires the observer registered in initView.
		myAdapter.notifyDataSetChanged();
	}

	class HotTagTask extends CommonAsyncTask<List<TabResultInfo>> {

		public HotTagTask(Context context) {
			super(context);
		}

		@Override
		public List<TabResultInfo> onDoInBackgroup() throws NetworkUnavailableException, HttpApiException,
				HttpParseException {
			return ((HttpApi) mApplication.getApi()).QueryListTopTabTask("1");
		}

		@Override
		public void onAfterDoInBackgroup(List<TabResultInfo> result) {
			// A null result leaves hotTags empty and the grid cleared.
			hotTags.clear();
			if (result != null) {
				for (TabResultInfo info : result) {
					hotTags.add(info.getTagName());
				}
			}
			hotAdapter.clear();
			hotAdapter.addAll(hotTags);
			hotAdapter.notifyDataSetChanged();
		}
	}
}
