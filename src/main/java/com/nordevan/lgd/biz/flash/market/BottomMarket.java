/*
 * Drives a bottom strip of market quote cards: items are laid out three per ViewPager page, and an
 * edit mode shows the same items in a three-column RecyclerView grid where they can be dragged
 * into a new order. loadCurrentItems picks the item list from the edit state, the custom list, a
 * JSON list saved in SpHelper preferences, or a built-in default. It refills the static
 * currentItems in place, and the pager, the grid, card clicks and quote updates all index into
 * that list. Quotes arrive through onQuote and are written into the matching item's card when its
 * page is instantiated. Card and add-button clicks navigate through ARouter and send statistics
 * events.
 */
package com.nordevan.lgd.biz.flash.market;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordevan.lgd.bean.ReferTrack;
import com.nordevan.lgd.biz.R;
import com.nordevan.lgd.biz.market.bean.MarketDetailItem;
import com.nordevan.lgd.biz.skin.view.SkinMarketConstraintLayout;
import com.nordevan.lgd.biz.skin.view.SkinMarketTextView;
import com.nordevan.lgd.biz.util.StatisticsReporter;
import com.nordevan.lgd.biz.view.textview.StringUtils;
import com.nordevan.lgd.common.util.SpHelper;
import com.nordevan.lgd.net.socket.SessionModule;
import com.nordevan.lgd.net.socket.bean.AdvancedQuote;
import com.nordevan.statistics.EventReporter;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottomMarket {

    private Context context;
    /**
     * Holds one inflated page view per group of three items, rebuilt by refreshPages.
     * MarketPagerAdapter reports its size as the page count and fetches pages from it by position.
     */
    private List<View> pageViews = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private View normalLayout;
    public TextView editView;
    private TextView submitView;
    public TextView changeView;
    private View editLayout;

    ViewPager viewPager;
    CirclePageIndicator indicator;

    private MarketQuotePresenter listener;
    private CustomAdapter adapter;

    /**
     * Static, so the list is shared by every instance. It is cleared and refilled rather than
     * replaced, so CustomAdapter, which is handed this same list object, sees every reorder and
     * reload.
     */
    private static List<MarketDetailItem> currentItems = new ArrayList<>();
    /**
     * Static like currentItems. While it is true, loadCurrentItems returns the list untouched, so
     * a refresh during a drag session does not undo the new order.
     */
    private static boolean editMode;
    private boolean changed;
    /**
     * When true, refreshPages asks the presenter for fresh quotes after rebuilding the pages.
     */
    private boolean notifyOnRefresh;

    // 保存用于显示行情 恢复默认
    private static List<MarketDetailItem> defaultItems = new ArrayList<MarketDetailItem>() {{
        // Nine entries fill exactly three pages of three cards.
        add(new MarketDetailItem("现货黄金", "XAUUSD", "GOODS", 2));
        add(new MarketDetailItem("现货白银", "XAGUSD", "GOODS", 3));
        add(new MarketDetailItem("现货铜", "COPPER", "GOODS", 3));
        add(new MarketDetailItem("WTI原油", "USOIL", "GOODS", 2));
        add(new MarketDetailItem("布伦特原油", "UKOIL", "GOODS", 2));
        add(new MarketDetailItem("天然气", "NGAS", "GOODS", 3));
        add(new MarketDetailItem("美元指数", "DXY", "NYF", 3));
        add(new MarketDetailItem("欧元/美元", "EURUSD", "FXCM", 5));
        add(new MarketDetailItem("美元/日元", "USDJPY", "FXCM", 3));
    }};

    // 自选列表
    private static List<MarketDetailItem> customItems = new ArrayList<>();
    // tab 标题
    private TextView titleView;
    /**
     * Holds the tab title from before editing, which exitEditMode and saveEdit write back over the
     * temporary editing title.
     */
    private String titleBackup = "";
    private String marketLabel = "行情";
    private final String[] categoryNames = new String[]{"金属", "能源", "外汇"};

    /**
     * Set by updateTabTitles. Card clicks use it as the module name and prefix it with the page
     * name to build their statistics path.
     */
    private String statPath = "";

    /**
     * Preference key for the JSON list written by saveEdit. A missing or empty value means the
     * default list is used.
     */
    public static String emptyListKey = "bottom_market_empty_list";
    /**
     * Caches the parsed saved list. loadCurrentItems parses the JSON only while this is null or
     * empty, and saveEdit nulls it so the next load parses the newly written JSON.
     */
    private static List<MarketDetailItem> savedItems = new ArrayList<>();
    /**
     * Preference key storing typeMarket (1) or typeCustom (2). When it is absent, every read here
     * falls back to typeMarket.
     */
    public static String typeKey = "bottom_market_type_key";
    public static int typeMarket = 1;
    public static int typeCustom = 2;

    public String getStatPath() {
        return statPath;
    }

    public String getMarketLabel() {
        return marketLabel;
    }

    /**
     * Order of precedence: an active edit session, then custom mode with a non-empty custom list,
     * then the saved list, then the defaults. When custom mode cannot be used, the type is written
     * back as typeMarket, so updateTabTitles and saveEdit then treat the strip as market mode.
     * Every branch returns currentItems itself.
     */
    public static List<MarketDetailItem> loadCurrentItems(){
        if (currentItems.size() > 0 && editMode){
            return currentItems;
        }

        // 自选，有数据：自选在前
        if (SpHelper.getInstance().getInt(BottomMarket.typeKey, BottomMarket.typeMarket) == BottomMarket.typeCustom && customItems != null && customItems.size() > 0){
            List<MarketDetailItem> items = new ArrayList<>();
            if (customItems.size() > 9){
                items.addAll(customItems.subList(0, 9));
            }else {
                items.addAll(customItems);
            }

            currentItems.clear();
            currentItems.addAll(items);
            return currentItems;
        }else {
            // 行情模式， 自选为空
            SpHelper.getInstance().putInt(typeKey, typeMarket);
        }

        // 已点击过编辑并保存
        String itemsStr = SpHelper.getInstance().getString(emptyListKey, "");
        // An empty string means saveEdit has never stored a list, so the defaults are used.
        if (StringUtils.isEmpty(itemsStr)){
            currentItems.clear();
            currentItems.addAll(defaultItems);
        }else {
            try {
                // 反序列化
                if (savedItems == null || savedItems.size() == 0){
                    // Parsing happens only when the cache is empty. Later loads reuse the cached
                    // list until saveEdit clears it.
                    savedItems = new Gson().fromJson(itemsStr, new TypeToken<List<MarketDetailItem>>(){}.getType());
                }

                // A null or empty parse result also falls back to the defaults, so the strip never
                // loads an empty list from preferences.
                if (savedItems != null && savedItems.size() != 0){
                    currentItems.clear();
                    currentItems.addAll(savedItems);
                }else {
                    currentItems.clear();
                    currentItems.addAll(defaultItems);
                }
            }catch (Exception e){
                // 反序列化出错 恢复默认
                currentItems.clear();
                currentItems.addAll(defaultItems);
            }
        }

        return currentItems;
    }

    public boolean isEditing(){
        return editMode;
    }

    public List<MarketDetailItem> getCustomItems() {
        return customItems;
    }

    /**
     * Builds a list sized to the custom list, in current order first. If custom has 12 items and
     * current has 9, the result is the 9 current items followed by custom items 9 to 11. Equal
     * sizes return a copy of the current order. A custom list that is shorter or empty yields an
     * empty list.
     */
    public List<MarketDetailItem> mergeItems(){
        // 合并 取行情尺寸
        String currentNames = "";
        for (MarketDetailItem item : currentItems) {
            currentNames += item.getName()+",";
        }

        List<MarketDetailItem> all = new ArrayList<>();
        if (customItems == null || customItems.size() == 0){
            return all;
        }

        if (customItems.size() > currentItems.size()){
            all.addAll(currentItems);
            all.addAll(customItems.subList(currentItems.size(), customItems.size()));
        }else if (customItems.size() == currentItems.size()){
            all.addAll(currentItems);
        }

        return all;
    }

    /**
     * Assigns the static field, so the list affects every instance. The caller's list object
     * itself is stored, not a copy.
     */
    public void setCustomItems(List<MarketDetailItem> customItems) {
        this.customItems = customItems;
    }

    /**
     * Rebuilds the pages from a fresh load. The page count is the ceiling of size/3: 7 items give
     * 7/3 = 2 plus 1 for the remainder, so 3 pages.
     */
    public void refreshPages(){
        pageViews.clear();
        loadCurrentItems();
        int pageNum = currentItems.size()/3;
        if (currentItems.size() % 3 > 0){
            pageNum++;
        }

        for (int i=0; i<pageNum; i++){
            View page = LayoutInflater.from(context).inflate(R.layout.view_bottom_market_pager, null);
            pageViews.add(page);
        }

        if (pageNum == 1){
            indicator.setVisibility(View.GONE);
        }else {
            indicator.setVisibility(View.VISIBLE);
        }

        // Setting the adapter again makes the pager discard its old pages and instantiate them
        // from the new pageViews. The indicator must then be bound to the pager again.
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);

        if (notifyOnRefresh){
            listener.requestQuotes();
        }

        updateTabTitles();
    }

    // 按当前模式更新标题
    public void updateTabTitles(){
        if (SpHelper.getInstance().getInt(typeKey, typeMarket) == typeMarket){
            titleView.setText("行情");
            changeView.setText("自选");
            statPath = "市场行情|默认";
        }else {
            titleView.setText("自选");
            changeView.setText("默认");
            statPath = "市场行情|自选";
        }
    }

    public void setNotifyOnRefresh(boolean notifyOnRefresh){
        this.notifyOnRefresh = notifyOnRefresh;
    }

    // 进入编辑
    public void enterEditMode(){
        if (editMode){
            return;
        }

        editMode = true;
        titleBackup = titleView.getText().toString();
        titleView.setText("正在编辑");
        normalLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        recyclerView.setFocusableInTouchMode(true);

        adapter = new CustomAdapter(loadCurrentItems(), recyclerView.getContext());
        recyclerView.setAdapter(adapter);
    }

    /**
     * Nothing is written to preferences. Because editMode is now false, the next loadCurrentItems
     * refills currentItems from its source and drops any reorder.
     */
    public void exitEditMode(){
        editMode = false;
        titleView.setText(titleBackup);
        editLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
    }

    // 保存编辑
    public void saveEdit(){
        if (SpHelper.getInstance().getInt(typeKey, typeMarket) == typeMarket){
            // 持久化
            String itemsStr = JSON.toJSONString(currentItems);
            SpHelper.getInstance().putString(emptyListKey, itemsStr);
            savedItems = null;
        }

        // Re-setting the adapter redraws the pages in the new order. Editing only reorders, so
        // pageViews keeps the right count.
        viewPager.setAdapter(pagerAdapter);
        listener.requestQuotes();
        editMode = false;
        titleView.setText(titleBackup);
        editLayout.setVisibility(View.GONE);
        normalLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Items are loaded here only in market mode. In custom mode, currentItems keeps its current
     * static contents (possibly none) until refreshPages runs. The page setup repeats the
     * ceiling-of-size/3 logic from refreshPages.
     */
    public BottomMarket(Context context, View rootView, TextView titleView, MarketQuotePresenter listener) {
        // 判断自选模式 默认模式
        if (SpHelper.getInstance().getInt(typeKey, typeMarket) == typeMarket){
            loadCurrentItems();
        }

        this.listener = listener;
        this.context = context;
        this.rootView = rootView;
        this.titleView = titleView;
        recyclerView = rootView.findViewById(R.id.recycler_view);
        normalLayout = rootView.findViewById(R.id.layout_wrapped_content);
        editView = rootView.findViewById(R.id.tv_edit);
        submitView = rootView.findViewById(R.id.tv_submit);
        changeView = rootView.findViewById(R.id.tv_change);
        editLayout = rootView.findViewById(R.id.layout_edit);
        viewPager = rootView.findViewById(R.id.vp_market_bottom);
        indicator = rootView.findViewById(R.id.pi_market_indicator);
        viewPager.setOffscreenPageLimit(2); //这里设置缓存2页
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Each page change sends a log entry through SessionModule, labelled with
                // marketLabel.
                SessionModule.instance().sendLogSelectFunc("切换"+marketLabel, Arrays.asList("市场行情"));
            }
        });

        // 消费点击，不向下传递
        editLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
            }
        });

        updateTabTitles();

        int pageNum = currentItems.size()/3;
        if (currentItems.size() % 3 > 0){
            pageNum++;
        }

        for (int i=0; i< pageNum; i++){
            View page = LayoutInflater.from(context).inflate(R.layout.view_bottom_market_pager, null);
            pageViews.add(page);
        }

        if (pageNum == 1){
            indicator.setVisibility(View.GONE);
        }else {
            indicator.setVisibility(View.VISIBLE);
        }

        normalLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {

            }
        });
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 3));
        // Converts 6dp to pixels for the current display, then uses it as the gap between grid
        // cells.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 6, recyclerView.getContext().getResources().getDisplayMetrics())));

        ItemTouchHelper.SimpleCallback callback = new ItemTouchHelper.SimpleCallback(
                ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                // Only drag flags are returned, in all four directions. This replaces the flags
                // passed to the constructor, so swiping is off and onSwiped is not reached.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START
                        | ItemTouchHelper.END);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder viewHolder1) {
                // Removes the item and reinserts it at the target: moving index 0 to 2 on [A,B,C]
                // gives [B,C] and then [B,C,A]. notifyItemMoved matches the adapter to this, since
                // the adapter holds the same list.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = viewHolder1.getAdapterPosition();
                MarketDetailItem item = currentItems.get(fromPosition);
                currentItems.remove(fromPosition);
                currentItems.add(toPosition, item);
                adapter.notifyItemMoved(fromPosition, toPosition);
                changed = true;
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int i) {

            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
            }
        };

        new ItemTouchHelper(callback).attachToRecyclerView(recyclerView);
    }

    /**
     * Maps each page position to items 3p to 3p+2. pageCards records the three card views of each
     * instantiated page, so clicks and quote updates can find them. Its entries exist only between
     * instantiateItem and destroyItem.
     */
    class MarketPagerAdapter extends PagerAdapter implements View.OnClickListener{
        private Map<Integer, List<View>> pageCards = new HashMap<>();

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // matches them.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            try {
                container.removeView(pageViews.get(position));
                // Dropping the entry makes updateQuote skip cards of pages that are no longer
                // attached.
                pageCards.remove(position);
            }catch (Exception e){

            }
        }

        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View pageView = pageViews.get(position);
            List<View> cards = new ArrayList<>();
            View item1 = pageView.findViewById(R.id.layout_item1);
            View item2 = pageView.findViewById(R.id.layout_item2);
            View item3 = pageView.findViewById(R.id.layout_item3);
            View card1 = item1.findViewById(R.id.layout_card_bg);
            View card2 = item2.findViewById(R.id.layout_card_bg);
            View card3 = item3.findViewById(R.id.layout_card_bg);
            View addMarket = item2.findViewById(R.id.ly_add_market);
            View addMarket2 = item3.findViewById(R.id.ly_add_market);


            cards.add(card1);
            cards.add(card2);
            cards.add(card3);

            // 处理加号
            if (currentItems.size() == 3 * position + 1){
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.INVISIBLE);
                card3.setVisibility(View.INVISIBLE);
                addMarket.setVisibility(View.VISIBLE);
                addMarket2.setVisibility(View.GONE);
            }else if (currentItems.size() == 3 * position + 2){
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.VISIBLE);
                card3.setVisibility(View.INVISIBLE);
                addMarket.setVisibility(View.GONE);
                addMarket2.setVisibility(View.VISIBLE);
            }else {
                card1.setVisibility(View.VISIBLE);
                card2.setVisibility(View.VISIBLE);
                card3.setVisibility(View.VISIBLE);
                addMarket2.setVisibility(View.GONE);
                addMarket2.setVisibility(View.GONE);
            }

            container.addView(pageView);
            // Recorded before binding and before listeners are set, so a click or quote on this
            // page can resolve its cards.
            pageCards.put(position, cards);
            bindPageItems(cards, position);
            card1.setOnClickListener(this);
            card2.setOnClickListener(this);
            card3.setOnClickListener(this);
            addMarket.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // 搜索跳转
                    String statPath = "快讯页|市场行情|功能块";
                    // Opens the search route and passes the fixed statistics path as an extra.
                    ARouter.getInstance().build("/app/MarketSearchActivity").withString("JStatisticPath", statPath).navigation();
                    new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statPath)).setPageName("快讯页").setModuleName("市场行情|功能块")
                            .setOperateName(1)
                            .setOperateType("按钮").setOperateObject("加自选").send();
                }
            });

            addMarket2.setOnClickListener(new View.OnClickListener(){ // 搜索跳转

                @Override
                public void onClick(View v) {
                    new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey("快讯页|市场行情|功能块")).setPageName("快讯页").setModuleName("市场行情|功能块").setOperateName(1).setOperateType("按钮").setOperateObject("加自选").send();
                    // 用户点击"添加自选"按钮
                    String statPath = "快讯页|市场行情|功能块";
                    ARouter.getInstance().build("/app/MarketSearchActivity").withString("JStatisticPath", statPath).navigation();
                }
            });

            return pageView;
        }

        @Override
        public void onClick(View v) {
            // 跳转详情 统一点击事件
            for (Object o : pageCards.keySet()){
                List<View> cards = pageCards.get(o);
                if (cards == null || cards.size() == 0) continue;

                for(int i=0; i<cards.size(); i++){
                    if(v == cards.get(i)){
                        // page和order的意义: 向右滑动page变大 同一页面三个默认order变大
                        int selectCard = ((Integer) o) * cards.size() + i;
                        if (selectCard < 0 || selectCard >= currentItems.size()){
                            break;
                        }

                        String statPath = "快讯页|" + BottomMarket.this.statPath;
                        MarketDetailItem item = currentItems.get(selectCard);
                        ARouter.getInstance().build("/kline/MarketDetailActivity").withString("code", item.getCode())
                                .withString("exchange", item.getExchange()).withString(ReferTrack.REFERER_KEY, "市场行情")
                                .withString("group", "市场行情").withString("JStatisticPath", statPath).navigation();

                        HashMap<String, Object> params = new HashMap<>();
                        params.put("code", item.getCode());
                        params.put("exchange", item.getExchange());
                        // Both reported numbers are 1-based: "page" comes from the pager's current
                        // page, and "order" is the slot, so index 5 gives order 3.
                        params.put("page", viewPager.getCurrentItem()+1);

                        params.put("order", selectCard%3+1);

                        new EventReporter.EventBuilder().setFilter(StatisticsReporter.toPageKey(statPath)).setPageName("快讯页")
                                .setModuleName(BottomMarket.this.statPath).setOperateName(1)
                                .setOperateType("行情")
                                .setOperateObject(currentItems.get(selectCard).getName())
                                .setExtras(params)
                                .setNextPage("行情详情页")
                                .send();
                        break;
                    }
                }

            }
        }

        /**
         * Sets names only. Prices and changes are filled in later by updateQuote. Binding stops at
         * the first index past the list end: with 7 items, page 2 binds only index 6.
         */
        public void bindPageItems(List<View> cards, int page){
            for (int i=0; i<cards.size(); i++){
                int index = cards.size()*page + i;
                if (index < 0 || index >= currentItems.size()){
                    break;
                }

                MarketDetailItem item = currentItems.get(index);
                TextView tv_name = cards.get(i).findViewById(R.id.tv_name);
                tv_name.setText(item.getName());
            }
        }

        /**
         * Finds the first item whose composeSymbol equals the symbol and maps it to page i/3, slot
         * i%3, so i=4 means page 1, slot 1. If that page is not instantiated, nothing changes and
         * the card waits for the next quote. A duplicate symbol updates only its first occurrence.
         */
        public void updateQuote(String symbol, float price, float rise, float per){
            int i=0;
            for (; i<currentItems.size(); i++){
                MarketDetailItem item = currentItems.get(i);
                if (symbol.equals(item.composeSymbol())){
                    int position = i/3;
                    int index = i%3;
                    Integer key = new Integer(position);
                    if (pageCards.containsKey(key)){
                        List<View> cards = pageCards.get(key);
                        if (cards == null || index<0 || index>=cards.size()) break;
                        // The cast requires the layout_card_bg view in the page layout to be a
                        // SkinMarketConstraintLayout.
                        SkinMarketConstraintLayout v = (SkinMarketConstraintLayout) cards.get(index);
                        SkinMarketTextView tv_latest = v.findViewById(R.id.tv_latest);
                        tv_latest.setText(AdvancedQuote.formatOHLC(price, item.getD()));
                        SkinMarketTextView tv_amount = v.findViewById(R.id.tv_amount);
                        tv_amount.setText(AdvancedQuote.formatAmount(rise, item.getD()));
                        SkinMarketTextView tv_per = v.findViewById(R.id.tv_per);
                        tv_per.setText(AdvancedQuote.formatPer(per));

                        // The sign of rise selects the up (1), down (-1) or flat (0) state,
                        // applied to all three texts and to the card.
                        if (rise > 0){
                            tv_amount.setUpOrDown(1);
                            tv_latest.setUpOrDown(1);
                            tv_per.setUpOrDown(1);
                            v.setUpOrDown(1);
                        }else if(rise < 0){
                            tv_amount.setUpOrDown(-1);
                            tv_latest.setUpOrDown(-1);
                            tv_per.setUpOrDown(-1);
                            v.setUpOrDown(-1);
                        }else {
                            tv_amount.setUpOrDown(0);
                            tv_latest.setUpOrDown(0);
                            tv_per.setUpOrDown(0);
                            v.setUpOrDown(0);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Instance field initializers run before the constructor body, so the adapter already exists
     * when the constructor calls setAdapter.
     */
    private MarketPagerAdapter pagerAdapter = new MarketPagerAdapter();

    /**
     * Passes the quote's code, current price, change and change percent on to the pager adapter.
     */
    public void onQuote(AdvancedQuote event){
        pagerAdapter.updateQuote(event.strCode, event.iCurPrice, event.iRiseFall, event.iRiseFallPercent);
    }

    /**
     * The listener is registered on the indicator, not on the ViewPager.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener){
        indicator.setOnPageChangeListener(listener);
    }

    /**
     * Backs the edit grid. It keeps the list it is given, which enterEditMode passes as
     * currentItems itself, and shows only each item's name.
     */
    public class CustomAdapter extends RecyclerView.Adapter{

        private Context context;
        private List<MarketDetailItem> items;

        public CustomAdapter(List<MarketDetailItem> items, Context context) {
            this.items = items;
            this.context = context;
        }

        public NavHolder createHolder(ViewGroup parent, int viewType) {
            return new NavHolder(LayoutInflater.from(context).inflate(R.layout.biz_market_bottom_nav, parent, false));
        }

        public void bindHolder(NavHolder holder, int position){
            holder.nameView.setText(items.get(position).getName());
        }

        @Override
        public int getItemCount(){
            return items.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((NavHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class NavHolder extends RecyclerView.ViewHolder{
            TextView nameView;

            public NavHolder(View itemView) {
                super(itemView);
                nameView = itemView.findViewById(R.id.text);
            }
        }
    }

    /**
     * GridLayoutManager 条目间距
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

            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}
