/*
 * After the base fragment builds its views, links the master status layout to this fragment so its
 * presenter is handled by the fragment's MVP delegate.
 */
package ru.welsavia.aladdin.ui.my_orders;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import ru.welsavia.aladdin.R;

public class MyOrdersFragment extends OrdersAndDialogsFragment {

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MasterStatusLayout masterStatusLayout = (MasterStatusLayout) view.findViewById(R.id.master_status_info_layout);
        masterStatusLayout.setParentBaseMvpView(this);
        // The layout gets the fragment's delegate together with the fixed key "0".
        masterStatusLayout.initParentMvpDelegate(getMvpDelegate(), String.valueOf(0));
    }
}
