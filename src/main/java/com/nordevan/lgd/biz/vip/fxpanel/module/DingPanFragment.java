/*
 * Shows a horizontal row of radio buttons, one per Futures item, and puts a DingPanChildFragment
 * for the checked item in its container. A web view covers the page when VipManager reports the
 * user is not a VIP. Loading goes to a FuturesPresenter built with this fragment as its view, and
 * showFutures builds the buttons from the list it is given. Checking a button updates the
 * selection, sends the item's background image to the BgImageListener and logs the click while
 * visible. Login events and later changes of the stored VIP status remove the child, update the
 * web view and load again. A pending alias, from the arguments or a jump event, decides which
 * button starts checked.
 */
package com.nordevan.lgd.biz.vip.fxpanel.module;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.vip.fxpanel.callback.RadioCheckedListener;
import com.nordevan.lgd.biz.vip.fxpanel.entity.Futures;
import com.nordevan.lgd.biz.vip.fxpanel.bean.TextValue;
import com.nordevan.lgd.biz.vip.fxpanel.module.child.DingPanChildFragment;
import com.nordevan.lgd.biz.web.JinWebView;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.httpsupport.http.HttpTransformers;
import com.nordevan.lgd.login.bean.LoginBean;
import com.nordevan.lgd.net.socket.SessionModule;
import com.blankj.utilcode.util.ReflectUtils;
import com.nordevan.lgd.support.util.VipManager;

import io.github.prototypez.savestate.core.annotation.AutoRestore;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.yokeyword.fragmentation.helper.internal.VisibleDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "vip/DingPanFragment")
public class DingPanFragment extends DingPanBaseFragment implements DingPanContract.DingPanView, DingPanChildFragment.ScrollCallback {

	private static final String TAG = "DingPanFragment";

	/**
	 * 获取Fragment使用的工厂方法
	 * @param cate_name 分类名字
	 * @return DingPanFragment
	 */
	public static DingPanFragment newInstance(String cate_name) {
		DingPanFragment fragment = new DingPanFragment();
		Bundle bundle = new Bundle();
		bundle.putString("cateName", cate_name);
		fragment.setArguments(bundle);
		return fragment;
	}

	public static DingPanFragment newInstance(Bundle bundle, String cate_name) {
		DingPanFragment fragment = new DingPanFragment();
		bundle.putString("cateName", cate_name);
		fragment.setArguments(bundle);
		return fragment;
	}

	@BindView(R.id.rg_futures)
	public RadioGroup mRgFutures;
	@BindView(R.id.not_vip_mask_view)
	public JinWebView jinWebView;
	@BindView(R.id.fl_container)
	public FrameLayout frameLayout;
	@BindView(R.id.h_scroll_view)
	public HorizontalScrollView hScrollView;

	private DingPanContract.DingPanPresenter presenter;
	/**
	 * Last list given to showFutures. It starts empty so the jump handler can test its size before
	 * any load.
	 */
	private List<Futures> futuresList;
	private String cateName = "";
	private Futures selectedFutures;
	/**
	 * Position of the checked button in futuresList. It is -1 until something is chosen, which
	 * makes showFutures fall back to the first button.
	 */
	private int selectedIndex;
	private int buttonWidth;
	private int screenWidth;
	private Fragment childFragment;
	private long lastActionTime;
	private String bgImage; //当前currentFragment使用的统一bgImage
	private BgImageListener bgListener;
	/**
	 * Alias symbol waiting to be matched against a loaded item. showFutures clears it once it
	 * finds a match.
	 */
	private String pendingAlias;
	/**
	 * Current background color of the root view, which is also stored as the view's tag. It is 0
	 * at start, then moves between transparent and a fixed opaque color as the header shadow shows
	 * and hides.
	 */
	private int bgColor;
	private Disposable vipStatusDisposable;

	/**
	 * Limits the report in onSupportVisible to the first time the page becomes visible with a
	 * selection.
	 */
	private int logCount = 0;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If both the activity and the parent fragment implement the listener, the parent fragment
		// wins because it is checked last.
		if (activity instanceof BgImageListener) {
			bgListener = (BgImageListener) activity;
		}
		if (getParentFragment() instanceof BgImageListener) {
			bgListener = (BgImageListener)getParentFragment();
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bgImage = "";
		presenter = new FuturesPresenter(this);
		childFragment = null;
		bgColor = 0;
		VisibleDelegate visibleDelegate = getSupportDelegate().getVisibleDelegate();
		// Sets a field on the visibility delegate by reflection. Any failure is printed and
		// ignored, leaving the delegate as it was.
		if (visibleDelegate != null) {
			try {
				ReflectUtils.reflect(visibleDelegate).field("mInvisibleWhenLeave", false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Bundle bundle = getArguments();
		// cateName becomes null if the arguments lack that key, which replaces the empty default.
		if (bundle != null) {
			pendingAlias = bundle.getString("subTabName");
			cateName = bundle.getString("cateName");
		}
		// subTabName is removed from the arguments bundle once read, so a later creation from the
		// same arguments no longer sees it.
		if (bundle != null && !TextUtils.isEmpty(pendingAlias)) {
			bundle.remove("subTabName");
		}
		futuresList = new ArrayList<>();
		selectedIndex = -1;
	}

	/**
	 * Layout id handed to the page-status base class.
	 */
	@Override
	public int getType() {
		return R.layout.fxpanel_fragment_dingpan;
	}

	/**
	 * HTTP callback. It calls onComplete first and only then tells the presenter the page is
	 * shown.
	 */
	@Override
	public void onSuccess() {
		onComplete();
		presenter.onShow();
	}


	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Binding has to happen before anything can reach showFutures, which writes to mRgFutures
		// and hScrollView.
		ButterKnife.bind(this, view);
		fetchFutures();
		// EventBus rejects a second registration of the same subscriber. onViewCreated can run
		// again for a new view, while the registration lasts until onDestroy.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Read by scrollToSelected, which centres the selected button against half of this width.
		screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		view.setTag(bgColor);
		observeVipStatus();
		updateWebVisibility();
		jinWebView.getSettings().setJavaScriptEnabled(true);
		// The page is loaded whatever the VIP status is. updateWebVisibility only decides whether
		// it is shown.
		jinWebView.loadUrl("https://vip.portal.example/vip/payment/index.html#/eyeplate");
	}

	/**
	 * Runs from both onViewCreated and onResume, so any earlier subscription is disposed before a
	 * new one is made on the stored userVipStatus value, which defaults to 0.
	 */
	private void observeVipStatus() {
		if (vipStatusDisposable != null) {
			vipStatusDisposable.dispose();
		}
		vipStatusDisposable = SpHelper.getInstance().observe("userVipStatus",0)
				.compose(HttpTransformers.applySchedulers())
				.subscribe(new Consumer<Integer>() {
					// The counter belongs to this subscriber, so every new subscription skips its
					// own first value again.
					private int emitCount = 0;
					@Override
					public void accept(Integer status) throws Exception {
						// 首次发射为当前值, 之后的变化才刷新
						if(emitCount > 0){
							refreshOnLogin();
						}
						emitCount++;
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				});
	}

	private void fetchFutures() {
		// Nothing is requested for non-VIP users; the web view set by updateWebVisibility covers
		// the page instead.
		if(VipManager.isNotVip()){
			return;
		}
		presenter.loadFutures();
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onViewCreated.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	@Override
	public void onSupportInvisible() {
		super.onSupportInvisible();
	}

	@Override
	public void onSupportVisible() {
		super.onSupportVisible();
		lastActionTime = System.currentTimeMillis();
		// Reports the current selection with code 7 only while logCount is still 0, so it happens
		// once per fragment instance.
		if (selectedFutures != null && logCount <= 0) {
			StatisticsReporter.reportNavigationBlockClick(selectedIndex + 1, getPageName(),
					getPageName(), selectedFutures.getName(), 7, cateName);
			logCount ++;
		}
	}

	@Override
	public void showFutures(List<Futures> futuresList) {
		this.futuresList = futuresList;
		mRgFutures.removeAllViews();
		for (Futures futures : futuresList) {
			RadioButton button = (RadioButton) LayoutInflater.from(getActivity()).inflate(R.layout.fxpanel_item_list_futures, mRgFutures, false);
			button.setTag(futures);
			button.setText(futures.getName());
			buttonWidth = button.getWidth();
			mRgFutures.addView(button);
			// A matching pending alias becomes the selection and is then consumed. indexOf returns
			// the first equal element.
			if (!TextUtils.isEmpty(pendingAlias) && pendingAlias.equals(futures.getAlias_symbol())) {
				selectedIndex = futuresList.indexOf(futures);
				pendingAlias = null;
			}
		}

		// The listener is attached before the initial setChecked below, so the first automatic
		// check also creates the child fragment and sends the background image.
		mRgFutures.setOnCheckedChangeListener(new RadioCheckedListener() {
			@Override
			public void onCheckedButton(RadioButton button) {
				lastActionTime = System.currentTimeMillis();
				selectedFutures = (Futures) button.getTag();
				bgImage = selectedFutures.getBg_image();
				if (bgListener != null) {
					bgListener.onBgImageChanged(bgImage);
				}
				// Every check replaces the container's child with a new DingPanChildFragment for
				// that item and its category.
				DingPanChildFragment winFragment = DingPanChildFragment.newInstance(selectedFutures, cateName);
				getChildFragmentManager().beginTransaction().replace(R.id.fl_container, winFragment).commit();
				childFragment = winFragment;
				selectedIndex = futuresList.indexOf(selectedFutures);

				//log
				if(isSupportVisible()){
					Map<String, String> map = new HashMap<>();
					map.put("type", "点击"+selectedFutures.getName());
					SessionModule.instance().sendLog(map, (byte) 3, Collections.singletonList(cateName));

					if (selectedFutures != null) {
						StatisticsReporter.reportNavigationBlockClick(selectedIndex + 1, getPageName(),
								getPageName(), selectedFutures.getName(), 1, cateName);
					}
				}
			}
		});
		if (mRgFutures.getChildCount() > 0) {
			// Falls back to the first button when there is no selection or the stored index is
			// past the new list. For example, index 5 with 3 buttons checks button 0.
			if (selectedIndex == -1 || selectedIndex >= mRgFutures.getChildCount()) {
				selectedIndex = 0;
				((RadioButton)mRgFutures.getChildAt(selectedIndex)).setChecked(true);
			} else {
				((RadioButton)mRgFutures.getChildAt(selectedIndex)).setChecked(true);
			}
			selectedFutures = (Futures) mRgFutures.getChildAt(selectedIndex).getTag();
		}
		// Scrolling waits for the next layout pass, when hScrollView has a measured width. The
		// listener then removes itself, so it runs once per showFutures call.
		hScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				scrollToSelected();
				// Uses the older removal method below API 16, where the newer name does not exist.
				if (Build.VERSION.SDK_INT >= 16) {
					hScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					hScrollView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});
	}

	private void scrollToSelected() {
		if (hScrollView != null) {
			// An empty list would make the division below fail on zero, so nothing scrolls until
			// items are loaded.
			if (futuresList != null && futuresList.size() > 0) {
				// Assumes equal-width buttons. Width 1000 with 5 futures and index 3 gives
				// 1000/5*3 = 600. With a screen of 1080, 600 >= 540, so it scrolls to 60.
				int x = (hScrollView.getMeasuredWidth()) / futuresList.size() * (selectedIndex);
				if (x < screenWidth / 2) {
					hScrollView.scrollTo(x, (int) hScrollView.getY());
				} else {
					hScrollView.scrollTo(x - screenWidth / 2, (int) hScrollView.getY());
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		fetchFutures();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventLogin(LoginBean loginBean) {
		refreshOnLogin();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Subscribes again on each resume. observeVipStatus disposes the old subscription first,
		// and the new one's first value is skipped.
		observeVipStatus();
	}

	private void refreshOnLogin() {
		// The isAdded check stops a second removal of the same child. commitAllowingStateLoss lets
		// this run even after state has been saved. childFragment keeps pointing at the removed
		// fragment until the next check.
		if (childFragment != null && childFragment.isAdded()) {
			getChildFragmentManager().beginTransaction().remove(childFragment).commitAllowingStateLoss();
		}
		updateWebVisibility();
		fetchFutures();
	}

	private void updateWebVisibility() {
		if (VipManager.isNotVip()) {
			jinWebView.setVisibility(View.VISIBLE);
		} else {
			jinWebView.setVisibility(View.GONE);
		}
	}

	/**
	 * Child callback. While the header shadow shows, the listener gets an empty string in place of
	 * the item's image, and the root view takes a fixed opaque color that its tag mirrors.
	 */
	@Override
	public void onHeaderShadowShown() {
		if (bgListener != null) {
			bgListener.onBgImageChanged("");
		}
		lastActionTime = System.currentTimeMillis();
		if (getView() != null) {
			bgColor = Color.parseColor("#21232a");
			getView().setBackgroundColor(bgColor);
			getView().setTag(bgColor);
		}
	}

	/**
	 * Sends the saved item image again and sets the root view back to transparent.
	 */
	@Override
	public void onHeaderShadowHidden() {
		if (bgListener != null) {
			bgListener.onBgImageChanged(bgImage);
		}
		if (getView() != null) {
			bgColor = Color.TRANSPARENT;
			getView().setBackgroundColor(bgColor);
			getView().setTag(bgColor);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		return view;
	}

	@Override
	public void onDestroyView() {
		// Ends the status subscription together with the view, because its refresh touches
		// jinWebView. onViewCreated subscribes again for any new view.
		if (vipStatusDisposable != null) {
			vipStatusDisposable.dispose();
			vipStatusDisposable = null;
		}
		super.onDestroyView();
	}

	/**
	 * Stores the alias before checking the list, so if nothing is loaded yet the next showFutures
	 * picks the matching item. On a match, the alias is left set.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventJumpChannel(TextValue textValue) {
		//更新我们的索引
		pendingAlias = textValue.value;
		if (futuresList.size() <= 0) { //futures为空, 后续重新选择
			return ;
		}
		for (Futures futures : futuresList) {
			if (futures.getAlias_symbol().equals(pendingAlias)) {
				selectedIndex = futuresList.indexOf(futures);
				// Checking by id runs the check listener, so the child fragment and background
				// change just as they do for a tap.
				mRgFutures.check(mRgFutures.getChildAt(selectedIndex).getId());
				scrollToSelected();
				break;
			}
		}
	}

	/**
	 * Fixed page name passed to StatisticsReporter as both page arguments.
	 */
	public String getPageName() {
		return "会员页";
	}

	/**
	 * Implemented by the hosting activity or a parent fragment. It receives the checked item's
	 * background image, or an empty string while the header shadow shows.
	 */
	public interface BgImageListener {
		void onBgImageChanged(String bgImage);
	}

	private static boolean restoreStateEnabled = true;

	/**
	 * Written and read by DingPanStateHelper under the key vipSelIndex.
	 */
	@AutoRestore
	int vipSelIndex = 0;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Restores the field before the super call, and only when a saved bundle exists and
		// restoring is switched on.
		if (restoreStateEnabled && savedInstanceState != null) {
			DingPanStateHelper.restoreState(this, savedInstanceState);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		DingPanStateHelper.saveState(this, outState);
		super.onSaveInstanceState(outState);
	}
}
