/*
 * Fragment that shows a profit amount taken from its arguments, formatted as money with the
 * currency string appended. Its close button finishes the host activity.
 */
package com.alsavik.android.ui.toast;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsavik.android.AppUtils;
import com.alsavik.android.BaseFragment;
import com.alsavik.android.R;

public final class ProfitToastFragment extends BaseFragment implements View.OnClickListener {
    private int profit;

    /**
     * The bundle becomes the fragment's arguments, so the "profit" value is read back in onCreate
     * and survives re-creation.
     */
    public static ProfitToastFragment newInstance(Bundle bundle) {
        final ProfitToastFragment fragment = new ProfitToastFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            // Only the close button is wired to this listener. It ends the whole host activity,
            // not just the fragment.
            case R.id.dialog_close:
                getActivity().finish();
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments or a missing key leave profit at 0.
            profit = getArguments().getInt("profit", 0);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toast_profit, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        String profitString = AppUtils.formatMoney(profit);
        TextView coinView = ((TextView) view.findViewById(R.id.profit_text));
        coinView.setText(profitString + getString(R.string.currency));

        view.findViewById(R.id.dialog_close).setOnClickListener(this);
    }
}
