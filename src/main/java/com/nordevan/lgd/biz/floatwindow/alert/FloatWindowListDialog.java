/*
 * Shows the stored visible float-window entries as an animated list in a PopupWindow placed beside
 * an anchor view, with an AnimatedPopup as a dimmed backdrop behind it. The constructor builds and
 * shows the list popup at once; show() then shows the backdrop and subscribes to player state so
 * audio rows redraw. Row taps open audio screens or jump to the symbol, and the close icon removes
 * the row, stops its audio and saves the list. Once the rows' entry animation ends the presenter
 * starts, and its callbacks update values in place. Dismissing the list popup ends the presenter
 * work, the player listener and the backdrop.
 */
package com.nordevan.lgd.biz.floatwindow.alert;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nordevan.lgd.bean.PushData;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.bean.FloatWindowBean;
import com.nordevan.lgd.biz.floatwindow.FloatWindowContract;
import com.nordevan.lgd.biz.floatwindow.FloatWindowManager;
import com.nordevan.lgd.biz.floatwindow.FloatWindowPresenterImpl;
import com.nordevan.lgd.biz.floatwindow.adapter.FloatWindowListAdapter;
import com.nordevan.lgd.biz.floatwindow.bean.FloatEvenBean;
import com.nordevan.lgd.biz.floatwindow.store.FloatWindowStore;
import com.nordevan.lgd.biz.jump.interceptor.JumpRouter;
import com.nordevan.lgd.biz.urgentcall.ActivityUrgentCall;
import com.nordevan.lgd.biz.util.PopupPositionUtils;
import com.nordevan.lgd.biz.util.TextToSpeechHelper;
import com.nordevan.lgd.fmplayer.FmPlayerManager;
import com.nordevan.lgd.fmplayer.FmPlayerService;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.tts.TTSUtils;
import com.nordevan.lgd.view.dialog.base.AnimatedPopup;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

/**
 * Acts as the presenter's view: refresh, showWarning and onQuoteVerified receive its results,
 * while showToast and onPageTitleSet do nothing.
 */
public class FloatWindowListDialog implements FloatWindowContract.FloatWindowView {
  private FloatWindowListCallback callback;

  public interface FloatWindowListCallback {
    void onResult(Object result);
  }

  private PopupWindow popupWindow;
  private FloatWindowListAdapter adapter;
  private Context context;
  private AnimatedPopup dialog;
  /**
   * Counts finished row entry animations; when it reaches the row count the presenter's quote
   * watch starts.
   */
  private int animEndCount = 0;
  private boolean pendingChange = false;

  /**
   * Redraws the rows on play and pause so the audio entries show the current state. It is
   * registered in show() and removed when the popup is dismissed.
   */
  private FmPlayerService.PlayerStateListener sourceListener = new FmPlayerService.PlayerStateListener() {
    @Override
    public void onPlaying(FmPlayerService.Source source) {
      adapter.notifyDataSetChanged();
    }

    @Override
    public void onPaused(@Nullable FmPlayerService.Source source) {
      adapter.notifyDataSetChanged();
    }
  };
  private FloatWindowPresenterImpl presenter = new FloatWindowPresenterImpl(this);

  /**
   * context must be an Activity, because showPopup casts it to reach the window's root view. It
   * must also be an AppCompatActivity if an audio row that is not a trade item is tapped.
   */
  public FloatWindowListDialog(Context context, View anchor) {
    List<FloatWindowBean> floatWindowBeans = loadFloatWindows();
    this.context = context;

    // The anchor's screen side picks the left or right row layout and the matching slide-in
    // animation.
    boolean isLeftSide = PopupPositionUtils.isLeftSideOfScreen(anchor);
    View contentView     = LayoutInflater.from(context).inflate(R.layout.dialog_vip_float_window_list, null);
    // Backdrop only: the rows live in dialogContent, which the separate PopupWindow shows.
    dialog               = new AnimatedPopup.Builder(context)
        .setContentView(contentView)
        .setMaskView(contentView.findViewById(R.id.popup_content))
        .setClickView((contentView.findViewById(R.id.dark_view)))
        .setEnterAnimation(AnimationUtils.loadAnimation(context, R.anim.vip_dingpang_anim))
        .setExitAnimation(AnimationUtils.loadAnimation(context, R.anim.vip_dingpang_anim))
        .build();

    View popContent         = contentView.findViewById(R.id.popup_content);
    View dialogContent      = LayoutInflater.from(context).inflate(R.layout.dialog_float_window_list_content, null);
    RecyclerView recyclerView = dialogContent.findViewById(R.id.recycler_view);
    Animation animLeftOrRight;
    if (isLeftSide) {
      adapter = new FloatWindowListAdapter(R.layout.item_float_window_list_left, floatWindowBeans);
      animLeftOrRight = AnimationUtils.loadAnimation(context, R.anim.vip_item_left);
    } else {
      adapter = new FloatWindowListAdapter(R.layout.item_float_window_list_right, floatWindowBeans);
      animLeftOrRight = AnimationUtils.loadAnimation(context, R.anim.vip_item_right);
    }
    // Only the close icon is handled. position indexes the adapter's data list, and that same list
    // is passed to saveList, so a removal here changes what is persisted.
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override
      public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.img_close) {
          if("2".equals(FloatWindowListDialog.this.adapter.getData().get(position).getType())) {
            SessionModule.instance()
                .sendLogCustom("关闭悬浮窗", FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol(), FloatWindowListDialog.this.adapter.getData().get(position).getsType(), FloatWindowListDialog.this.adapter.getData().get(position).getStatus(), Arrays.asList("盯盘音频列表悬浮窗"));
            // 关闭电台窗口
            if (FloatWindowListDialog.this.adapter.getData().get(position).isTrade()) {
              // Trade rows shut down the speech helper and call TTSUtils.clear() only while TTS is
              // paused; other type "2" rows pause the FM player instead.
              TextToSpeechHelper.shutdown();
              if (TTSUtils.isPaused()) {
                TTSUtils.clear();
              }
            } else {
              FmPlayerManager.getInstance().pause();
            }
          }else{
            SessionModule.instance()
                .sendLogCustomFloat("关闭悬浮窗", FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol(), Arrays.asList("盯盘音频列表悬浮窗"));
          }
          // The whole list redraws rather than animating one removal. The list is saved right
          // away, and an empty list closes the popup, which in turn dismisses the backdrop through
          // the popup's dismiss listener.
          FloatWindowListDialog.this.adapter.getData().remove(position);
          FloatWindowListDialog.this.adapter.notifyDataSetChanged();
          FloatWindowStore.saveList(FloatWindowListDialog.this.adapter.getData());
          if (FloatWindowListDialog.this.adapter.getData().size() == 0) {
            popupWindow.dismiss();
          }
        }
      }
    });
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
        // Type "2" rows open an audio screen. Trade rows start ActivityUrgentCall with a PushData
        // built from the row's title and symbol if the store still has a trade item; other type
        // "2" rows show the FM dialog. Rows of any other type post FloatEvenBean(false), open the
        // in-app route for the row's symbol and close the popup.
        if("2".equals(FloatWindowListDialog.this.adapter.getData().get(position).getType())) {
          popupWindow.dismiss();
          SessionModule.instance()
              .sendLogCustom("点击音频悬浮按钮", FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol(), FloatWindowListDialog.this.adapter.getData().get(position).getsType(), FloatWindowListDialog.this.adapter.getData().get(position).getStatus(), Arrays.asList("盯盘音频悬浮窗"));
          if (FloatWindowListDialog.this.adapter.getData().get(position).isTrade()) {
            if (FloatWindowStore.hasTradeItem()) {
              PushData data = new PushData();
              PushData.Extra extra = new PushData.Extra();
              extra.setTrading_call_content(FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol());
              data.setExtras(extra);
              data.setTitle(FloatWindowListDialog.this.adapter.getData().get(position).getTitle());
              ActivityUrgentCall.start(FloatWindowListDialog.this.context, data);
            } else {
              popupWindow.dismiss();
            }
          } else {
            FloatWindowManager.showFmDialog((AppCompatActivity) context);
          }
        } else {
          SessionModule.instance()
                  .sendLogCustomFloat("点击内容跳转到目标品种", FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol(), Arrays.asList("盯盘音频列表悬浮窗"));
          EventBus.getDefault().post(new FloatEvenBean(false));
          JumpRouter.openUrl("jinapp://vip/27/"+FloatWindowListDialog.this.adapter.getData().get(position).getAlias_symbol());
          popupWindow.dismiss();
        }
      }

    });
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    LayoutAnimationController controller = new LayoutAnimationController(animLeftOrRight);
    // The order follows the anchor's window side: ORDER_NORMAL starts with the first row and
    // ORDER_REVERSE with the last.
    if (!PopupPositionUtils.isLeftSideOfWindow(anchor)) {
      controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
    } else {
      controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
    }
    // Each row starts 0.2 of the animation's duration after the previous one; with a 300 ms
    // duration, the third row would start 120 ms in.
    controller.setDelay(0.2f);
    animLeftOrRight.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        // With three rows, watchVerifyQuote runs on the third animation end. An empty list never
        // gets there, because no row animates.
        animEndCount++;
        if (animEndCount == adapter.getData().size()) {
          presenter.watchVerifyQuote();
        }
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });
    recyclerView.setLayoutAnimation(controller);
    // 关闭局部刷新的动画效果
    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    // The list popup is shown here in the constructor, before show() is called, and popupWindow
    // must exist before the dismiss listener below is set.
    showPopup(anchor, dialogContent);
    // Any dismissal of the list popup, including an outside touch or an emptied list, clears
    // presenter work, unsubscribes from player state, closes the backdrop and calls the callback
    // with null.
    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        boolean event = pendingChange;
        presenter.clearDisposables();
        FmPlayerManager.getInstance().removePlayStateListener(sourceListener);
        dialog.dismiss();
        if (callback != null) {
          callback.onResult(null);
        }
      }
    });
    // Tapping this area dismisses only the backdrop; the list popup closes through its own paths.
    popContent.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dialog.dismiss();
      }
    });
  }

  public List<FloatWindowBean> loadFloatWindows() {
    return FloatWindowStore.getVisibleList();
  }

  @Override
  public void showToast(String msg) {
  }

  /**
   * Reloads from the store and replaces every row, which drops value changes that showWarning made
   * in place.
   */
  @Override
  public void refresh() {
    List<FloatWindowBean> floatWindowBeans = loadFloatWindows();
    adapter.replaceData(floatWindowBeans);
  }

  /**
   * Updates only the first row whose alias symbol equals symbol, and only that item redraws.
   * baseValue must parse as an int: "45" sets 45, while "45.5" throws NumberFormatException. A
   * null symbol matches nothing.
   */
  @Override
  public void showWarning(String baseValue, String symbol) {
    for (int i = 0; i < adapter.getData().size(); i++) {
      if (symbol != null && symbol.equals(adapter.getData().get(i).getAlias_symbol())) {
        adapter.getData().get(i).setValue(Integer.parseInt(baseValue));
        adapter.notifyItemChanged(i);
        break;
      }
    }
  }

  /**
   * The result is ignored, so success and failure both go on to requestWarnWatch.
   */
  @Override
  public void onQuoteVerified(boolean success) {
    presenter.requestWarnWatch();
  }

  @Override
  public void onPageTitleSet(String title) {
  }

  public void setCallback(FloatWindowListCallback callback) {
    this.callback = callback;
  }

  private void showPopup(View anchor, View contentView) {
    // Focusable, so the popup takes focus and closes on outside touches; the empty ColorDrawable
    // background is set for that outside-touch handling.
    popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
        true);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    // Only logs: a down touch outside contentView's visible rect sends the blank-tap log, and
    // every path returns false so the PopupWindow still handles the event itself.
    popupWindow.setTouchInterceptor(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (!isTouchInside(contentView, x, y)) {
            SessionModule.instance()
                .sendLogCustom("点击空白返回", Arrays.asList("盯盘音频列表悬浮窗"));
            return false;
          }
        }
        return false;
      }
    });

    // calcPopupPosition returns x then y, applied from the top-left of the activity's root view.
    int[] pos = PopupPositionUtils.calcPopupPosition(anchor, contentView);
    popupWindow.showAtLocation(((Activity)context).getWindow().getDecorView().getRootView(), Gravity.START | Gravity.TOP,
        pos[0] - 0, pos[1]);
  }

  /**
   * The strict comparisons treat edge pixels as outside: in a visible rect 200 wide starting at 0,
   * x = 0 and x = 200 are outside and x = 1 is inside.
   */
  private boolean isTouchInside(View view, float x, float y) {
    Rect rect = new Rect();
    view.getLocalVisibleRect(rect);
    return x > rect.left && x < rect.right && y > rect.top && y < rect.bottom;
  }

  /**
   * sourceListener registered here is removed by the list popup's dismiss listener.
   */
  public void show() {
    dialog.show();
    FmPlayerManager.getInstance().addPlayStateListener(sourceListener);
  }

}
