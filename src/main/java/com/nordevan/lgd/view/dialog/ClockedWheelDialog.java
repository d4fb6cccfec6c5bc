/*
 * Shows a slide-up popup where the user picks how many minutes before a publish time to be
 * reminded, and keeps a list of calendar reminders for one item. The caller sets the publish time,
 * content and item id through the chained setters, then calls show(). show() keeps the wheel
 * options whose reminder moment is still ahead and loads the stored reminders on an io thread.
 * Each wheel change runs updateNotifyTip, which through computeRemindTimes writes the shared
 * remindTime and selectedRemindMillis that addRemind reads later. Add and delete do the calendar
 * and store work off the main thread, then patch remindList and its rows on the main thread.
 */
package com.nordevan.lgd.view.dialog;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nordevan.lgd.image.ImageLoader3;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.view.actionview.ActionView;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEvent;
import com.nordevan.lgd.view.dialog.calendar.sync.CalendarEventWriter;
import com.nordevan.lgd.view.dialog.util.CalendarEventStore;
import com.nordevan.lgd.view.loopview.LoopView;
import com.nordevan.lgd.view.rankview.RankView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 功能：日历事件提醒
 */
public class ClockedWheelDialog {
  private static final String TAG = "e";
  private static String calendarsUri = "content://com.android.calendar/calendars";
  private static String eventsUri = "content://com.android.calendar/events";
  private static String remindersUri = "content://com.android.calendar/reminders";
  private static String accountName = "demo";
  private static String accountEmail = "demo@mail.example";
  private static String accountLabel = "示例账户";
  private static String accountDescription = "示例数据www.demo.example全球最快中文财经资讯，首创全球经济数据图形化解读，闪电资讯，决策先人一步";

  /**
   * Spinner shown around each load, add and delete; pressing back on it also closes the whole
   * popup.
   */
  private final LoadingDialog progressDialog;
  @SuppressLint("InflateParams")
  private final ViewGroup contentView;
  /**
   * Minute offsets before the publish time, matched by index to the strings of
   * R.array.notify_time_array.
   */
  private final int[] presetMinutes = {5, 10, 15, 30, 60};
  /**
   * Offsets that line up index for index with the items on the wheel; show() narrows it to the
   * presets still ahead of now, and computeRemindTimes indexes it with the wheel position.
   */
  private int[] availableMinutes = {5, 10, 15, 30, 60};
  private Activity activity;
  private AnimatedPopup dialog;
  private ImageView flagView;
  private TextView publishTimeView;
  private TextView titleView;
  private TextView notifyTipView;
  private TextView remindDateView;
  private TextView remindTimeView;
  private ImageView addButton;
  private ViewGroup listContainer;
  private ViewGroup remindListView;
  private RankView rankView;
  private LoopView timeWheel;
  /**
   * Reused by computeRemindTimes on every wheel change.
   */
  private Calendar calendar = Calendar.getInstance();
  /**
   * Reminder moment from the last computeRemindTimes call; addRemind checks it against now and the
   * dismiss callback reports it.
   */
  private Date remindTime;
  private String publishTime;
  private long publishMillis;
  private OnRemindDismissListener dismissListener;
  private OnEventsListener eventsListener;
  private OnSlideListener slideListener;
  private boolean confirmed;
  private String permissionError;
  /**
   * Reminders of the current item sorted by start time. show() resets it, and its order must match
   * the rows in remindListView because deletes remove from both by the same index.
   */
  private List<CalendarEvent> remindList;
  /**
   * Holds every pending load, add and delete; dismiss() clears it.
   */
  private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
  /**
   * Start millis of the chosen reminder; it stays zero until a publish time has been parsed, and
   * zero blocks loading and adding.
   */
  private long selectedRemindMillis;
  private String itemId;
  private String content;
  private String logExtra;

  /**
   * Inflates the layout, makes the dark backdrop close the popup, builds the slide-up popup and
   * looks up every child view, so the setters can be called right after construction.
   */
  public ClockedWheelDialog(Activity activity) {
    this.activity = activity;
    contentView = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.clocked_wheel_dialog_layout, null);
    View darkView = contentView.findViewById(R.id.clocked_wheel_dialog_dark_view);
    darkView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
    dialog = new AnimatedPopup.Builder(activity)
      .setContentView(contentView)
      .setMaskView(contentView.findViewById(R.id.clocked_wheel_dialog_content))
      .setClickView(darkView)
      .setEnterAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_in))
      .setExitAnimation(AnimationUtils.loadAnimation(activity, R.anim.bottom_popup_out))
      .build();
    flagView = (ImageView) contentView.findViewById(R.id.iv_nation_flag);
    publishTimeView = (TextView) contentView.findViewById(R.id.tv_publish_time);
    titleView = (TextView) contentView.findViewById(R.id.tv_content);
    notifyTipView = (TextView) contentView.findViewById(R.id.tv_notify_tip);
    remindDateView = (TextView) contentView.findViewById(R.id.tv_remind_date);
    remindTimeView = (TextView) contentView.findViewById(R.id.tv_remind_time);
    rankView = (RankView) contentView.findViewById(R.id.rank_view);
    timeWheel = (LoopView) contentView.findViewById(R.id.loopView);
    addButton = (ImageView) contentView.findViewById(R.id.iv_add);
    addButton.setOnClickListener(new View.OnClickListener() {
      // Time of the last accepted tap, kept per listener; taps are always logged but only start an
      // add when more than one second has passed.
      private long lastClickMillis;

      @Override
      public void onClick(View v) {
        SessionModule.instance().sendLogSelectFuncId("添加日历提醒", itemId, Collections.singletonList(logExtra));
        long now = System.currentTimeMillis();
        // Example: taps at 0 ms and 600 ms add once, and a tap at 1500 ms adds again.
        if (now - lastClickMillis > 1000) {
          addRemind();
          lastClickMillis = now;
        }
      }
    });
    listContainer = (ViewGroup) contentView.findViewById(R.id.remind_list_container);
    remindListView = (ViewGroup) contentView.findViewById(R.id.remind_list_view);

    progressDialog = new LoadingDialog(activity);
    progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
      @Override
      public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Back also closes the popup, which clears pending work; returning false leaves the
        // spinner's own back handling in place.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
          dismiss();
        }
        return false;
      }
    });
    // Touches outside cannot hide the spinner; only back can.
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.setCancelable(true);
  }

  /**
   * Needs content, item id and a computed reminder time; without any of them it returns and
   * remindList stays the empty list set by show().
   */
  private void loadRemindList() {
    if (org.apache.commons.lang3.StringUtils.isBlank(content)) {
      return;
    }
    if (org.apache.commons.lang3.StringUtils.isBlank(itemId)) {
      return;
    }
    if (selectedRemindMillis == 0) {
      return;
    }
    if (progressDialog != null) {
      progressDialog.show();
    }
    Disposable disposable = Observable.create(new ObservableOnSubscribe<List<CalendarEvent>>() {
      @Override
      public void subscribe(ObservableEmitter<List<CalendarEvent>> e) throws Exception {
        // Works on a copy of the stored events taken on the io thread.
        List<CalendarEvent> storedList = new ArrayList<>(CalendarEventStore.getEvents());
        if (storedList.size() > 0) {
          List<CalendarEvent> events = new ArrayList<>();
          for (CalendarEvent calendarEvent : storedList) {
            // Keeps only this item's events; removing before adding leaves an event equal to one
            // already kept only once, at the end.
            if (itemId.equals(calendarEvent.getItemId())) {
              events.remove(calendarEvent);
              events.add(calendarEvent);
            }
          }
          Collections.sort(events, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent o1, CalendarEvent o2) {
              // Ascending by start time, so rows show the earliest reminder first.
              return (int) (o1.getStartTime() - o2.getStartTime());
            }
          });
          e.onNext(events);
        } else {
          // No stored events gives an empty list, which hides the list container.
          e.onNext(new ArrayList<CalendarEvent>());
        }
        e.onComplete();
      }
    })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<List<CalendarEvent>>() {
        @Override
        public void accept(List<CalendarEvent> calendarEvents) throws Exception {
          // Runs on the main thread, so the view rebuild below can touch views.
          remindList = calendarEvents;
          refreshRemindViews();
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          // On failure the list area is hidden and the spinner closed.
          throwable.printStackTrace();
          listContainer.setVisibility(View.GONE);
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
        }
      }, new Action() {
        @Override
        public void run() throws Exception {
          // Completion closes the spinner after the list has been shown.
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
        }
      });
    disposables.add(disposable);
  }

  public void setLogExtra(String logExtra) {
    this.logExtra = logExtra;
  }

  /**
   * Rebuilds every row from remindList in order, so row i always shows element i; deleteRemind
   * relies on that.
   */
  private void refreshRemindViews() {
    listContainer.setVisibility(remindList.size() > 0 ? View.VISIBLE : View.GONE);
    final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);
    remindListView.removeAllViews();
    for (final CalendarEvent event : remindList) {
      View itemView = LayoutInflater.from(activity).inflate(R.layout.item_list_remind, remindListView, false);

      TextView timeView = (TextView) itemView.findViewById(R.id.tv_time);
      TextView deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
      deleteView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SessionModule.instance().sendLogSelectFuncId("删除日历提醒", itemId, Collections.singletonList(logExtra));
          // Rows always get the event id tag below, so this only guards a missing tag.
          if (v.getTag() == null) {
            return;
          }
          long eventId = (long) v.getTag();
          // The index is looked up at click time rather than captured, because deleting an earlier
          // row shifts the positions of later ones.
          int index = remindList.indexOf(event);
          deleteRemind(eventId, index);
        }
      });

      // Shows only the hour and minute, e.g. a start at 14:25 reads 14:25.
      timeView.setText(timeFormat.format(event.getStartTime()));
      deleteView.setTag(event.getEventId());
      itemView.setTag(event.getEventId());
      remindListView.addView(itemView);
    }
  }

  /**
   * Takes the event out of the local store first; only when the store held that id does the
   * calendar delete run, in doOnNext on the io thread, and then the row at index is dropped.
   */
  private void deleteRemind(final long eventId, final int index) {
    if (progressDialog != null) {
      progressDialog.show();
    }
    final CalendarEvent event = remindList.get(index);
    Disposable disposable = Observable.create(new ObservableOnSubscribe<Object>() {
      @Override
      public void subscribe(ObservableEmitter<Object> e) throws Exception {
        // The store is keyed by the event id as a string.
        CalendarEvent remove = CalendarEventStore.takeEvent(String.valueOf(eventId));
        // When nothing was stored under this id no item is emitted, so neither the calendar delete
        // nor the row removal happens and only the spinner closes.
        if (remove != null) {
          e.onNext(remove);
        }
        e.onComplete();
      }
    })
      .doOnNext(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
          CalendarEventWriter.deleteEvent(activity, eventId);
        }
      })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<Object>() {
        @Override
        public void accept(Object o) throws Exception {
          // Bounds checks stop a stale index from throwing if the list or rows changed while the
          // delete ran.
          if (index < remindList.size()) {
            remindList.remove(index);
          }
          if (index < remindListView.getChildCount()) {
            remindListView.removeViewAt(index);
          }
          listContainer.setVisibility(remindList.size() > 0 ? View.VISIBLE : View.GONE);
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
        }
      }, new Action() {
        @Override
        public void run() throws Exception {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
        }
      });
    disposables.add(disposable);
  }

  /**
   * Guards run in order: missing content, item id or reminder time return silently, while a past
   * reminder time or a start time already in remindList shows a toast.
   */
  private void addRemind() {
    if (org.apache.commons.lang3.StringUtils.isBlank(content)) {
      return;
    }
    if (org.apache.commons.lang3.StringUtils.isBlank(itemId)) {
      return;
    }
    if (selectedRemindMillis == 0) {
      return;
    }
    // Example: publish at 10:30 with the 15-minute option gives 10:15, so tapping add at 10:16
    // shows the toast.
    if (System.currentTimeMillis() > remindTime.getTime()) {
      Toast.makeText(activity, "提醒时间应该在当前时间之后", Toast.LENGTH_SHORT).show();
      return;
    }
    // Duplicates match on exact start millis, which computeRemindTimes truncates to the whole
    // minute.
    for (CalendarEvent calendarEvent : remindList) {
      if (calendarEvent.getStartTime() == selectedRemindMillis) {
        Toast.makeText(activity, "已添加", Toast.LENGTH_SHORT).show();
        return;
      }
    }
    if (progressDialog != null) {
      progressDialog.show();
    }
    // Content is captured now, so a later setContent call does not change the event being written.
    final String remindContent = content;
    Disposable disposable = Observable.create(new ObservableOnSubscribe<CalendarEvent>() {
      @Override
      public void subscribe(ObservableEmitter<CalendarEvent> e) throws Exception {
        long remindTime = selectedRemindMillis;
        // The event lasts one minute, e.g. start 10:15:00 ends 10:16:00.
        long endTime = remindTime + 1000 * 60;
        CalendarEvent calendarEvent = new CalendarEvent(itemId, remindContent, "", null, remindTime, endTime, 0, null);
        calendarEvent.setSourceName("示例数据");
        // The writer's result picks the outcome: 0 stores the event locally and emits it, while -1
        // and -2 become errors whose messages are toasted.
        int result = CalendarEventWriter.addEvent(activity, calendarEvent);
        if (result == 0) {
          CalendarEventStore.saveEvent(calendarEvent);
          e.onNext(calendarEvent);
          e.onComplete();
        } else if (result == -1) {
          e.onError(new RuntimeException("插入失败"));
        } else if (result == -2) {
          e.onError(new RuntimeException("没有权限"));
        }
      }
    })
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(new Consumer<CalendarEvent>() {
        @Override
        public void accept(CalendarEvent event) throws Exception {
          // The new event is merged and the list re-sorted, then all rows are rebuilt so row order
          // matches list order again.
          remindList.add(event);
          Collections.sort(remindList, new Comparator<CalendarEvent>() {
            @Override
            public int compare(CalendarEvent o1, CalendarEvent o2) {
              return (int) (o1.getStartTime() - o2.getStartTime());
            }
          });
          refreshRemindViews();
        }
      }, new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
          throwable.printStackTrace();
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
          // Shows the message of the error raised above.
          Toast.makeText(activity, throwable.getMessage(), Toast.LENGTH_SHORT).show();
        }
      }, new Action() {
        @Override
        public void run() throws Exception {
          if (progressDialog != null) {
            progressDialog.dismiss();
          }
        }
      });
    disposables.add(disposable);
  }

  /**
   * @param imageUrl 图片地址
   */
  public ClockedWheelDialog setFlagImage(String imageUrl) {
    ImageLoader3.load(imageUrl, flagView);
    return this;
  }

  /**
   * Expects yyyy-MM-dd HH:mm; characters 11 to 16 are the HH:mm part shown after the day label,
   * and a shorter string throws from substring. It also runs updateNotifyTip(0), which computes
   * the first option's reminder before show() narrows availableMinutes.
   */
  public ClockedWheelDialog setPublishTime(@NonNull String publishTime) {
    this.publishTime = publishTime;

    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    String showTime = publishTime.substring(11, 16);
    Calendar calendar = Calendar.getInstance();
    try {
      calendar.setTime(simpleDateFormat.parse(publishTime));
      publishTimeView.setText(activity.getString(R.string.time_wheel_dialog_publish_tip, formatRemindDay(calendar.getTime()), showTime));
    } catch (ParseException e) {
      e.printStackTrace();
    }
    updateNotifyTip(0);
    return this;
  }

  public ClockedWheelDialog setContent(String content) {
    this.content = content;
    titleView.setText(content);
    return this;
  }

  public ClockedWheelDialog setRank(int level) {
    rankView.setCurrentLevel(level);
    return this;
  }

  public ClockedWheelDialog setItemId(String itemId) {
    this.itemId = itemId;
    return this;
  }

  /**
   * Must follow setPublishTime. Each call resets remindList, rebuilds the wheel items and
   * listeners, and reloads the reminders.
   */
  public void show() {
    remindList = new ArrayList<>();
    dialog.show();
    final List<String> items = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.notify_time_array)));
    try {
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
      long publishMillis = dateFormat.parse(publishTime).getTime();
      List<Integer> minutes = new ArrayList<>();
      List<String> optsItems = new ArrayList<>();
      for (int i = 0; i < items.size(); i++) {
        // An option stays only if its reminder moment is still ahead; e.g. with publish 20 minutes
        // away, 5, 10 and 15 stay and 30 and 60 drop.
        if (System.currentTimeMillis() < publishMillis - presetMinutes[i] * 60 * 1000) {
          String option = items.get(i);
          optsItems.add(option);
          minutes.add(presetMinutes[i]);
        }
      }

      if (optsItems.size() > 0) {
        // Rebuilt so that position i on the wheel maps to the offset of the i-th kept option.
        availableMinutes = new int[optsItems.size()];
        for (Integer limit : minutes) {
          int i = minutes.indexOf(limit);
          availableMinutes[i] = limit;
        }
        timeWheel.setItems(optsItems);
      } else {
        availableMinutes = presetMinutes;
        timeWheel.setItems(items);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // A publish time that fails to parse falls back to the full preset list.
      availableMinutes = presetMinutes;
      timeWheel.setItems(items);
    }
    timeWheel.setListener(new LoopView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(int index) {
        // Recomputes the reminder fields for the new position before telling the slide listener.
        updateNotifyTip(index);
        if (slideListener != null) {
          slideListener.onSlide();
        }
      }
    });
    ActionView confirmButton = (ActionView) contentView.findViewById(R.id.ensure);
    confirmButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SessionModule.instance().sendLogSelectFuncId("确定日历提醒", itemId, Collections.singletonList(logExtra));
        dismiss();
        confirmed = true;
      }
    });
    // On dismissal the deprecated listener gets an error first if permission is missing, then the
    // reminder time and wheel index either way; the events listener gets remindList only when both
    // calendar permissions are granted.
    dialog.setOnDismissListener(new AnimatedPopup.DismissListener() {
      @Override
      public void onDismiss() {
        if (!checkCalendarPermission()) {
          if (dismissListener != null) {
            dismissListener.onError(permissionError);
          }
        }
        if (dismissListener != null) {
          dismissListener.onRemindSet(remindTime, timeWheel.getSelectedItem());
        }
        if (checkCalendarPermission()) {
          if (eventsListener != null) {
            eventsListener.onEvents(remindList);
          }
        }
      }
    });
    loadRemindList();
  }

  /**
   * Clearing the disposables drops any pending load, add or delete, so their main-thread callbacks
   * no longer run.
   */
  public void dismiss() {
    dialog.dismiss();
    disposables.clear();
  }

  @Deprecated
  public void setOnDismissListener(OnRemindDismissListener dismissListener) {
    this.dismissListener = dismissListener;
  }

  public void setOnEventsListener(OnEventsListener eventsListener) {
    this.eventsListener = eventsListener;
  }

  public void setOnSlideListener(OnSlideListener listener) {
    this.slideListener = listener;
  }

  /**
   * Throws if setPublishTime has not run; on a parse failure the tip reads an error text and the
   * date and time views keep their old values.
   */
  private void updateNotifyTip(int minuteIndex) {
    if (publishTime == null) {
      throw new IllegalStateException("需先设置发布时间");
    }
    String[] arr = computeRemindTimes(publishTime, minuteIndex);
    if (arr == null) {
      notifyTipView.setText("解析出错");
      return;
    }
    String remind = activity.getString(R.string.time_wheel_dialog_notify_tip, arr[0], arr[1]);
    SpannableString spannableString = new SpannableString(remind);
    // The highlight covers the time text, starting 6 characters plus the day label's length into
    // the tip, which must be where the tip resource places the time.
    int start = 6 + arr[0].length();
    TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(activity,
      R.style.NotifyTimeTextStyle);
    spannableString.setSpan(textAppearanceSpan, start, start + arr[1].length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    notifyTipView.setText(spannableString);
    remindDateView.setText(arr[0]);
    remindTimeView.setText(arr[1]);
  }

  /**
   * Parses the publish time, truncates it to the minute and subtracts the offset at optPosition.
   * It stores the result in publishMillis, selectedRemindMillis and remindTime and returns the day
   * label and HH:mm. It returns null on a parse failure, with those fields unchanged.
   */
  private String[] computeRemindTimes(String publishTime, int optPosition) {
    // Negative positions are clamped to the first option.
    optPosition = Math.max(optPosition, 0);
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    Date publish;
    try {
      publish = simpleDateFormat.parse(publishTime);
      publishMillis = publish.getTime();
      calendar.setTime(publish);
      calendar.set(Calendar.SECOND, 0);
      calendar.set(Calendar.MILLISECOND, 0);
      // Example: publish at 09:05 with a 10-minute offset gives 08:55, and 00:05 minus 10 moves
      // back to the previous day's 23:55.
      calendar.add(Calendar.MINUTE, -availableMinutes[optPosition]);

      selectedRemindMillis = calendar.getTime().getTime();
      String remindTimeFormatted = simpleDateFormat.format(calendar.getTime());
      remindTime = calendar.getTime();
      // Splitting at the space leaves the HH:mm part of the formatted time.
      return new String[]{formatRemindDay(calendar.getTime()), remindTimeFormatted.split(" ")[1]};
    } catch (ParseException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * @param remind 文本生成。今日 或 明日 或 MM月dd日
   */
  private String formatRemindDay(Date remind) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    String remindFormat = simpleDateFormat.format(remind);
    String todayFormat = simpleDateFormat.format(new Date());
    Log.d("Calendar", remindFormat + " " + todayFormat);
    try {
      // Both dates are reparsed at midnight so the difference counts calendar days; 0 gives 今日, 1
      // gives 明日, and any other value, past days included, falls through to the month-day text.
      int days = (int) ((simpleDateFormat.parse(remindFormat).getTime() - simpleDateFormat.parse(todayFormat).getTime()) / (1000 * 60 * 60 * 24));
      switch (days) {
        default:
          break;
        case 0:
          return "今日";
        case 1:
          return "明日";
      }
    } catch (ParseException e) {
      e.printStackTrace();
    }
    // Month and day keep the leading zeros of the yyyy-MM-dd format.
    String[] dayArr = remindFormat.split("-");
    return dayArr[1] + "月" + dayArr[2] + "日";
  }

  /**
   * 权限检测
   */
  private boolean checkCalendarPermission() {
    String[] permissions = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
    List<String> needPermissions = new ArrayList<>();
    for (String permission : permissions) {
      if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
        needPermissions.add(permission);
      }
    }
    if (!needPermissions.isEmpty()) {
      permissionError = "缺少必要权限";
      return false;
    }
    return true;
  }

  /**
   * Called on every dismissal with the reminder time and wheel index; onError comes first when
   * calendar permission is missing.
   */
  @Deprecated
  public interface OnRemindDismissListener {
    /**
     * @param remindTime 提醒时间
     * @param index      提醒时间的预设选项 , 从0开始 对应此时的时间段
     */
    void onRemindSet(Date remindTime, int index);

    void onError(String errorTip);
  }

  /**
   * Receives the current item's reminder list on dismissal, only when both calendar permissions
   * are granted.
   */
  public interface OnEventsListener {
    void onEvents(List<CalendarEvent> events);
  }

  /**
   * Called on every wheel selection change, after the tip and reminder fields are updated.
   */
  public interface OnSlideListener {
    void onSlide();
  }
}
