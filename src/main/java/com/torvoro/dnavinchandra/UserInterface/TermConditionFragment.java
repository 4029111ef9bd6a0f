/*
 * Shows a fixed terms-and-conditions page. When the view is created it inflates a layout under its
 * own theme, has ButterKnife bind the text fields, fills each heading and body with literal
 * strings, and turns email addresses into tappable links (every link type for the contact block).
 * Attaching records the host when it is a MainActivity, and onCreateView uses that reference as
 * the theme base, so attach must come before view creation. The fragment joins the options menu
 * only to hide four of the host's items, and onDestroyView releases the bound views.
 */
package com.torvoro.dnavinchandra.UserInterface;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.torvoro.dnavinchandra.MainActivity;
import com.torvoro.dnavinchandra.R;
import com.torvoro.dnavinchandra.customcontroll.TypefacedTextView;

public class TermConditionFragment extends Fragment {

    public static final String TAG = "Term & Condition";
    /**
     * Set only by onAttachToContext, and only when the host is a MainActivity; any other host
     * leaves it null.
     */
    MainActivity mainActivity;
    private Menu menu;


    /**
     * These fields are filled by the generated injector and hold views only between
     * ButterKnife.inject in onCreateView and ButterKnife.reset in onDestroyView.
     */
    @InjectView(R.id.txtTermCondition)
    TypefacedTextView txtTermCondition;
    @InjectView(R.id.txtAgreement)
    TypefacedTextView txtAgreement;
    @InjectView(R.id.txtAgreementSub)
    TypefacedTextView txtAgreementSub;
    @InjectView(R.id.txtSuggestionFeedback)
    TypefacedTextView txtSuggestionFeedback;
    @InjectView(R.id.txtSuggestionFeedbackSub)
    TypefacedTextView txtSuggestionFeedbackSub;
    @InjectView(R.id.txtSalesOffers)
    TypefacedTextView txtSalesOffers;
    @InjectView(R.id.txtSalesOffersSub)
    TypefacedTextView txtSalesOffersSub;
    @InjectView(R.id.txtProductInformation)
    TypefacedTextView txtProductInformation;
    @InjectView(R.id.txtProductInformationSub)
    TypefacedTextView txtProductInformationSub;
    @InjectView(R.id.txtPrice)
    TypefacedTextView txtPrice;
    @InjectView(R.id.txtPriceSub)
    TypefacedTextView txtPriceSub;
    @InjectView(R.id.txtUseofApplication)
    TypefacedTextView txtUseofApplication;
    @InjectView(R.id.txtUseofApplicationSub)
    TypefacedTextView txtUseofApplicationSub;
    @InjectView(R.id.txtConfidentiality)
    TypefacedTextView txtConfidentiality;
    @InjectView(R.id.txtConfidentialitySub)
    TypefacedTextView txtConfidentialitySub;
    @InjectView(R.id.txtContactUs)
    TypefacedTextView txtContactUs;
    @InjectView(R.id.txtContactUsSub)
    TypefacedTextView txtContactUsSub;

    /**
     * The framework re-creates fragments through a public no-argument constructor, so this one
     * must stay even though it is empty.
     */
    public TermConditionFragment() {
    }

    @Override
    @TargetApi(23)
    public void onAttach(Context context) {
        super.onAttach(context);
        onAttachToContext(context);
    }

    /**
     * Below API 23 this overload hands the host to onAttachToContext; from 23 on that is left to
     * the Context overload. If both run, the second call only stores the same reference again.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (Build.VERSION.SDK_INT < 23) {
            onAttachToContext(activity);
        }

    }

    private void onAttachToContext(Context context) {
        // The instanceof test keeps a foreign host from causing a ClassCastException; with such a
        // host mainActivity stays unset.
        if (context instanceof MainActivity) {
            mainActivity = (MainActivity) context;
        }
    }

    /**
     * Called only because onCreateView calls setHasOptionsMenu(true). The host must already have
     * inflated a menu with these four ids: findItem returns null for a missing id and setVisible
     * would then throw.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_filter).setVisible(false);
        menu.findItem(R.id.itemRemove).setVisible(false);
        menu.findItem(R.id.itemDelete).setVisible(false);
        menu.findItem(R.id.itemSearch).setVisible(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Wrapping the host in PollsTheme makes the inflated views take that theme's attributes
        // whatever the host's own theme is; cloneInContext keeps the original inflater's settings
        // but resolves against the wrapper.
        ContextThemeWrapper ctw = new ContextThemeWrapper(mainActivity, R.style.PollsTheme);
        LayoutInflater localInflater = inflater.cloneInContext(ctw);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = localInflater.inflate(R.layout.termandcondition_fragment, container, false);
        setHasOptionsMenu(true);
        // Must run before any txt field is touched, since the fields are null until the injector
        // fills them.
        ButterKnife.inject(this, view);

        String termCondition = "First of all, welcome to the official portal of Example Jewels. Have a look on this \"Terms & Conditions\"and read it carefully.";

        txtTermCondition.setText(termCondition);
        txtAgreement.setText("Agreement");

        String txtAgree = "If you are accessing this application does means that you are accepting all this terms and conditions. If someone doesn't want to accept this \"Terms and Conditions\", please leave or uninstall the application and if you are accessing this application means you are accepting all this things.";
        txtAgreementSub.setText(txtAgree);

        txtSuggestionFeedback.setText("Suggestions and Feedbacks");

        String txtSuggestion = "We always try to improve our services so that customers can be satisfied. In this regards you may provide suggestions or feedbacks for improving our application. We always appreciate your suggestions.\nYou can leave your message on customer@examplejewels.example.";
        txtSuggestionFeedbackSub.setText(txtSuggestion);
        // Linkify scans the text already set, so it has to follow setText; a later setText would
        // replace the text and drop the links.
        Linkify.addLinks(txtSuggestionFeedbackSub, Linkify.EMAIL_ADDRESSES);

        txtSalesOffers.setText("Sales and Offers");
        txtSalesOffersSub.setText("By registering on Example Jewels, we will send you a welcome message and our Newsletter to you by means of push notifications. You may also receive notifications regarding new arrivals, sales, discounts and many more.");

        txtProductInformation.setText("Product Information");

        String txtProductInfo = "All the details of diamonds uploaded on this application are genuine and completely true. For most of White and Fancy diamonds we have uploaded real images and videos but for some diamonds we have uploaded sample images which is line diagram and it varies from original.";
        txtProductInformationSub.setText(txtProductInfo);

        txtPrice.setText("Price");
        txtPriceSub.setText("Example Jewels reserves right to change diamond prices without any prior notice and it is effective immediately on changing the prices.");

        txtUseofApplication.setText("Use of Application");

        String txtUseofApp = "All the content, images and product portfolio uploaded on Example Jewels application can be used for personal usage; you may share this information for your personal use. Commercial use of any content of this application is strictly prohibited.\n\nYou may write to us at customer@examplejewels.example for further inquiries\n";
        txtUseofApplicationSub.setText(txtUseofApp);
        Linkify.addLinks(txtUseofApplicationSub, Linkify.EMAIL_ADDRESSES);

        txtConfidentiality.setText("Confidentiality");

        String txtConfidential = "At the time of registration, you have to submit your personal and contact details to us. But we ensure you that it would remain confidential.\nExample Jewels reserves the copyright for this name, please do not use this for any commercial use.\nExample Jewels reserves the right to make changes to these Terms and Conditions at any time without prior notice or appeal.\n\nFor Further inquiries you may write to us at support@examplejewels.example\n";
        txtConfidentialitySub.setText(txtConfidential);
        Linkify.addLinks(txtConfidentialitySub, Linkify.EMAIL_ADDRESSES);


        txtContactUs.setText("Contact Us at:");

        String txtContactUsSub1 = "Unit 1, Example Trade Centre, Example Road, Example City 000 000, India\n\n" + "+91 00 0000 0000 / +91 00 0000 0001\n" + "contact@examplejewels.example\n";
        txtContactUsSub.setText(txtContactUsSub1);
        // Linkify.ALL also matches web addresses and phone numbers, so the two phone numbers and
        // the email in this block all become tappable.
        Linkify.addLinks(txtContactUsSub, Linkify.ALL);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment instance can outlive its view on the back stack, so the bound fields are
        // nulled here, not in onDestroy.
        ButterKnife.reset(this);
    }
}
