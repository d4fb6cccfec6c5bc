/*
 * Connects PostActivity's fields and handlers to the views under a source view. Each required view
 * is looked up by id and cast, text changes in the content and vote-title editors go to
 * contentChanged and voteTitleChanged, taps go to the click handlers, and two pixel dimensions are
 * read from resources. Views that carry a listener are also held in private fields so that unbind
 * can detach exactly what was attached. unbind clears the activity's view fields, removes the
 * watchers and click listeners, and throws IllegalStateException on a second call.
 */
package com.nordevan.lgd.quan.post;

import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordevan.lgd.mentions.edit.MentionEditText;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.view.taggroup.TagGroup;

public class PostActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which uses that null to refuse a second call.
   */
  private PostActivity target;

  /**
   * Each view field here holds a view that gets a listener in the constructor. unbind reads these
   * fields to detach the listeners, so they must stay set until then.
   */
  private View viewEtContent;

  private TextWatcher viewEtContentTextWatcher;

  private View viewTvPost;

  private View viewIvHideKeyboard;

  private View viewIvPostImage;

  private View viewTvAsCheck;

  private View viewTvAsRadio;

  private View viewTvTime;

  private View viewTvVoteTitle;

  private TextWatcher viewTvVoteTitleTextWatcher;

  private View viewMarketView;

  private View viewTvTest;

  private View viewTvCancel;

  private View viewIvPostVote;

  private View viewLayoutAddVoteItem;

  private View viewIvPostTag;

  private View viewIvPostSettings;

  @UiThread
  public PostActivity_ViewBinding(final PostActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the handler, and it appears in the error when
    // et_content is missing.
    view = Utils.findRequiredView(source, R.id.et_content, "field 'etContent' and method 'contentChanged'");
    target.etContent = Utils.castView(view, R.id.et_content, "field 'etContent'", MentionEditText.class);
    viewEtContent = view;
    // Forwards from onTextChanged, so contentChanged sees each edit as it happens; the before and
    // after callbacks do nothing.
    viewEtContentTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.contentChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewEtContentTextWatcher);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_edit_count, "field 'tvCount'", TextView.class);
    target.menu = Utils.findRequiredViewAsType(source, R.id.layout_menu, "field 'menu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_post, "field 'tvPost' and method 'clickPost'");
    target.tvPost = Utils.castView(view, R.id.tv_post, "field 'tvPost'", TextView.class);
    viewTvPost = view;
    // DebouncingOnClickListener ignores further taps until the main thread re-enables it, so a
    // quick double tap calls clickPost once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_hide_keyboard, "field 'ivHideKeyboard' and method 'clickHideKeyboard'");
    target.ivHideKeyboard = Utils.castView(view, R.id.iv_hide_keyboard, "field 'ivHideKeyboard'", ImageView.class);
    viewIvHideKeyboard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHideKeyboard();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_image, "field 'ivFromImage' and method 'clickFromImage'");
    target.ivFromImage = Utils.castView(view, R.id.iv_post_image, "field 'ivFromImage'", ImageView.class);
    viewIvPostImage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFromImage();
      }
    });
    // Views without handlers are only looked up and cast; no private reference is kept because
    // unbind has nothing to detach from them.
    target.editBottomView = Utils.findRequiredViewAsType(source, R.id.edit_bottom, "field 'editBottomView'", ViewGroup.class);
    target.rvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'rvPhotos'", RecyclerView.class);
    target.layoutPostText = Utils.findRequiredViewAsType(source, R.id.layout_post_text, "field 'layoutPostText'", ViewGroup.class);
    target.tags = Utils.findRequiredViewAsType(source, R.id.tg_tags, "field 'tags'", TagGroup.class);
    target.layoutTags = Utils.findRequiredViewAsType(source, R.id.layout_tags, "field 'layoutTags'", ScrollView.class);
    target.layoutVoteItems = Utils.findRequiredViewAsType(source, R.id.layout_vote_items, "field 'layoutVoteItems'", LinearLayout.class);
    target.svSelectedChannels = Utils.findRequiredViewAsType(source, R.id.sv_selected_channels, "field 'svSelectedChannels'", HorizontalScrollView.class);
    target.layoutSelectedChannels = Utils.findRequiredViewAsType(source, R.id.layout_selected_channels, "field 'layoutSelectedChannels'", LinearLayout.class);
    target.visibleView = Utils.findRequiredView(source, R.id.visible_view, "field 'visibleView'");
    target.svVoteItems = Utils.findRequiredViewAsType(source, R.id.sv_vote_items, "field 'svVoteItems'", ScrollView.class);
    // tv_asCheck and tv_asRadio both call clickVoteType with the tapped view, so the activity
    // tells the two vote types apart by that argument.
    view = Utils.findRequiredView(source, R.id.tv_asCheck, "field 'tvAsCheck' and method 'clickVoteType'");
    target.tvAsCheck = Utils.castView(view, R.id.tv_asCheck, "field 'tvAsCheck'", TextView.class);
    viewTvAsCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoteType(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_asRadio, "field 'tvAsRadio' and method 'clickVoteType'");
    target.tvAsRadio = Utils.castView(view, R.id.tv_asRadio, "field 'tvAsRadio'", TextView.class);
    viewTvAsRadio = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoteType(p0);
      }
    });
    // clickVoteTime takes no parameter, so the tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvTime' and method 'clickVoteTime'");
    target.tvTime = Utils.castView(view, R.id.tv_time, "field 'tvTime'", TextView.class);
    viewTvTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVoteTime();
      }
    });
    // Id tv_vote_title is cast to MentionEditText and stored as etVoteTitle; like the content
    // watcher, its watcher forwards from onTextChanged.
    view = Utils.findRequiredView(source, R.id.tv_vote_title, "field 'etVoteTitle' and method 'voteTitleChanged'");
    target.etVoteTitle = Utils.castView(view, R.id.tv_vote_title, "field 'etVoteTitle'", MentionEditText.class);
    viewTvVoteTitle = view;
    viewTvVoteTitleTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.voteTitleChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(viewTvVoteTitleTextWatcher);
    // marketView is stored as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.market_view, "field 'marketView' and method 'clickMarketView'");
    target.marketView = view;
    viewMarketView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMarketView();
      }
    });
    // From here on, views are bound for clicks only and get no activity field; the private
    // reference is their only record.
    view = Utils.findRequiredView(source, R.id.tv_test, "method 'onTestClick'");
    viewTvTest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'clickCancel'");
    viewTvCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_vote, "method 'clickVote'");
    viewIvPostVote = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVote();
      }
    });
    // clickAddVoteItem receives the tapped view, unlike clickVote and clickTag.
    view = Utils.findRequiredView(source, R.id.layout_add_vote_item, "method 'clickAddVoteItem'");
    viewLayoutAddVoteItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAddVoteItem(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_tag, "method 'clickTag'");
    viewIvPostTag = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_post_settings, "method 'clickSettings'");
    viewIvPostSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSettings();
      }
    });
    // Both dimensions are resolved through the source view's context, and getDimensionPixelSize
    // converts them to whole pixels for the current display.
    Resources res = source.getContext().getResources();
    target.contentPadding = res.getDimensionPixelSize(R.dimen.quan_content_padding);
    target.keyboardHeight = res.getDimensionPixelSize(R.dimen.quan_keyboard_height);
  }

  /**
   * Runs at most once, after the constructor.
   */
  @Override
  @CallSuper
  public void unbind() {
    PostActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the field before anything else makes any later call fail the check.
    this.target = null;

    // Activity view fields are cleared so the activity no longer holds views from the bound
    // layout.
    target.etContent = null;
    target.tvCount = null;
    target.menu = null;
    target.tvPost = null;
    target.ivHideKeyboard = null;
    target.ivFromImage = null;
    target.editBottomView = null;
    target.rvPhotos = null;
    target.layoutPostText = null;
    target.tags = null;
    target.layoutTags = null;
    target.layoutVoteItems = null;
    target.svSelectedChannels = null;
    target.layoutSelectedChannels = null;
    target.visibleView = null;
    target.svVoteItems = null;
    target.tvAsCheck = null;
    target.tvAsRadio = null;
    target.tvTime = null;
    target.etVoteTitle = null;
    target.marketView = null;

    ((TextView) viewEtContent).removeTextChangedListener(viewEtContentTextWatcher);
    // Each watcher is removed from its view before both references are dropped; the vote-title
    // editor follows the same order below.
    viewEtContentTextWatcher = null;
    viewEtContent = null;
    // Click listeners are set to null on every view held above, including the handler-only views
    // that have no activity field.
    viewTvPost.setOnClickListener(null);
    viewTvPost = null;
    viewIvHideKeyboard.setOnClickListener(null);
    viewIvHideKeyboard = null;
    viewIvPostImage.setOnClickListener(null);
    viewIvPostImage = null;
    viewTvAsCheck.setOnClickListener(null);
    viewTvAsCheck = null;
    viewTvAsRadio.setOnClickListener(null);
    viewTvAsRadio = null;
    viewTvTime.setOnClickListener(null);
    viewTvTime = null;
    ((TextView) viewTvVoteTitle).removeTextChangedListener(viewTvVoteTitleTextWatcher);
    viewTvVoteTitleTextWatcher = null;
    viewTvVoteTitle = null;
    viewMarketView.setOnClickListener(null);
    viewMarketView = null;
    viewTvTest.setOnClickListener(null);
    viewTvTest = null;
    viewTvCancel.setOnClickListener(null);
    viewTvCancel = null;
    viewIvPostVote.setOnClickListener(null);
    viewIvPostVote = null;
    viewLayoutAddVoteItem.setOnClickListener(null);
    viewLayoutAddVoteItem = null;
    viewIvPostTag.setOnClickListener(null);
    viewIvPostTag = null;
    viewIvPostSettings.setOnClickListener(null);
    viewIvPostSettings = null;
  }
}
