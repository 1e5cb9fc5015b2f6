/*
 * Host activity for toast-like fragments, started through start with a bundle under "DataToast".
 * onCreate picks the fragment from the bundle's "IndexToast" value and passes the same bundle on
 * as the fragment's arguments. Only index 0 is mapped, to ProfitToastFragment.
 */
package com.alsavik.android.ui.toast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.alsavik.android.BaseActivity;
import com.alsavik.android.R;

public class ToastActivity extends BaseActivity {
    private int toastIndex = -1;

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, ToastActivity.class);
        // NEW_TASK lets start be called with a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("DataToast", bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toast);

        Bundle bundle = getIntent().getBundleExtra("DataToast");
        toastIndex = bundle.getInt("IndexToast", -1);
        // After re-creation the fragment manager has already restored the fragment, so it is
        // looked up first and only built when absent.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.toast_container);
        if (fragment == null) {
            switch (toastIndex) {
                case 0:
                    fragment = ProfitToastFragment.newInstance(bundle);
                    break;
                default:
                    break;
            }
        }

        FragmentManager fm = getSupportFragmentManager();
        if (fm == null) {
            throw new NullPointerException("FragmentManager instance not be null");
        }

        // Any index other than 0 with no restored fragment ends here with a NullPointerException.
        if (fragment == null) {
            throw new NullPointerException("FragmentManager instance not be null");
        }

        // A restored fragment is already added.
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(R.id.toast_container, fragment);
            transaction.commit();
        }
    }
}
