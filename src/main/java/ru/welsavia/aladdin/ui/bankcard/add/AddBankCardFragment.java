/*
 * Shows the bank-card form. On the bind button it checks that the validity month and year are
 * whole numbers, then hands all five fields to the presenter. When the presenter calls
 * showConfirmationPage, the form is hidden and a web view posts the given data to the confirmation
 * page. Loading a URL that starts with the term URL tells the presenter the page is done. Progress
 * is shown on the root LoadingFrameLayout.
 */
package ru.welsavia.aladdin.ui.bankcard.add;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.arellomobile.mvp.presenter.InjectPresenter;

import java.io.UnsupportedEncodingException;

import ru.welsavia.aladdin.R;
import ru.welsavia.aladdin.api.response.AddBankCardResponse;
import ru.welsavia.aladdin.ui.base.BaseMvpFragment;
import ru.welsavia.aladdin.ui.custom.LoadingFrameLayout;

/**
 * A new bank card: its number, holder, validity month and year and CVC, bound with one button.
 */
public class AddBankCardFragment extends BaseMvpFragment implements AddBankCardView {

    @InjectPresenter
    AddBankCardPresenter presenter;

    private LoadingFrameLayout loadingFrame;
    private View cardLayout;
    private EditText cardNumber;
    private EditText cardHolder;
    private EditText validityMonth;
    private EditText validityYear;
    private EditText cvc;
    private WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_bankcard;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The layout's root must be a LoadingFrameLayout, or this cast throws ClassCastException.
        loadingFrame = (LoadingFrameLayout) view;
        cardLayout = view.findViewById(R.id.card_layout);
        cardNumber = (EditText) view.findViewById(R.id.card_number);
        cardHolder = (EditText) view.findViewById(R.id.card_holder);
        validityMonth = (EditText) view.findViewById(R.id.validity_month);
        validityYear = (EditText) view.findViewById(R.id.validity_year);
        cvc = (EditText) view.findViewById(R.id.cvc);
        webView = (WebView) view.findViewById(R.id.web_view);

        ((Toolbar) view.findViewById(R.id.toolbar)).setTitle(R.string.add_bankcard_title);
        view.findViewById(R.id.bind_button).setOnClickListener(v -> bindButtonClick());
    }

    /**
     * Month and year go to the server as numbers, so a field that is no number is marked instead.
     */
    private void bindButtonClick() {
        // Both fields are parsed before the check, so two bad fields are both marked in one tap.
        Integer month = number(validityMonth);
        Integer year = number(validityYear);
        if (month != null && year != null) {
            presenter.bindButtonClick(cardNumber.getText().toString(), cardHolder.getText().toString(),
                    month, year, cvc.getText().toString());
        }
    }

    private Integer number(EditText field) {
        try {
            // Only the format is checked: " 12 " gives 12 after trimming, an empty field throws
            // and is marked, and 13 passes as a month.
            return Integer.parseInt(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            field.setError(getString(R.string.add_bankcard_not_a_number_error));
            return null;
        }
    }

    @Override
    public void showConfirmationPage(AddBankCardResponse.Info info) {
        cardLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        // The client is set before postUrl, so the first navigation is already watched.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // startsWith also matches the term URL with a query string appended, so such a
                // return still counts.
                if (url.startsWith(info.getTermUrl())) {
                    presenter.confirmationPageReturned();
                }
            }
        });
        try {
            // Every Java platform supports UTF-8, so this catch exists only because
            // getBytes(String) declares a checked exception.
            webView.postUrl(info.getWebViewUrl(), info.getPostData().getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            showAppError(e);
        }
    }

    @Override
    public void showProgress() {
        loadingFrame.showLoading();
    }

    @Override
    public void hideProgress() {
        loadingFrame.hideLoading();
    }
}
