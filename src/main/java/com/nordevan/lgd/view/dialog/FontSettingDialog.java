/*
 * Builds a bottom popup of reading and display settings: on/off switches, a font-size segment bar
 * and a four-column grid of channel menus that can be reordered by dragging. The constructor
 * inflates the layout and wires each switch two ways: a check change goes to the
 * FontSettingListener callback, and a user click sends a statistics event. It then wraps the view
 * in an AnimatedPopup. Callers set section visibility and initial switch states through the
 * setters, most of which return this for chaining, and then call show(). A drag edits the shared
 * menus list, and the new order goes to MenuOrderListener at once and to onMenuChanged on dismiss.
 */
package com.nordevan.lgd.view.dialog;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordevan.lgd.R;
import com.nordevan.lgd.bean.NavMenu;
import com.nordevan.lgd.segmentbar.SegmentBar;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;
import com.nordevan.statistics.EventReporter;
import com.lgd.jin10.statisticssupport.StatisticsSupport;

import java.util.ArrayList;
import java.util.HashMap;

public class FontSettingDialog {

  private final String tag = getClass().getSimpleName();
  /**
   * Backing list for the grid adapter; drags and setMenus edit this one instance in place, so the
   * adapter and both listeners see the same object.
   */
  private ArrayList<NavMenu> menus = new ArrayList<>();
  /**
   * Set by the first drag and never cleared, so once any move has happened every later dismiss
   * reports the menus again.
   */
  private boolean menuChanged = false;
  private FontSettingListener fontSettingListener;
  private MenuOrderListener menuOrderListener;
  private View rootView;
  private RecyclerView recyclerView;
  private CustomAdapter adapter;
  private TextView notifyTitle;
  private ViewGroup notifyLayout;
  private ViewGroup effectLayout;
  private ViewGroup importantLayout;
  private ViewGroup lightLayout;
  private View lineView;
  private ConstraintLayout channelEditLayout;
  private TextView showEffectTitle;
  private SwitchCompat showEffectButton;
  private ViewGroup flashSpeechLayout;
  private ImageView flashSpeechFlag;
  private SwitchCompat flashSpeechSwitch;
  private SwitchCompat showEffectSwitch;
  private SwitchCompat notifySwitch;
  private TextView onlyImportanceTitle;
  private SwitchCompat onlyImportanceSwitch;
  private ViewGroup nightLayout;
  private SwitchCompat nightSwitch;
  private SwitchCompat lightSwitch;
  private SwitchCompat zhTwSwitch;
  private ViewGroup fontSizeLayout;
  private SegmentBar fontSizeBar;
  private AnimatedPopup popupWindow;

  /**
   * @param activity The activity will be parent of popup window.
   * @param fontSize The initialized font size, the minimum value is 2
   */
  public FontSettingDialog(final Activity activity, @IntRange(from = 2) final int fontSize) {
    // Inflated with a null parent because the view becomes the popup's content rather than a child
    // of the activity's hierarchy.
    rootView = LayoutInflater.from(activity).inflate(R.layout.font_setting_dialog_layout, null);
    recyclerView = rootView.findViewById(R.id.rv_type);
    recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
    // Gap of 8dp converted to pixels for the current screen density; at density 3 this gives 24px.
    int spacingInPixels =
        (int) TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8, activity.getResources().getDisplayMetrics());
    recyclerView.addItemDecoration(new GridSpacingItemDecoration(4, spacingInPixels));
    adapter = new CustomAdapter();
    recyclerView.setAdapter(adapter);
    // The constructor's swipe directions are not used, because getMovementFlags below returns its
    // own flags.
    ItemTouchHelper.SimpleCallback simpleItemTouchCallback =
        new ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT | ItemTouchHelper.LEFT) {
          @Override
          public int getMovementFlags(
              @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Only drag flags are built here; swipe flags stay zero, so items can be dragged up,
            // down, start or end but never swiped away, and onSwiped is not called.
            return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
          }

          @Override
          public boolean onMove(
              RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // The item is removed and then reinserted, which shifts the items in between; moving
            // index 0 to 2 in [A,B,C,D] gives [B,C,A,D]. The list is updated before
            // notifyItemMoved so that the adapter rebinds from the new order.
            int fromPosition = source.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            NavMenu menu = menus.get(fromPosition);
            menus.remove(fromPosition);
            menus.add(toPosition, menu);
            adapter.notifyItemMoved(fromPosition, toPosition);
            menuChanged = true;

            // Runs on every single step of a drag, with the live list, not a copy.
            if (menuOrderListener != null) {
              menuOrderListener.onMenuOrderChanged(menus);
            }
            return true;
          }

          @Override
          public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
          }

          @Override
          public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            super.clearView(recyclerView, viewHolder);
          }
        };
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
    itemTouchHelper.attachToRecyclerView(recyclerView);
    notifyTitle = rootView.findViewById(R.id.tv_notify_title);
    notifyLayout = rootView.findViewById(R.id.layout_notify);
    effectLayout = rootView.findViewById(R.id.layout_effect);
    importantLayout = rootView.findViewById(R.id.layout_important);
    lightLayout = rootView.findViewById(R.id.layout_light);
    lineView = rootView.findViewById(R.id.view_line);
    channelEditLayout = rootView.findViewById(R.id.layout_channel_edit);
    showEffectTitle = rootView.findViewById(R.id.tv_show_effect_title);
    showEffectButton = rootView.findViewById(R.id.switch_show_effect);
    flashSpeechLayout = rootView.findViewById(R.id.layout_flash_speech);
    flashSpeechFlag = rootView.findViewById(R.id.iv_flash_speech_flag);
    flashSpeechSwitch = rootView.findViewById(R.id.switch_flash_speech);
    // The red flag stays visible until the TTS reminder has been shown once.
    flashSpeechFlag.setVisibility(TTSRemindDialog.isRemindShowed() ? View.GONE : View.VISIBLE);
    flashSpeechSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onFlashSpeechChanged(isChecked);
            }

            // setChecked(true) from setFlashSpeechChecked reaches this branch too, not only a user
            // toggle. The reminder opens only when the host is an AppCompatActivity, because it
            // needs a support FragmentManager. The flag is hidden first so that it disappears even
            // before the reminder is recorded as shown.
            if (activity instanceof AppCompatActivity
                && isChecked
                && !TTSRemindDialog.isRemindShowed()) {
              flashSpeechFlag.setVisibility(View.GONE);
              AppCompatActivity activity1 = (AppCompatActivity) activity;
              TTSRemindDialog dialog = TTSRemindDialog.newInstance();
              dialog.show(activity1.getSupportFragmentManager(), "");
            }
          }
        });
    // CompoundButton toggles its state before it calls the click listener, so isChecked() here is
    // the new state. Only user clicks are reported; calls to setChecked do not send an event.
    flashSpeechSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The visible label text becomes the reported object name, so changing the string
            // resource changes the statistics key.
            TextView flash_speech = rootView.findViewById(R.id.tv_flash_speech);
            reportSwitch(flash_speech.getText().toString(), flashSpeechSwitch.isChecked());
          }
        });
    // The section is shown only on Android 6.0+ and when TTSUtils.hasError() is false;
    // setFlashSpeechVisible can override this later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !TTSUtils.hasError()) {
      flashSpeechLayout.setVisibility(View.VISIBLE);
    } else {
      flashSpeechLayout.setVisibility(View.GONE);
    }

    // Same view id as showEffectButton, so both fields refer to one switch.
    showEffectSwitch = rootView.findViewById(R.id.switch_show_effect);
    // Like the other switches, this fires only when the checked state actually changes. Calling a
    // setter before the listener is attached sets the state without any callback.
    showEffectSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onShowEffectChanged(isChecked);
            }
          }
        });
    showEffectSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView showEffect = rootView.findViewById(R.id.tv_show_effect_title);
            reportSwitch(showEffect.getText().toString(), showEffectSwitch.isChecked());
          }
        });
    notifySwitch = rootView.findViewById(R.id.switch_notify);
    notifySwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onNotifyChanged(isChecked);
            }
          }
        });
    notifySwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView notify = rootView.findViewById(R.id.tv_notify_title);
            reportSwitch(notify.getText().toString(), notifySwitch.isChecked());
          }
        });
    // Each of the switches below follows the same pattern: a check change goes to its
    // FontSettingListener method, and a click reports the label text and the new state.
    onlyImportanceTitle = rootView.findViewById(R.id.tv_only_importance_title);
    onlyImportanceSwitch = rootView.findViewById(R.id.switch_only_importance);
    onlyImportanceSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onOnlyImportanceChanged(isChecked);
            }
          }
        });
    onlyImportanceSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView onlyImportance = rootView.findViewById(R.id.tv_only_importance_title);
            reportSwitch(onlyImportance.getText().toString(), onlyImportanceSwitch.isChecked());
          }
        });
    nightLayout = rootView.findViewById(R.id.layout_night);
    nightSwitch = rootView.findViewById(R.id.switch_night);
    nightSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onNightChanged(isChecked);
            }
          }
        });
    nightSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView night = rootView.findViewById(R.id.tv_night_title);
            reportSwitch(night.getText().toString(), nightSwitch.isChecked());
          }
        });
    lightSwitch = rootView.findViewById(R.id.switch_light);
    lightSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onLightChanged(isChecked);
            }
          }
        });
    lightSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView light = rootView.findViewById(R.id.tv_light_title);
            reportSwitch(light.getText().toString(), lightSwitch.isChecked());
          }
        });
    zhTwSwitch = rootView.findViewById(R.id.switch_zh_tw);
    zhTwSwitch.setOnCheckedChangeListener(
        new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (fontSettingListener != null) {
              fontSettingListener.onZhTwChanged(isChecked);
            }
          }
        });
    zhTwSwitch.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            TextView zh_tw = rootView.findViewById(R.id.tv_zh_tw);
            reportSwitch(zh_tw.getText().toString(), zhTwSwitch.isChecked());
          }
        });
    fontSizeLayout = rootView.findViewById(R.id.layout_font_size);
    fontSizeBar = rootView.findViewById(R.id.seekBar);
    // The segment bar is zero-based. setNode receives the constructor size minus 2, so fontSize 2
    // passes 0 and fontSize 4 passes 2.
    fontSizeBar.setProgress(0);
    fontSizeBar.setNode(fontSize - 2);
    fontSizeBar.setOnItemCheckBarListener(
        new SegmentBar.OnItemCheckBarListener() {
          @Override
          public void onItemChecked(SegmentBar parent) {
            // Logs the listener reference and the checked index for debugging each selection.
            Log.i(tag, "itemCheckBarListener: " + fontSettingListener + ", " + parent.getCheckItem());
            if (fontSettingListener != null) {
              // Index converted to a one-based level, matching selectFontSize; checked item 2 is
              // reported as 3.
              fontSettingListener.onFontSizeChanged(parent.getCheckItem() + 1);
            }
          }
        });

    // popup window
    popupWindow =
        new AnimatedPopup.Builder(activity)
            .setContentView(rootView)
            .setMaskView(rootView.findViewById(R.id.popup_content))
            .setClickView(rootView.findViewById(R.id.dark_view))
            .setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_in))
            .setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_out))
            .build();
    // Menu changes reach FontSettingListener only here, once per dismiss, and not on each drag
    // step.
    popupWindow.setOnDismissListener(
        new AnimatedPopup.DismissListener() {
          @Override
          public void onDismiss() {
            if (menuChanged && fontSettingListener != null) {
              fontSettingListener.onMenuChanged(menus);
            }
          }
        });
    // Key-triggered dismissal needs no extra handling; the dismiss listener above still covers the
    // menu report.
    popupWindow.setOnKeyDownDismissListener(
        new AnimatedPopup.KeyDismissListener() {
          @Override
          public void onKeyDismiss() {
          }
        });
  }

  public void setLightLayoutVisible(boolean visible) {
    lightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setNotifyLayoutVisible(boolean visible) {
    notifyLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setImportantLayoutVisible(boolean visible) {
    importantLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * Below Android 6.0 the request is ignored and only a warning is logged, so the section keeps
   * its constructor visibility, which is GONE on those versions.
   */
  public void setFlashSpeechVisible(boolean visible) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      flashSpeechLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    } else {
      // flash speech is only supported on Android 6.0+
      Log.w(tag, "快讯播报功能仅支持Android6.0以上");
    }
  }

  public void setNightLayoutVisible(boolean visible) {
    nightLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public void setFontSizeLayoutVisible(boolean visible) {
    fontSizeLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public FontSettingDialog setShowEffectChecked(boolean isChecked) {
    showEffectSwitch.setChecked(isChecked);
    return this;
  }

  public FontSettingDialog setNotifyChecked(boolean isChecked) {
    notifySwitch.setChecked(isChecked);
    return this;
  }

  public FontSettingDialog setOnlyImportanceChecked(boolean isChecked) {
    onlyImportanceSwitch.setChecked(isChecked);
    return this;
  }

  /**
   * A true value can open the TTS reminder through the check listener if it has not yet been
   * shown.
   */
  public FontSettingDialog setFlashSpeechChecked(boolean isChecked) {
    flashSpeechSwitch.setChecked(isChecked);
    return this;
  }

  /**
   * A null list is ignored and keeps the current menus. Otherwise the elements are copied into the
   * existing list so that the adapter and the drag callback keep their reference. menuChanged is
   * not reset.
   */
  public FontSettingDialog setMenus(ArrayList<NavMenu> list) {
    if (list == null) {
      return this;
    }
    menus.clear();
    for (NavMenu menu : list) {
      menus.add(menu);
    }
    adapter.notifyDataSetChanged();
    return this;
  }

  public void setEffectLayoutVisible(boolean visible) {
    effectLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  /**
   * The divider line is toggled along with the channel editor so that it never shows on its own.
   */
  public void setChannelEditVisible(boolean visible) {
    channelEditLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    lineView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }

  public FontSettingDialog setNightChecked(boolean isChecked) {
    nightSwitch.setChecked(isChecked);
    return this;
  }

  public FontSettingDialog setLightChecked(boolean isChecked) {
    lightSwitch.setChecked(isChecked);
    return this;
  }

  public FontSettingDialog setZhTwChecked(boolean isChecked) {
    zhTwSwitch.setChecked(isChecked);
    return this;
  }

  /**
   * Level is one-based and becomes bar index level - 1, so level 1 selects the first segment. This
   * uses a different offset than the constructor, which subtracts 2 before calling setNode.
   */
  public FontSettingDialog selectFontSize(@IntRange(from = 1) int level) {
    fontSizeBar.setCheckItem(level - 1);
    return this;
  }

  /**
   * Setters can be called before or after this, because all views are bound in the constructor.
   */
  public void show() {
    popupWindow.show();
  }

  public void setOnFontSettingListener(FontSettingListener listener) {
    fontSettingListener = listener;
  }

  public void setOnMenuOrderListener(MenuOrderListener listener) {
    menuOrderListener = listener;
  }

  /**
   * Converts the boolean into the on or off label that the event's result parameter expects.
   */
  private void reportSwitch(String objectName, boolean isOn) {
    reportStatistics(objectName, isOn ? "开" : "关");
  }

  /**
   * Sends one switch event under fixed filter, page, module and type values; only the object name
   * and the result vary. The object name passes through StatisticsSupport.formatObject before it
   * is sent.
   */
  private void reportStatistics(String operateObject, String operateParams) {
    HashMap<String, Object> params = new HashMap<>();
    params.put("result", operateParams);
    new EventReporter.EventBuilder()
        .setFilter("flash")
        .setPageName("快讯页")
        .setModuleName("设置")
        .setOperateName(1)
        .setOperateType("开关")
        .setOperateObject(StatisticsSupport.formatObject(operateObject))
        .setOperateParams(params)
        .send();
  }

  /**
   * Single view type; each cell shows the name of the NavMenu at its position in the shared menus
   * list.
   */
  public class CustomAdapter extends RecyclerView.Adapter {

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
      return createHolder(parent, i);
    }

    public ItemViewHolder createHolder(ViewGroup parent, int i) {
      ItemViewHolder holder =
          new ItemViewHolder(LayoutInflater.from(recyclerView.getContext()).inflate(R.layout.type_item, parent, false));
      return holder;
    }

    public void bindHolder(ItemViewHolder holder, final int position) {
      NavMenu menu = menus.get(position);
      holder.titleView.setText(menu.getName());
    }

    @Override
    public int getItemCount() {
      return menus.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
      TextView titleView;

      public ItemViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.text);
      }
    }
  }

  /**
   * Splits the gap so that every column loses the same total width and the gap between neighbours
   * equals the spacing. For spacing 24 and 4 columns, the left/right pairs are 0/18, 6/12, 12/6
   * and 18/0; each column gives up 18, and adjacent gaps are 18+6=24. Integer division can leave a
   * pixel of rounding when spacing is not a multiple of spanCount.
   */
  public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;

    public GridSpacingItemDecoration(int spanCount, int spacing) {
      this.spanCount = spanCount;
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      int position = parent.getChildAdapterPosition(view); // item position
      int column = position % spanCount; // item column

      outRect.left = spacing * column / spanCount;
      outRect.right = spacing - (column + 1) * spacing / spanCount;

      // Only the second and later rows get a top gap, so the first row sits flush with the top of
      // the grid.
      if (position >= spanCount) {
        outRect.top = spacing; // item top
      }
    }

  }

  /**
   * All switch callbacks receive the new checked state, whether the change came from a user toggle
   * or from one of the set...Checked methods.
   */
  public interface FontSettingListener {
    // Font size adjust
    void onFontSizeChanged(int fontSize);

    // Channel menu adjust
    void onMenuChanged(ArrayList<NavMenu> menus);

    void onShowEffectChanged(boolean isChecked);

    void onNotifyChanged(boolean isChecked);

    void onOnlyImportanceChanged(boolean isChecked);

    void onNightChanged(boolean isChecked);

    void onLightChanged(boolean isChecked);

    void onZhTwChanged(boolean isChecked);

    void onFlashSpeechChanged(boolean isChecked);
  }

  /**
   * Called during dragging with the live list on every move step, and not on dismiss.
   */
  public interface MenuOrderListener {
    void onMenuOrderChanged(ArrayList<NavMenu> menus);
  }
}
