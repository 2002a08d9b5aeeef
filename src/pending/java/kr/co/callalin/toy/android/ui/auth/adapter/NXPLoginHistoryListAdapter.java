/*
 * Shows login history in a RecyclerView as a header row, then the data rows or one empty-state
 * row, then a footer row. The constructor builds that shape in historyList, using null entries for
 * the header, the footer and the empty-state slot. getItemViewType sorts rows by position, and
 * onCreateViewHolder picks a layout and holder for each type. Every holder binds itself in its
 * constructor through setBinding, reading the adapter's shared orientation, isEmailShown and
 * isNoData values. onBindViewHolder then binds only data rows per position.
 */
package kr.co.callalin.toy.android.ui.auth.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.recyclerview.widget.RecyclerView;

import com.callalin.platform.ui.R;
import com.callalin.npaccount.databinding.NxpLoginHistoryDataRowBinding;
import com.callalin.npaccount.databinding.NxpLoginHistoryFooterRowBinding;
import com.callalin.npaccount.databinding.NxpLoginHistoryHeaderRowBinding;
import com.callalin.platform.ui.base.NUIClickListener;

import java.util.ArrayList;
import java.util.List;

import kr.co.callalin.npaccount.auth.result.model.NXPToyLoginHistory;

public class NXPLoginHistoryListAdapter extends RecyclerView.Adapter<NXPLoginHistoryListAdapter.LoginHistoryRowViewHolder> {

    private final Context context;
    private final int VIEWTYPE_HEADER = 0;
    private final int VIEWTYPE_FOOTER = 1;
    private final int VIEWTYPE_DATA = 2;
    private final ObservableInt orientation;
    private final ObservableBoolean isEmailShown;
    private final List<NXPToyLoginHistory> historyList;
    /**
     * Set only in the constructor, when the given list is null; it then makes the data view type
     * use the empty-state layout and hides the header and footer content. An empty but non-null
     * list leaves it false and yields only a header and a footer.
     */
    private boolean isNoData = false;
    private NUIClickListener onSwallowClickShowEmailListener;
    public NXPLoginHistoryListAdapter(@NonNull Context context,
                                      @Nullable List<NXPToyLoginHistory> historyInfoList,
                                      ObservableInt orientation,
                                      ObservableBoolean isEmailShown) {
        this.context = context;
        this.orientation = orientation;
        this.isEmailShown = isEmailShown;
        // Example: three histories give size 5, with header at 0, data at 1 to 3 and footer at 4;
        // a null list gives size 3, with the empty-state slot at 1.
        this.historyList = new ArrayList<>();
        this.historyList.add(null); // header
        if (historyInfoList == null) {
            this.historyList.add(null); // empty data row
            isNoData = true;
        } else {
            this.historyList.addAll(historyInfoList); // data rows
        }
        this.historyList.add(null); // footer
    }

    @Override
    public int getItemCount() {
        return this.historyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEWTYPE_HEADER;
        }
        // Position 0 is tested first, so with the smallest possible list of two entries, position
        // 0 is the header and position 1 is the footer.
        if (position == getItemCount() - 1) {
            return VIEWTYPE_FOOTER;
        }
        return VIEWTYPE_DATA;
    }

    public void setOnSwallowClickShowEmailListener(NUIClickListener listener) {
        this.onSwallowClickShowEmailListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull LoginHistoryRowViewHolder holder, int position) {
        // The empty-state holder is not a HistoryDataRowViewHolder, so the null placeholder never
        // reaches initView. Header and footer take all their values once, at creation.
        if (holder instanceof HistoryDataRowViewHolder) {
            NXPToyLoginHistory info = this.historyList.get(position);
            ((HistoryDataRowViewHolder) holder).initView(info);
        }
    }

    @NonNull
    @Override
    public LoginHistoryRowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case VIEWTYPE_HEADER:
                return new HeaderRowViewHolder(inflater.inflate(R.layout.nxp_login_history_header_row, parent, false));
            case VIEWTYPE_FOOTER:
                return new FooterRowViewHolder(inflater.inflate(R.layout.nxp_login_history_footer_row, parent, false));
            default:
                // isNoData never changes after construction, so every data-type holder this
                // adapter creates uses the same one of these two layouts.
                if (isNoData) {
                    return new EmptyHistoryRowViewHolder(inflater.inflate(R.layout.nxp_login_history_empty_row, parent, false));
                } else {
                    return new HistoryDataRowViewHolder(inflater.inflate(R.layout.nxp_login_history_data_row, parent, false));
                }
        }
    }
    public abstract static class LoginHistoryRowViewHolder extends RecyclerView.ViewHolder {

        public LoginHistoryRowViewHolder (@NonNull View itemView) {
            super(itemView);
            // Runs inside the base constructor, before the subclass constructor body.
            // HistoryDataRowViewHolder's rowBinding has no initializer, so the value assigned here
            // is kept after construction.
            setBinding();
        }
        public abstract void setBinding();
    }

    public class HeaderRowViewHolder extends LoginHistoryRowViewHolder {

        public HeaderRowViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public void setBinding() {
            NxpLoginHistoryHeaderRowBinding binding = DataBindingUtil.bind(itemView);
            if (binding != null) {
                binding.setOrientation(orientation);
                binding.setLoginEnabled(isEmailShown);
                binding.setHidden(isNoData);
            }
        }
    }

    public class FooterRowViewHolder extends LoginHistoryRowViewHolder {

        public FooterRowViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public void setBinding() {
            NxpLoginHistoryFooterRowBinding binding = DataBindingUtil.bind(itemView);
            if (binding != null) {
                binding.setOrientation(orientation);
                binding.setLoginEnabled(isEmailShown);
                binding.setHidden(isNoData);
                // The listener is read when the footer holder is created. A listener set after
                // that does not reach an existing footer binding, so set it before the list is
                // first laid out.
                binding.setSwallowClickShowEmailListener(onSwallowClickShowEmailListener);
            }
        }
    }

    public class EmptyHistoryRowViewHolder extends LoginHistoryRowViewHolder {

        public EmptyHistoryRowViewHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public void setBinding() {
            // Binds the empty-state layout without setting any variables, because this row shows
            // no history data.
            DataBindingUtil.bind(itemView);
        }
    }

    public class HistoryDataRowViewHolder extends LoginHistoryRowViewHolder {
        private NxpLoginHistoryDataRowBinding rowBinding;

        public HistoryDataRowViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * Replaces the history shown by this recycled holder; orientation and the email flag stay
         * as they were bound in setBinding.
         */
        public void initView(@NonNull NXPToyLoginHistory info) {
            rowBinding.setLoginHistory(info);
        }

        @Override
        public void setBinding() {
            rowBinding = DataBindingUtil.bind(itemView);
            if (rowBinding != null) {
                rowBinding.setOrientation(orientation);
                rowBinding.setLoginEnabled(isEmailShown);
            }
        }
    }
}
