/*
 * Composes a forum post that is either a text-and-photo feed or a vote, with up to nine photos,
 * selected channel tags and inserted market items. onCreate restores the draft or incoming text,
 * wires the photo grid, exit dialog, tag cloud and pickers, and starts loading channels, settings
 * and, when code and exchange are injected, a market item from the local database. Clicking post
 * runs postVote or postFeed, chosen by postType. Both show a loading dialog whose dismissal
 * cancels the request through postDisposables; on success they clear the saved draft, post
 * QuanPostEvent and finish. Keyboard callbacks swap the photo layout and open or close the tag
 * panel, which takes the keyboard's height.
 */
package com.nordevan.lgd.quan.post;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;

import chinese.text.converter.PinyinConverter;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.barlibrary.OnKeyboardListener;
import com.nordevan.lgd.bean.DeviceUid;
import com.nordevan.lgd.common.AppContext;
import com.nordevan.lgd.common.ToastUtil;
import com.nordevan.lgd.common.activity.BaseImmerseActivity;
import com.nordevan.lgd.common.http.RetrofitClient;
import com.nordevan.lgd.common.remote.BitmapLoader;
import com.nordevan.lgd.common.util.BitmapUtils;
import com.nordevan.lgd.common.util.DateUtils;
import com.nordevan.lgd.common.util.DensityUtil;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.common.util.StreamUtils;
import com.nordevan.lgd.db.manager.DatabaseManager;
import com.nordevan.lgd.mentions.edit.MentionEditText;
import com.nordevan.lgd.mentions.model.FormatRange;
import com.nordevan.lgd.mentions.model.Range;
import com.nordevan.lgd.quan.R;
import com.nordevan.lgd.quan.R2;
import com.nordevan.lgd.quan.adapter.PhotoAdapter;
import com.nordevan.lgd.quan.api.ForumApi;
import com.nordevan.lgd.quan.api.ServerPicker;
import com.nordevan.lgd.quan.bean.ChannelCommend;
import com.nordevan.lgd.quan.bean.ChannelCommendList;
import com.nordevan.lgd.quan.bean.MarketDetailItem;
import com.nordevan.lgd.quan.bean.PostFeed;
import com.nordevan.lgd.quan.bean.PostPhoto;
import com.nordevan.lgd.quan.bean.PostVote;
import com.nordevan.lgd.quan.bean.Setting;
import com.nordevan.lgd.quan.bean.Status;
import com.nordevan.lgd.quan.common.AvatarContract;
import com.nordevan.lgd.quan.compress.UrlExtractor;
import com.nordevan.lgd.quan.feed2.QuanPostEvent;
import com.nordevan.lgd.quan.main.SettingLoader;
import com.nordevan.lgd.quan.richtext.HtmlTextConverter;
import com.nordevan.lgd.quan.session.UserSession;
import com.nordevan.lgd.quan.window.PhotoWindow;
import com.nordevan.lgd.quan.window.TimeWindow;
import com.nordevan.lgd.skinsupport.util.SkinUtils;
import com.nordevan.lgd.view.dialog.LoadingDialog;
import com.nordevan.lgd.view.dialog.PromptDialog;
import com.nordevan.lgd.view.imagegallery.ImageGallery;
import com.nordevan.lgd.view.picker.ImageSelectionHelper;
import com.nordevan.lgd.view.taggroup.TagGroup;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.ObservableSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.EventBus;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

@Route(path = "/weibo/post")
@RuntimePermissions
public class PostActivity extends BaseImmerseActivity implements View.OnClickListener,
        OnKeyboardListener, AvatarContract.AvatarView, TimeWindow.TimeCallback,
        ImageSelectionHelper.OnPhotoCompleteListener {
    private static final String TAG = "PostActivity";

    @BindView(R2.id.layout_post_text)
    ViewGroup layoutPostText;
    @BindView(R2.id.me)
    MentionEditText etContent;
    @BindView(R2.id.tv_post)
    TextView tvPost;
    @BindView(R2.id.rv_photos)
    RecyclerView rvPhotos;
    @BindView(R2.id.be_editview)
    ViewGroup editBottomView;
    @BindView(R2.id.iv_from_image)
    ImageView ivFromImage;
    @BindView(R2.id.tv_as_radio)
    TextView tvAsRadio;
    @BindView(R2.id.tv_as_check)
    TextView tvAsCheck;
    @BindView(R2.id.sv_tags)
    ScrollView layoutTags;
    @BindView(R2.id.flow_channel_selected)
    LinearLayout layoutSelectedChannels;
    @BindView(R2.id.sv_selected_channels)
    HorizontalScrollView svSelectedChannels;
    @BindView(R2.id.et_vote_title)
    MentionEditText etVoteTitle;
    @BindView(R2.id.layout_vote_items)
    LinearLayout layoutVoteItems;
    @BindView(R2.id.tv_vote_time)
    TextView tvTime;
    @BindView(R2.id.iv_keyboard_hide)
    ImageView ivHideKeyboard;
    @BindDimen(R2.dimen._8sdp)
    int contentPadding;
    @BindView(R2.id.sv_vote_items)
    ScrollView svVoteItems;
    @BindView(R2.id.market_view)
    View marketView;
    @BindView(R2.id.layout_menu)
    LinearLayout menu;

    @BindView(R2.id.tags)
    TagGroup tags;

    @BindView(R2.id.tv_count)
    TextView tvCount;

    /**
     * Starts as a dimension resource and is replaced by the measured keyboard height each time the
     * keyboard opens, so the tag panel can take the keyboard's space.
     */
    @BindDimen(R2.dimen.__140sdp)
    int keyboardHeight;

    /**
     * Set by clickTag and cleared when switching mode; when the keyboard closes, onKeyboardChange
     * reopens the tag panel only while this is true.
     */
    private boolean isTagShown = false;
    /**
     * 1 for a text/photo feed, 2 for a vote; clickPost and canPost branch on it, and any other
     * value posts nothing.
     */
    private int postType = 1;

    private Dialog loadingDialog;
    private PromptDialog exitDialog;
    private ImageSelectionHelper imageSelectionHelper;
    private PhotoWindow photoWindow;
    private PhotoAdapter photoAdapter;
    private TimeWindow timeWindow;
    /**
     * Set to tomorrow by clickVote and to "date hour:minute" by onTimeSelected; sent unchanged as
     * the vote's end time.
     */
    private String voteEndTime;

    /**
     * Maps channel names shown as tags to their server ids; filled by loadChannels and read when
     * posting, so a selected tag with no entry is left out of the request.
     */
    private Map<String, String> channelIdMap = new HashMap<>();

    @Autowired
    String screenshotPath;

    @Autowired
    String code;

    @Autowired
    String exchange;

    @BindView(com.nordevan.lgd.quan.R2.id.view_notable)
    View visibleView;

    private SettingLoader settingRepository = new SettingLoader();

    /**
     * Defaults used until loadSettings replaces them with server values: channelLimit caps
     * selected channel chips and voteOptionLimit caps vote option rows.
     */
    private int channelLimit = 3;
    private int voteOptionLimit = 5;
    /**
     * Number of vote option rows on screen, raised when a row is added and lowered when one is
     * deleted; compared against voteOptionLimit.
     */
    private int voteItemCount = 0;

    /**
     * Changed by the visibility dialog; both post requests send is_friend as 0 while this is true
     * and 1 otherwise.
     */
    private boolean isFriendOnly = true;

    /**
     * Every subscription goes in here so onDestroy can dispose them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private BitmapLoader bitmapLoader = new BitmapLoader();
    private final HtmlTextConverter htmlTextConverter = new HtmlTextConverter();

    private List<ChannelCommend> channelCommends = new ArrayList<>();
    private List<String> channelNames = new ArrayList<>();

    /**
     * Holds only the post requests, which are also in disposables, so dismissing the loading
     * dialog can cancel a post without touching the loads.
     */
    private CompositeDisposable postDisposables = new CompositeDisposable();

    /**
     * Record the market items inserted into the content editor and into the vote title
     * respectively.
     */
    private Set<MarketDetailItem> contentMarketItems = new HashSet<>();
    private Set<MarketDetailItem> voteMarketItems = new HashSet<>();

    public static void start(Context context) {
        Intent i = new Intent(context, PostActivity.class);
        context.startActivity(i);
    }

    /**
     * Both extras are read in onCreate: postContent replaces the saved draft, and shareImage is
     * loaded and added as a photo.
     */
    public static void start(Context context, String content, String path) {
        Intent i = new Intent(context, PostActivity.class);
        i.putExtra("postContent", content);
        i.putExtra("shareImage", path);
        context.startActivity(i);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.quan_activity_post;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection runs first so screenshotPath, code and exchange already hold the route's
        // extras when onCreate reads them further down.
        ARouter.getInstance().inject(this);

        super.onCreate(savedInstanceState);
        // The picker allows several images per pick; openAlbum later lowers the limit to the slots
        // left out of nine.
        imageSelectionHelper = new ImageSelectionHelper.Builder()
                .setMultiMode(true)
                .setImageSelectedLimit(9).setEnableShowGallery(true).setEnableTakePhoto(true).build();
        imageSelectionHelper.setOnPhotoCompleteListener(this);

        // Incoming postContent wins over the draft saved in preferences; in both cases the cursor
        // is placed at the end of the text.
        if (getIntent().hasExtra("postContent")) {
            String postContent = getIntent().getStringExtra("postContent");
            etContent.setText(postContent);
            etContent.setSelection(postContent.length());
        } else {
            String editContent = SpHelper.getInstance().getString("savedEditContent", "");
            etContent.setText(editContent);
            etContent.setSelection(editContent.length());
        }

        focusAndShowKeyboard(etContent);

        if (getIntent().hasExtra("shareImage")) {
            String path = getIntent().getStringExtra("shareImage");

            // The shared image is loaded and rewritten as a fixed-name PNG in the public DCIM
            // folder on the io scheduler, then added as a photo on the main thread; failures are
            // only printed.
            Disposable disposable = bitmapLoader.loadBitmap(path)
                    .map(new Function<Bitmap, String>() {
                        @Override
                        public String apply(@NonNull Bitmap bitmap) throws Exception {
                            String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath() + "/medal_share.png";
                            BitmapUtils.saveBitmap(bitmap, filePath);
                            return filePath;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String filePath) throws Exception {
                            addPhoto(filePath);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
            disposables.add(disposable);
        }

        // Both buttons save the current text as the draft; only the positive one finishes, while
        // the negative one just hides the dialog.
        exitDialog = new PromptDialog(this);
        exitDialog.setMessage("退出此次编辑吗？");
        exitDialog.setNegativeText("取消");
        exitDialog.setPositiveText("退出");
        exitDialog.setOnDialogClickListener(new PromptDialog.DialogClickListener() {
            @Override
            public void onPositiveClick(View v) {
                SpHelper.getInstance().putString("savedEditContent", etContent.getText().toString());
                finish();
            }

            @Override
            public void onNegativeClick(View v) {
                SpHelper.getInstance().putString("savedEditContent", etContent.getText().toString());
                exitDialog.hide();
            }
        });

        // Each choice closes the window first, then goes through PostPermissions for the camera or
        // storage permission that openCamera and openAlbum are annotated with.
        photoWindow = new PhotoWindow(this, R.layout.quan_photo_selector,
                true, 1);
        photoWindow.setOnViewClickListener(R.id.tv_camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                PostPermissions.grantCameraWithCheck(PostActivity.this);
            }
        });
        photoWindow.setOnViewClickListener(R.id.tv_album, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                photoWindow.dismiss();
                PostPermissions.grantStorageWithCheck(PostActivity.this);
            }
        });

        rvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
        // Cell width is the screen width less twice the value of SizeUtils.dp2px(9.0F), split over the four
        // grid columns.
        photoAdapter = new PhotoAdapter((DensityUtil.getScreenWidth(this) - SizeUtils.dp2px(9.0F) * 2) / 4);
        // Entries of type 1 are photos and type 2 is the add cell, kept as the last entry while
        // there are fewer than nine entries.
        photoAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.iv_close) {
                    // After a removal, a lone remaining entry is dropped too: removing the photo
                    // from [photo, add] leaves [add], which is then cleared so the grid is empty.
                    // The add cell is then re-appended if the list is non-empty, holds fewer than
                    // nine entries and does not already end in one; for example, deleting one of
                    // nine photos leaves eight and brings the add cell back.
                    adapter.remove(position);
                    if (adapter.getData().size() == 1) {
                        adapter.remove(0);
                    }
                    if (photoAdapter.getData().size() > 0 && photoAdapter.getData().size() < 9
                            && photoAdapter.getData().get(photoAdapter.getData().size() - 1).getItemType() != 2) {
                        photoAdapter.addData(new PostPhoto(2));
                    }
                    updatePostButton();

                } else if (view.getId() == R.id.iv_add) {
                    net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(PostActivity.this, etContent);
                    photoWindow.show();
                } else if (view.getId() == R.id.iv_photo) {
                    // The tapped position matches the index in the photo path list because the add
                    // cell sits after the photos.
                    ImageGallery.start(PostActivity.this, position, getPhotoPaths());
                }
            }
        });
        rvPhotos.setAdapter(photoAdapter);

        timeWindow = new TimeWindow(this);
        timeWindow.setListener(this);

        // Single-choice voting is the default, and the screen opens in text/photo mode with the
        // tag panel closed.
        tvAsRadio.setSelected(true);

        setVoteMode(true);

        setTagLayoutVisible(false);

        loadChannels();
        loadSettings();


        // A tap adds one chip for the tag unless a chip with that tag already exists or
        // channelLimit chips are present; with the default limit of 3, a fourth distinct tag only
        // shows a toast. Each chip carries the tag text as its view tag, which findViewWithTag
        // uses for the duplicate check and posting uses for the id lookup.
        tags.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public void onTagClick(String tag, int position) {
                View topicTextView = layoutSelectedChannels.findViewWithTag(tag);
                if (topicTextView == null) {

                    if (layoutSelectedChannels.getChildCount() >= channelLimit) {
                        showToast("最多选择" + channelLimit + "个标签");
                        return;
                    }

                    View selectedView = LayoutInflater.from(PostActivity.this).inflate(R.layout.quan_view_selected_channel, tags, false);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(contentPadding, contentPadding, contentPadding, contentPadding);

                    if (selectedView instanceof TextView) {
                        ((TextView) selectedView).setText(tag);
                    }
                    // With the activity as listener, tapping a chip removes it through onClick.
                    selectedView.setTag(tag);
                    selectedView.setOnClickListener(PostActivity.this);
                    layoutSelectedChannels.addView(selectedView, lp);
                    // Posted so the scroll runs after the new chip has been laid out and the
                    // scroll range includes it.
                    svSelectedChannels.post(new Runnable() {
                        @Override
                        public void run() {
                            svSelectedChannels.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                        }
                    });
                }
            }
        });

        // A screenshot path supplied by the route is added as a photo straight away.
        if (!TextUtils.isEmpty(screenshotPath)) {
            addPhoto(screenshotPath);
        }

        // Recomputed on every layout pass, so the text area's bottom padding follows the menu
        // height, less the value of com.blankj.utilcode.util.BarUtils.getStatusBarHeight().
        menu.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                layoutPostText.setPadding(0, 0, 0, menu.getHeight() - com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
            }
        });

        // The market lookup needs both route values; if either is missing, nothing is inserted.
        if (code != null && exchange != null) {
            loadMarketItems(code, exchange);
        }
    }

    /**
     * Delayed by 100 ms so focus and the soft keyboard are requested once the view is ready, for
     * example right after onCreate. The cursor goes to the end of any text, and flag 1 is
     * InputMethodManager.SHOW_IMPLICIT. Nothing is shown if the input method service is
     * unavailable.
     */
    public static void focusAndShowKeyboard(final EditText editText) {
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = editText.getContext();
                editText.setFocusable(true);
                editText.setFocusableInTouchMode(true);
                editText.requestFocus();
                if (!TextUtils.isEmpty(editText.getText().toString())) {
                    editText.setSelection(editText.getText().length());
                } else {
                    editText.setSelection(0);
                }
                InputMethodManager inputManager = (InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE);
                if (inputManager == null) {
                    return;
                }
                inputManager.showSoftInput(editText, 1);
            }
        }, 100);
    }

    /**
     * The database result is filtered again for an exact code and exchange match and only the
     * first match is kept, so at most one item comes back; the elapsed milliseconds are logged. On
     * the main thread that item is inserted into both the vote title and the content editor and
     * recorded in both sets, and an empty result changes nothing.
     */
    private void loadMarketItems(final String code, final String exchange) {
        final long startTime = System.currentTimeMillis();
        // quotes in the values are escaped so they stay inside the SQL literals
        String sql = String.format("select * from %s where code = '%s'and exchange = '%s' ",
                "tb_market", code.replace("'", "''"), exchange.replace("'", "''"));
        Disposable disposable = DatabaseManager.getInstance().query("tb_market", sql)
                .mapToList(MarketDetailItem.MAPPER)
                .map(new Function<List<MarketDetailItem>, List<MarketDetailItem>>() {
                    @Override
                    public List<MarketDetailItem> apply(List<MarketDetailItem> marketItems) throws Exception {
                        Log.i(TAG, "apply: " + (System.currentTimeMillis() - startTime));
                        List<MarketDetailItem> marketDetailItems = new ArrayList<>();
                        if (marketItems != null) {
                            for (MarketDetailItem marketDetailItem : marketItems) {
                                if (code != null && code.equals(marketDetailItem.getCode())
                                        && exchange != null && exchange.equals(marketDetailItem.getExchange())) {
                                    marketDetailItems.add(marketDetailItem);
                                    break;
                                }
                            }
                        }
                        return marketDetailItems;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MarketDetailItem>>() {
                    @Override
                    public void accept(List<MarketDetailItem> marketItems) throws Exception {
                        for (MarketDetailItem marketDetailItem : marketItems) {
                            etVoteTitle.insertMarketItem(marketDetailItem);
                            voteMarketItems.add(marketDetailItem);
                            etContent.requestFocus();
                            etContent.insertMarketItem(marketDetailItem);
                            contentMarketItems.add(marketDetailItem);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
        disposables.add(disposable);
    }

    /**
     * The selected channel chips register the activity as their click listener, so this removes
     * the tapped chip.
     */
    @Override
    public void onClick(View v) {
        layoutSelectedChannels.removeView(v);
    }


    /**
     * The limits arrive as strings. A non-numeric value throws inside the consumer, the error
     * consumer then runs, and any limit not yet assigned keeps its default.
     */
    private void loadSettings() {
        Disposable disposable = settingRepository.loadSetting()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Setting>() {
                    @Override
                    public void accept(Setting setting) throws Exception {
                        channelLimit = Integer.valueOf(setting.getSettings().getChannelLimit());
                        voteOptionLimit = Integer.valueOf(setting.getSettings().getVoteOptionLimit());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable, "获取发送频道限制数量出错");
                    }
                });
        disposables.add(disposable);
    }

    /**
     * Gets the current server, then asks it for the user's channel list on the io scheduler. With
     * status 200, each channel name becomes a tag and its id is stored under that name, so a
     * repeated name keeps the last id. Other statuses show the server message, and errors show a
     * fixed toast.
     */
    private void loadChannels() {
        Disposable disposable = ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io())
                .flatMap(new Function<String, ObservableSource<ChannelCommendList>>() {
                    @Override
                    public ObservableSource<ChannelCommendList> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .getChannelRecommendations(server, "userChannel", UserSession.getInstance().getSid());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ChannelCommendList>() {
                    @Override
                    public void accept(ChannelCommendList channelCommendList) throws Exception {
                        if (channelCommendList.getStatus_code() == 200) {
                            List<String> channelNames = new ArrayList<>();
                            for (ChannelCommend channel : channelCommendList.getData()) {
                                channelNames.add(channel.getName());
                                channelIdMap.put(channel.getName(), channel.getId());
                            }
                            tags.setTags(channelNames);
                        } else {
                            showToast(channelCommendList.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast("获取标签失败");
                    }
                });
        disposables.add(disposable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this, etContent);
    }

    /**
     * Clearing disposes the loads and any post still in flight, so their callbacks no longer reach
     * the views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    /**
     * Keeps the add cell last: the add cell is removed, the photo is appended, and a fresh add
     * cell is appended while the list holds fewer than nine entries. For example, eight photos
     * plus the add cell become nine photos with no add cell.
     */
    public void addPhoto(String path) {
        if (photoAdapter.getItemViewType(photoAdapter.getData().size() - 1) == 2) {
            photoAdapter.remove(photoAdapter.getData().size() - 1);
        }
        photoAdapter.addData(new PostPhoto(1, path));

        if (photoAdapter.getData().size() < 9) {
            photoAdapter.addData(new PostPhoto(2));
        }
        updatePostButton();
    }

    /**
     * true shows the text and photo area and hides the vote items; false does the reverse.
     */
    private void setVoteMode(boolean isPhotoMode) {
        svVoteItems.setVisibility(isPhotoMode ? View.GONE : View.VISIBLE);
        layoutPostText.setVisibility(isPhotoMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Once a keyboard height is known (non-zero), the tag panel is given that height before its
     * visibility changes.
     */
    private void setTagLayoutVisible(boolean isVisible) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layoutTags.getLayoutParams();
        if (keyboardHeight != 0) {
            params.height = keyboardHeight;
        }
        layoutTags.setLayoutParams(params);
        layoutTags.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Asks for confirmation only when there is text; an empty editor closes without saving a
     * draft.
     */
    @OnClick(R2.id.tv_cancel)
    public void clickCancel() {
        if (!TextUtils.isEmpty(etContent.getText())) {
            exitDialog.show();
        } else {
            finish();
        }
    }

    /**
     * Back is handled in order: an open tag panel with its hide icon closes first, then the photo
     * window. Only after both does back save the draft and then either confirm (non-empty text) or
     * leave.
     */
    @Override
    public void onBackPressedSupport() {
        if (ivHideKeyboard.getVisibility() == View.VISIBLE) {
            setTagLayoutVisible(false);
            ivHideKeyboard.setVisibility(View.GONE);
        } else if (photoWindow.isShowing()) {
            photoWindow.dismiss();
        } else {
            SpHelper.getInstance().putString("savedEditContent", etContent.getText().toString());
            if (!TextUtils.isEmpty(etContent.getText())) {
                exitDialog.show();
            } else {
                com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(PostActivity.this);
                super.onBackPressedSupport();
            }
        }
    }

    private void updatePostButton() {
        tvPost.setEnabled(canPost());
    }

    /**
     * Switches to feed mode, opens the photo window, and makes the market button appear whenever
     * the content editor gains focus.
     */
    @OnClick(R2.id.iv_from_image)
    public void clickFromImage() {
        setVoteMode(true);
        setTagLayoutVisible(false);
        postType = 1;
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this, etContent);
        photoWindow.show();
        isTagShown = false;
        updatePostButton();
        etContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    marketView.setVisibility(View.VISIBLE);
                }
            }
        });
        etContent.requestFocus();
    }

    @OnClick(R2.id.iv_keyboard_hide)
    public void clickHideKeyboard() {
        net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this, etContent);
        setTagLayoutVisible(false);
        ivHideKeyboard.setVisibility(View.GONE);
    }

    /**
     * The two options act as a radio pair: the clicked one is selected and the other cleared;
     * postVote reads which one is selected.
     */
    @OnClick({R2.id.tv_as_radio, R2.id.tv_as_check})
    public void clickVoteType(View view) {
        view.setSelected(true);
        if (view == tvAsCheck) {
            tvAsRadio.setSelected(false);
        } else if (view == tvAsRadio) {
            tvAsCheck.setSelected(false);
        }
    }

    /**
     * Switches to vote mode and resets the end time to tomorrow on each call; the market button
     * appears whenever the vote title gains focus.
     */
    @OnClick(R2.id.iv_vote)
    public void clickVote() {
        setVoteMode(false);
        setTagLayoutVisible(false);
        postType = 2;
        isTagShown = false;
        voteEndTime = DateUtils.tomorrowDateTime();
        tvTime.setText(voteEndTime);
        updatePostButton();
        etVoteTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    marketView.setVisibility(View.VISIBLE);
                }
            }
        });
        etVoteTitle.requestFocus();
    }

    /**
     * Refuses once voteItemCount reaches voteOptionLimit. The new row is inserted just before the
     * clicked add view inside layoutVoteItems, so rows stack above it. Its delete icon removes the
     * view two parents up and lowers the count, and focusing its option field hides the market
     * button.
     */
    @OnClick(R2.id.tv_add_vote_item)
    public void clickAddVoteItem(final View view) {
        if (voteItemCount == voteOptionLimit) {
            showToast("最多添加" + voteOptionLimit + "项");
            return;
        }
        voteItemCount++;
        final View voteItemView = LayoutInflater.from(this).inflate(R.layout.quan_vote_item, null);
        voteItemView.findViewById(R.id.iv_vote_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layoutVoteItems.removeView((View) v.getParent().getParent());
                voteItemCount--;
            }
        });
        EditText et = (EditText) voteItemView.findViewById(R.id.et_vote_option);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    marketView.setVisibility(View.GONE);
                }
            }
        });

        for (int i = 0; i < layoutVoteItems.getChildCount(); i++) {
            if (layoutVoteItems.getChildAt(i) == view) {
                layoutVoteItems.addView(voteItemView, i);
                break;
            }
        }
    }

    /**
     * If the keyboard is up it is only hidden, and onKeyboardChange then sees isTagShown and opens
     * the tag panel in its place; otherwise the panel opens directly.
     */
    @OnClick(R2.id.tv_tag)
    public void clickTag() {
        isTagShown = true;
        if (net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent.isKeyboardVisible(PostActivity.this)) {
            net.yslibrary.android.keyboardvisibilityevent.util.UIUtil.hideKeyboard(this, etContent);
        } else {
            setTagLayoutVisible(true);
            ivHideKeyboard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The dialog starts from the current isFriendOnly value; visibleView is shown when
     * isFriendOnly becomes false.
     */
    @OnClick(R2.id.tv_setting)
    public void clickSettings() {
        VisibleDialog dialog = VisibleDialog.newInstance(isFriendOnly);
        dialog.setListener(new VisibleDialog.VisibleListener() {
            @Override
            public void onVisibilityChanged(boolean isVisible) {
                isFriendOnly = isVisible;
                visibleView.setVisibility(isFriendOnly ? View.GONE : View.VISIBLE);
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    @OnClick(R2.id.market_view)
    public void clickMarketView() {
        MarketDialog dialog = MarketDialog.newInstance();
        dialog.setListener(
                new MarketDialog.SelectionListener() {
                    @Override
                    public void onSelectionConfirmed(List<MarketDetailItem> marketDetailItems, List<MarketDetailItem> standardWarrantItems) {
                        addMarketItems(marketDetailItems);
                    }
                }
        );
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Each item goes to the content editor when that editor is focused or shown; otherwise it goes
     * to the vote title when the title is focusable or shown. The matching set records what was
     * inserted.
     */
    private void addMarketItems(List<MarketDetailItem> marketDetailItems) {

        for (MarketDetailItem marketDetailItem : marketDetailItems) {
            if (etContent.isFocused() || etContent.isShown()) {
                etContent.requestFocus();
                etContent.insertMarketItem(marketDetailItem);
                contentMarketItems.add(marketDetailItem);
            } else if (etVoteTitle.isFocusable() || etVoteTitle.isShown()) {
                etVoteTitle.requestFocus();
                etVoteTitle.insertMarketItem(marketDetailItem);
                voteMarketItems.add(marketDetailItem);
            }
        }

    }


    /**
     * Caps the content at 500 characters and shows how many remain; 480 characters, for example,
     * shows 20. Longer text, such as a paste, is cut to the first 500 and the cursor moved to the
     * end. That setText fires this method again with length 500, which shows 0. Empty text hides
     * the counter.
     */
    @OnTextChanged(R2.id.me)
    public void contentChanged(CharSequence content) {
        if (content.length() == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            if (content.length() <= 500) {
                tvCount.setText(String.valueOf(500 - content.length()));
            } else {
                etContent.setText(content.subSequence(0, 500));
                etContent.setSelection(500);
            }
        }
        updatePostButton();
    }

    @OnTextChanged(R2.id.et_vote_title)
    public void voteTitleChanged(CharSequence charSequence) {
        updatePostButton();
    }

    /**
     * Returns only type 1 entries in grid order, so the add cell is never included; the list is
     * empty before the adapter is built.
     */
    private ArrayList<String> getPhotoPaths() {
        if (photoAdapter == null) {
            return new ArrayList<>();
        } else {
            List<PostPhoto> list = photoAdapter.getData();
            if (list == null) {
                list = new ArrayList<>();
            }
            ArrayList<String> pathList = new ArrayList<>();
            for (PostPhoto p : list) {
                if (p.getItemType() == 1) {
                    pathList.add(p.getPath());
                }
            }
            return pathList;
        }
    }

    @OnClick(R2.id.tv_post)
    public void clickPost() {
        if (postType == 2) {
            postVote();
        } else if (postType == 1) {
            postFeed();
        }
    }

    /**
     * Checks run in this order: channel ids are gathered first, then the title must be non-blank,
     * every option row must be non-blank, and there must be at least two rows. A single filled row
     * only shows a toast and nothing is sent.
     */
    private void postVote() {

        final PostVote vote = new PostVote();

        // The channel list is created only when at least one chip exists, so a vote without tags
        // leaves it unset.
        int tagCount = layoutSelectedChannels.getChildCount();
        if (tagCount != 0) {
            vote.setChannels(new ArrayList<String>());
        }
        for (int i = 0; i < tagCount; i++) {
            String tag = layoutSelectedChannels.getChildAt(i).getTag().toString();
            // the tag text may be converted before the id lookup
            try {
                if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType((Context) this) == 1) {
                    tag = PinyinConverter.getInstance().convert(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String id = channelIdMap.get(tag);
            if (id != null) vote.getChannels().add(id);
        }
        if (StringUtils.isBlank(etVoteTitle.getText())) {
            showToast("请输入投票主题");
            return;
        }
        // The title is sent in the editor's submit form, which carries inserted market items,
        // while the blank check above uses the plain text.
        vote.setTitle(etVoteTitle.getSubmitCharSequence().toString().trim());
        int voteItemCount = 0;
        // Only children with the option row id count, so the add view that rows are inserted
        // before is skipped.
        for (int i = 0; i < layoutVoteItems.getChildCount(); i++) {
            View child = layoutVoteItems.getChildAt(i);
            if (child.getId() == R.id.layout_vote_option) {
                voteItemCount++;
                EditText et = (EditText) child.findViewById(R.id.et_vote_option);
                if (vote.getOptions() == null) {
                    vote.setOptions(new ArrayList<String>());
                }
                if (StringUtils.isBlank(et.getText())) {
                    showToast("投票选项不能为空");
                    return;
                }
                vote.getOptions().add(et.getText().toString().trim());
            }
        }
        if (voteItemCount == 0) {
            showToast("请添加投票选项");
            return;
        } else if (voteItemCount == 1) {
            showToast("请至少添加两个选项");
            return;
        }
        if (tvAsRadio.isSelected()) {
            vote.setIsMultiSelect(0);
        } else if (tvAsCheck.isSelected()) {
            vote.setIsMultiSelect(1);
        }
        vote.setEndTime(voteEndTime);

        String deviceToken = DeviceUid.getId(AppContext.getInstance().getApplication());
        vote.setDevice_token(deviceToken);
        // The access token is the MD5 hex digest of the device token followed by a fixed suffix.
        vote.setAccess_token(org.apache.commons.codec.digest.DigestUtils.md5Hex(deviceToken + "www.app.example"));

        vote.setIs_friend(isFriendOnly ? 0 : 1);

        try {
            List<PostVote.Symbol> symbolList = new ArrayList<>();
            // Symbols come from the vote title only; any failure while building them leaves the
            // vote without symbols.
            List<Map<String, Object>> symbols = getSymbolsFromText(etVoteTitle);
            if (symbols != null && symbols.size() > 0) {
                for (Map<String, Object> symbolMap : symbols) {
                    PostVote.Symbol symbol = new PostVote.Symbol();

                    symbol.setSymbol(symbolMap.get("symbol").toString());
                    symbol.setName(symbolMap.get("name").toString());
                    symbolList.add(symbol);
                }
                vote.setSymbols(symbolList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The loading dialog is shown before the request. doFinally dismisses it on success or
        // error, and dismissing it by hand disposes the request through postDisposables.
        onInitViews();

        Disposable disposable = ServerPicker.getCurrentServer()
                .observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<Status>>() {
                    @Override
                    public ObservableSource<Status> apply(String server) throws Exception {
                        return RetrofitClient.getInstance().create(ForumApi.class)
                                .votePost(server, "createVote", UserSession.getInstance().getSid(), vote);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        onLoadData();
                    }
                }).subscribe(new Consumer<Status>() {
                    @Override
                    public void accept(Status status) throws Exception {
                        // On success the draft is cleared, the screen finishes and QuanPostEvent
                        // is posted; other status codes show the server message and keep the
                        // screen open.
                        if (status.getStatus_code() == 200) {
                            showToast("创建投票成功");
                            SpHelper.getInstance().putString("savedEditContent", "");
                            finish();
                            EventBus.getDefault().post(new QuanPostEvent());
                        } else {
                            showToast(status.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable, "创建投票失败");
                        showToast("创建投票失败");
                    }
                });
        disposables.add(disposable);
        postDisposables.add(disposable);
    }

    /**
     * Feed mode needs at least one photo or non-blank text, and vote mode needs a non-blank title;
     * vote options are checked only when posting.
     */
    private boolean canPost() {
        if (postType == 1) {
            return getPhotoPaths().size() > 0 || StringUtils.isNotBlank(etContent.getText().toString());
        } else if (postType == 2) {
            return StringUtils.isNotBlank(etVoteTitle.getText());
        }
        return false;
    }

    /**
     * Login is checked first: a logged-out user is sent to the login route and nothing is posted.
     * The post button is disabled here and re-enabled on a failed status, an error or dismissal of
     * the loading dialog.
     */
    private void postFeed() {
        final String content = etContent.getText().toString();
        final List<String> photoPaths = getPhotoPaths();
        if (!UserSession.getInstance().isLoggedIn()) {
            ARouter.getInstance().build("/login/LoginActivity").navigation();
            return;
        }
        if (photoPaths.size() == 0 && StringUtils.isBlank(content)) {
            showToast("内容不能为空");
            return;
        }
        tvPost.setEnabled(false);

        final List<String> channelIds = new ArrayList<>();
        int tagCount = layoutSelectedChannels.getChildCount();
        for (int i = 0; i < tagCount; i++) {
            String tag = layoutSelectedChannels.getChildAt(i).getTag().toString();
            // the tag text may be converted before the id lookup
            try {
                if (uk.co.chrisjenx.calligraphy.font.FontSettings.fontType((Context) this) == 1) {
                    tag = PinyinConverter.getInstance().convert(tag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            String id = channelIdMap.get(tag);
            if (id != null) channelIds.add(id);
        }

        onInitViews();
        // Photos are turned into base64 strings on the io scheduler and collected in order by
        // toList before the request is built. With no photos, toList emits an empty list and the
        // feed is still posted with an empty images list.
        Disposable disposable = io.reactivex.Flowable.fromIterable(photoPaths)
                .subscribeOn(Schedulers.io())
                .map(new Function<String, File>() {
                    @Override
                    public File apply(@NonNull String s) throws Exception {
                        return bridge(s);
                    }

                    public File bridge(@NonNull String path) throws Exception {
                        return new File(path);
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(@NonNull File file) throws Exception {
                        return encodeImage(file);
                    }

                    public String encodeImage(@NonNull File file) throws Exception {
                        byte[] bytes;
                        // Files larger than 2000 × 1024 = 2,048,000 bytes are decoded and
                        // recompressed at quality 60, with the original width and height as
                        // limits; smaller files are sent as read.
                        if (file.length() > 2000 * 1024) {
                            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            File compressedFile = me.shouheng.compress.Compress.with(PostActivity.this, bitmap)
                                    .setQuality(60)
                                    .strategy(me.shouheng.compress.strategy.Strategies.compressor())
                                    .setMaxWidth(bitmap.getWidth())
                                    .setMaxHeight(bitmap.getHeight())
                                    .get();
                            bytes = StreamUtils.readAll(new FileInputStream(compressedFile));
                        } else {
                            bytes = StreamUtils.readAll(new FileInputStream(file));
                        }
                        // Base64.DEFAULT inserts line breaks into the encoded text.
                        return Base64.encodeToString(bytes, Base64.DEFAULT);
                    }
                })
                .toList()
                .toObservable()
                .flatMap(new Function<List<String>, ObservableSource<PostFeed>>() {
                    @Override
                    public ObservableSource<PostFeed> apply(@NonNull List<String> base64Images) throws Exception {
                        return fetchFeed(base64Images);
                    }

                    public ObservableSource<PostFeed> fetchFeed(@NonNull List<String> imagePaths) throws Exception {
                        final Map<String, Object> params = new HashMap<>();
                        // Content is sent in submit form and trimmed, while the access token below
                        // hashes the raw editor text captured at the start of postFeed.
                        params.put("content", etContent.getSubmitCharSequence().toString().trim());
                        params.put("manufacturer", Build.MANUFACTURER);
                        params.put("model", Build.MODEL);
                        params.put("images", imagePaths);
                        params.put("channels", channelIds);
                        String deviceToken = DeviceUid.getId(AppContext.getInstance().getApplication());
                        params.put("device_token", deviceToken);
                        params.put("access_token", org.apache.commons.codec.digest.DigestUtils.md5Hex(deviceToken + content + "www.app.example"));

                        params.put("is_friend", isFriendOnly ? "0" : "1");

                        // Symbols are added only when the editor holds format ranges and
                        // extraction succeeds.
                        final List<Map<String, Object>> symbols = getSymbolsFromText(etContent);

                        if (symbols != null) {
                            params.put("symbols", symbols);
                        }

                        return ServerPicker.getCurrentServer()
                                .observeOn(Schedulers.io()).flatMap(new Function<String, ObservableSource<PostFeed>>() {
                                    @Override
                                    public ObservableSource<PostFeed> apply(String server) throws Exception {
                                        return fetchFeedWithServer(server);
                                    }

                                    public ObservableSource<PostFeed> fetchFeedWithServer(String server) throws Exception {
                                        return RetrofitClient.getInstance().create(ForumApi.class)
                                                .postFeed(server, "postFeed", UserSession.getInstance().getSid(), params);
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        onLoadData();
                    }
                })
                .subscribe(new Consumer<PostFeed>() {
                    @Override
                    public void accept(PostFeed postFeed) throws Exception {
                        // On success, the returned feed gets the stored official flag and the URLs
                        // found in its content, is posted on the EventBus, and is followed by the
                        // draft clear, QuanPostEvent and finish. Other status codes re-enable
                        // posting and show the server message.
                        if (postFeed.getStatus_code() == 200) {
                            final int official = SpHelper.getInstance().getInt("official", 0);
                            postFeed.getData().setOfficial(official);
                            postFeed.getData().setContentUrls(UrlExtractor.extractUrls(postFeed.getData().getContent()));
                            EventBus.getDefault().post(postFeed.getData());
                            ToastUtil.show("发布成功");
                            SpHelper.getInstance().putString("savedEditContent", "");
                            EventBus.getDefault().post(new QuanPostEvent());
                            finish();
                        } else {
                            tvPost.setEnabled(true);
                            ToastUtil.show(postFeed.getMessage());
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        com.orhanobut.logger.Logger.e(throwable, "发送推文失败");
                        tvPost.setEnabled(true);
                        ToastUtil.show("发布失败", false);
                    }
                });
        disposables.add(disposable);
        postDisposables.add(disposable);
    }

    /**
     * Returns null when the editor has no ranges or extraction throws. Each FormatRange's
     * formatted text is parsed as one XML element to get its id and name. "&nbsp;" is stripped
     * first because XML has no such predefined entity and the parse would fail. Entries are keyed
     * by id, so a symbol mentioned twice is sent once, and a missing attribute gives "".
     */
    private List<Map<String, Object>> getSymbolsFromText(MentionEditText met) {
        if (met.getRangeManager() != null
                && met.getRangeManager().getRanges() != null
                && met.getRangeManager().getRanges().size() > 0) {
            try {
                Map<String, Map<String, Object>> symbolMap = new HashMap<>();
                for (Range range : met.getRangeManager().getRanges()) {
                    if (range instanceof FormatRange) {
                        FormatRange mentionData = (FormatRange) range;
                        if (mentionData.getFormatData() != null && mentionData.getFormatData().formatCharSequence() != null) {
                            String mention = mentionData.getFormatData().formatCharSequence().toString().replace("&nbsp;", "");

                            Map<String, Object> symbol = new HashMap<>();
                            String id = getXmlAttribute(mention, "id");
                            String name = getXmlAttribute(mention, "name");

                            symbol.put("symbol", id);
                            symbol.put("name", name);

                            symbolMap.put(id, symbol);
                        }
                    }
                }

                // The list order follows the HashMap, not the order of the mentions in the text.
                return new ArrayList<>(symbolMap.values());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Parses the string as an XML document and reads one attribute of its root element, using the
     * platform default charset for the bytes. Any failure, including input with a DOCTYPE once the
     * feature below is accepted, returns "".
     */
    private String getXmlAttribute(String xmlString, String attrName) {
        String attrValue = "";
        try {
            DocumentBuilderFactory media = DocumentBuilderFactory.newInstance();
            try {
                media.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // the platform parser may not support this feature
            }
            DocumentBuilder buildder = media.newDocumentBuilder();
            Document xmlDoc = buildder.parse(new ByteArrayInputStream(xmlString.getBytes()));
            Element doc = xmlDoc.getDocumentElement();
            attrValue = doc.getAttribute(attrName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attrValue;
    }

    /**
     * Every finish path, including the success handlers and the exit dialog, hides the soft
     * keyboard first.
     */
    @Override
    public void finish() {
        com.blankj.utilcode.util.KeyboardUtils.hideSoftInput(this);
        super.finish();
    }

    @Override
    public void showAvatar(Bitmap image) {

    }

    /**
     * Creates and shows the loading dialog only when none exists, and onLoadData nulls it after
     * dismissing, so each post gets a fresh dialog. Back can cancel it but outside taps cannot.
     * Its dismissal, whether from onLoadData or the user, re-enables posting and disposes the post
     * request.
     */
    @Override
    public void onInitViews() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(true);
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    tvPost.setEnabled(true);
                    postDisposables.clear();
                }
            });
            loadingDialog.show();
        }
    }

    @Override
    public void onLoadData() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onPhotoFailed(String error) {

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here is paired with unregistering in onStop.
        imageSelectionHelper.register();
    }

    @Override
    protected void onStop() {
        super.onStop();
        imageSelectionHelper.unregister();
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // keyboardEnable together with this listener delivers the onKeyboardChange callbacks
        // below.
        immersionBar.statusBarView(R.id.statusbar)
                .keyboardEnable(true)
                .setOnKeyboardListener(this)
                .statusBarColorInt(SkinUtils.getColor(R.color.base_white))
                .init();
    }

    /**
     * While the keyboard is up, photos switch to one horizontal row, the tag panel closes and the
     * measured keyboard height is stored for it. When it goes down, the four-column grid returns.
     * If clickTag set isTagShown, the tag panel opens in the keyboard's place with the hide icon;
     * otherwise the icon is hidden.
     */
    @Override
    public void onKeyboardChange(boolean isPopup, int keyboardHeight) {
        if (!isPopup) {
            rvPhotos.setLayoutManager(new GridLayoutManager(this, 4));
            if (isTagShown) {
                setTagLayoutVisible(true);
                ivHideKeyboard.setVisibility(View.VISIBLE);
            } else {
                ivHideKeyboard.setVisibility(View.GONE);
            }
        } else {
            rvPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            ivHideKeyboard.setVisibility(View.VISIBLE);
            setTagLayoutVisible(false);

            this.keyboardHeight = keyboardHeight;
        }
    }

    @Override
    protected boolean isStatusBarDark() {
        return !SkinUtils.isSkinThemeNight();
    }

    @Override
    protected int getEnterAnim() {
        return R.anim.quan_pull_in_bottom;
    }

    @Override
    protected int getExitAnim() {
        return R.anim.quan_push_out_top;
    }

    /**
     * The picker limit is what is left of nine; with three photos already added, six more can be
     * picked. getPhotoCount counts photos only, not the add cell.
     */
    @NeedsPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
    void openAlbum() {
        int count = getPhotoCount();
        if (count >= 9) {
            showToast("最多只能发送9张照片");
        } else {
            imageSelectionHelper.setImageSelectedLimit(9 - count);
            imageSelectionHelper.showGallery();
        }
    }

    private int getPhotoCount() {
        int photoCount = 0;
        for (PostPhoto postPhoto : photoAdapter.getData()) {
            if (postPhoto.getItemType() == 1) {
                photoCount++;
            }
        }
        return photoCount;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PostPermissions so the annotated open or denied methods can run.
        PostPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnPermissionDenied(Manifest.permission.READ_EXTERNAL_STORAGE)
    void onAlbumPermissionDenied() {
        photoWindow.dismiss();
    }

    @NeedsPermission(Manifest.permission.CAMERA)
    void openCamera() {
        int count = getPhotoCount();
        // The camera is refused once nine photos are present.
        if (count >= 9) {
            showToast("最多只能发送9张照片");
        } else {
            imageSelectionHelper.takePhoto();
        }
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onCameraPermissionDenied() {
        photoWindow.dismiss();
    }

    @OnClick(R2.id.layout_vote_time)
    public void clickVoteTime() {
        timeWindow.show();
    }

    /**
     * Builds the end time from the picker's parts as the date, a space, then hour:minute.
     */
    @Override
    public void onTimeSelected(String date, String hour, String minute) {
        voteEndTime = date + " " + hour + ":" + minute;
        tvTime.setText(voteEndTime);
    }

    /**
     * Files under 10,240,000 bytes are added one by one, and larger ones are skipped. If any file
     * is skipped, one toast is shown, worded for a single image when exactly one was picked and
     * for some images otherwise.
     */
    @Override
    public void onPhotoComplete(List<String> imagePaths, @Nullable String message) {
        boolean isAllValid = true;

        if (imagePaths != null) {
            for (String path : imagePaths) {
                File file = new File(path);
                if (file.length() < 10240000L) {
                    addPhoto(path);
                } else {
                    isAllValid = false;
                }
            }
        }

        if (!isAllValid) {
            if (imagePaths.size() == 1) {
                ToastUtil.show("图片过大，请重新选择");
            } else if (imagePaths.size() > 1) {
                ToastUtil.show("部分图片过大，请重新选择");
            }
        }
    }

    @OnClick(R2.id.tv_test)
    public void onTestClick(View view) {
    }
}
