/*
 * Concrete popup that shows items as text rows in a ListView with a thin divider and colors the
 * selected entry with the theme's accent color. ListPopupBuilder creates the instance, and build()
 * in the base class calls createListView. That method builds the list and, unless an adapter
 * already exists, a ListAdapter over items and selectedItem.
 */
package com.nordevan.lgd.fmtvlive.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordevan.lgd.fmtvlive.R;

import java.util.List;

public class ListPopup<T> extends BasePopup<T> {
    private Drawable divider;
    /**
     * Given in dp and converted when the list is created, e.g. 0.5dp at density 2 gives 1.5 → 1px,
     * and at density 0.75 gives 0.875 → 0px.
     */
    private float dividerHeight = 0.5f;
    
    private ListPopup(Activity activity) {
        super(activity);
    }

    @Override
    AbsListView createListView() {
        ListView listView = new ListView(activity);
        listView.setCacheColorHint(0);
        // The default divider applies only when the builder gave none, and it is stored so later
        // rebuilds reuse it.
        if (divider == null) divider = new ColorDrawable(Color.parseColor("#ffeaeef1"));
        listView.setDivider(divider);
        listView.setDividerHeight(dpToPx(activity, dividerHeight));
        listView.setClipToPadding(false);
        // An existing adapter is reused on a rebuild, keeping its items and selection; otherwise a
        // new one is stored in the base field, which createPopupWindow then wires up.
        if (adapter != null) {
            listView.setAdapter(adapter);
        } else {
            listView.setAdapter(adapter = new ListAdapter<>(items, selectedItem));
        }
        return listView;
    }
    
    /**
     * Inner (non-static) so rows can read the outer popup's textColor; its T is separate from the
     * outer class's T.
     */
    private class ListAdapter<T> extends ItemAdapter<T> {

        public ListAdapter(List<T> items, T selected) {
            super(items, selected);
        }

        @Override
        public View createItemView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows keep their ViewHolder in the tag, so inflation happens only for new
            // rows.
            if (view == null) {
                view = inflateItemText(adapterContext, parent);
                holder = new ViewHolder(view);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            holder.textView.setText(getItem(position).toString());
            // The match uses equals on the selected value, and a null selection gives every row
            // textColor.
            if (selected == null || !selected.equals(getItem(position))) {
                holder.textView.setTextColor(textColor);
            } else {
                // Highlight the selected item with the theme's accent color
                TypedValue typedValue = new TypedValue();
                Resources.Theme theme = adapterContext.getTheme();
                theme.resolveAttribute(R.attr.colorAccent, typedValue, true);
                // With references resolved, data holds the color when colorAccent resolves to a
                // plain color value.
                int color = typedValue.data;
                holder.textView.setTextColor(color);
            }
            return view;
        }

        private TextView inflateItemText(Context context, ViewGroup parent) {
            // The row view is the TextView with id tv from this layout.
            View view = LayoutInflater.from(context).inflate(R.layout.fmtvlive_item_list_popup_text, parent, false);
            TextView textView = (TextView) view.findViewById(R.id.tv);
            return textView;
        }

        private class ViewHolder {
            TextView textView;

            ViewHolder(View view) {
                textView = (TextView) view;
            }
        }
        
    }
    
    public static class ListPopupBuilder extends PopupBuilder<ListPopupBuilder, ListPopup> {
        public ListPopupBuilder(Activity activity) {
            // Creates the ListPopup that every inherited setter writes into.
            popup = new ListPopup<>(activity);
        }
        
        /**
         * Takes effect at build(), when createListView applies it.
         */
        public ListPopupBuilder setDivider(Drawable divider) {
            popup.divider = divider;
            return self;
        }
        
    }
}
