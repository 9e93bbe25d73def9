/*
 * Shows the activation screen and turns the support phone number inside the support text into a
 * tappable coloured link that reports clicks to the presenter.
 */
package ru.welsavia.aladdin.ui.activation;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.arellomobile.mvp.presenter.InjectPresenter;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.util.UiUtils;

public class ActivationFragment extends BaseMvpFragment implements ActivationView {

    @InjectPresenter
    ActivationPresenter presenter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_activation;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView supportText = (TextView) view.findViewById(R.id.support_text);
        // Without LinkMovementMethod, the clickable span in the text would not receive taps.
        supportText.setMovementMethod(new LinkMovementMethod());
        String supportPhone = "8 (800) 000-00-00";
        // The same number is both formatted into the string resource and passed as the text to
        // link, and a click hands it to the presenter to open the dialer.
        supportText.setText(UiUtils.applyColoredLink(
                getContext(),
                getString(R.string.activation_support_text, supportPhone),
                supportPhone,
                (v) -> presenter.supportPhoneClicked(supportPhone)
        ));
    }
}
