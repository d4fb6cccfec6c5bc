/*
 * Binds each Country to a list row and draws letter grouping by comparing neighbours in the
 * adapter data. A row shows its letter header and a top margin only when its letter differs from
 * the previous row's. It hides its divider when the next row starts a new letter or it is last.
 * Equal letters must therefore sit next to each other in the data.
 */
package com.nordevan.lgd.login.country.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.nordevan.lgd.login.R;
import com.nordevan.lgd.login.bean.Country;

import java.util.List;

public class CountryAdapter extends BaseQuickAdapter {

    public CountryAdapter(@Nullable List data) {
        super(R.layout.item_list_country, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object item) {
        bindCountry(helper, (Country) item);
    }

    protected void bindCountry(@NonNull BaseViewHolder helper, Country country){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) helper.itemView.getLayoutParams();

        // Header rows are subtracted so index points into getData(); the first data row always
        // shows the header with no margin.
        int index = helper.getAdapterPosition() - getHeaderLayoutCount();

        // The letter header and top margin only appear on the first item of each letter group
        if(index == 0){
            layoutParams.topMargin = 0;
            helper.setGone(R.id.header_view, true);
        }
        else {
            // Example: letters a, a, b give the b row a 10 dp margin and a header, while the
            // second a row gets neither.
            layoutParams.topMargin = !country.getLetter().equals(((Country)getData().get(index - 1)).getLetter()) ? SizeUtils.dp2px(10.0F) : 0;
            helper.setGone(R.id.header_view, !country.getLetter().equals(((Country)getData().get(index - 1)).getLetter()) );
        }

        helper.setText(R.id.tv_header, country.getLetter().toUpperCase());
        helper.setText(R.id.tv_name, country.getZh());
        // Phone code is shown with a leading plus.
        helper.setText(R.id.tv_code, "+"+country.getP_code());

        // The last row hides its line; any other row shows it only if the next row has the same
        // letter.
        if(index == getData().size() - 1){
            helper.setVisible(R.id.line, false);
        }
        else {
            helper.setVisible(R.id.line, country.getLetter().equals(((Country)getData().get(index + 1)).getLetter()));
        }
    }
}
