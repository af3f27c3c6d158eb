/*
 * Searches language videos by keyword and shows them in a list that loads more as the user pulls
 * up at its end. A search clears the adapter and fetches page one through GetLanguageVideoTask. A
 * pull-up fetches the current page using whatever is in the input at that moment. Results return
 * to the shared handler, which appends them and advances page only when a non-empty list arrives.
 * The search button also closes the screen while the input is empty, and tapping an item opens
 * that video.
 */
package com.alnevia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevia.BaseActivity;
import com.alnevia.R;
import com.alnevia.adapter.LanguageVideoAdapter;
import com.alnevia.config.Config;
import com.alnevia.entity.LanguageVideo;
import com.alnevia.task.GetLanguageVideoTask;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchLanguageActivity extends BaseActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

  private EditText editText;
  private Button btnSearch;

  private PullToRefreshListView listView;
  private LanguageVideoAdapter adapter;

  /**
   * Next page to request. search() resets it to 1 and the handler advances it, so after a first
   * non-empty result a pull-up asks for page 2.
   */
  private int page = 1;
  private Handler handler = new Handler(new Handler.Callback() {
    @Override public boolean handleMessage(Message msg) {
      // Called for every message, so the list's loading footer stops even when nothing is added.
      listView.onRefreshComplete();
      switch (msg.what) {
        case 1:
          List<LanguageVideo> videos = (List<LanguageVideo>) msg.obj;
          // A null or empty list leaves page unchanged, so the next pull-up asks for the same page
          // again.
          if (videos != null && videos.size() > 0) {
            page++;
            adapter.add(videos);
          }
          break;
        default:
          break;
      }
      return false;
    }
  });

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_search_language);
    initView();
  }

  private void initView() {
    editText = (EditText) findViewById(R.id.edit_input);
    btnSearch = (Button) findViewById(R.id.btn_search);
    listView = (PullToRefreshListView) findViewById(R.id.listView);

    editText.addTextChangedListener(this);
    btnSearch.setOnClickListener(this);

    listView.setOnItemClickListener(this);
    // Only a pull from the end of the list starts loading; onPullDownToRefresh is empty.
    listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
    listView.setOnRefreshListener(this);

    adapter = new LanguageVideoAdapter(this, new ArrayList<LanguageVideo>());
    listView.setAdapter(adapter);

  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override public void afterTextChanged(Editable s) {
    // search() decides what to do by reading this label, so the label and the button's action
    // change together.
    if (TextUtils.isEmpty(s)) {
      btnSearch.setText("取消");
    } else {
      btnSearch.setText("搜索");
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_search:
        search();
        break;
      default:
        break;
    }
  }

  private void search() {
    // With an empty input the button acts as "cancel" and closes the screen
    if ("取消".equals(btnSearch.getText().toString())) {
      finish();
    } else {
      // Page and list are reset before the request so results for a new keyword are not appended
      // to the old ones.
      page = 1;
      String keyword = editText.getText().toString();
      adapter.clear();
      new GetLanguageVideoTask(this, handler, page, keyword).execute(Config.URL_GET_LESSON);
    }
  }

  @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    LanguageVideo video = (LanguageVideo) parent.getItemAtPosition(position);
    Intent intent = new Intent(this, LanguageVideoActivity.class);
    intent.putExtra("video", video);
    startActivity(intent);
  }

  @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
  }

  /**
   * Requests the page the handler last advanced to, with the input text as it is now.
   */
  @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    String keyword = editText.getText().toString();
    new GetLanguageVideoTask(this, handler, page, keyword).execute(Config.URL_GET_LESSON);
  }
}
