/*
 * Shows the raw TAF only after the user watches a rewarded video ad. When a TAF exists, the text
 * view first shows a red prompt. Tapping it checks connectivity, then opens a dialog whose confirm
 * button shows the ad held in the shared static MainActivity.rewardedVideoAd. Earning the reward
 * copies the TAF from the activity intent into the view in black. The static ad field is cleared
 * after dismissal or a failed show and is reloaded after dismissal, so a given ad object is used
 * for one show.
 */
package com.peltalin.metarindo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

public class FragmentTAF extends Fragment {

    /**
     * Raw TAF from the "tafRaw" extra of the replaced activity intent, where "n/a" means no TAF.
     */
    private String RAWTAF;
    private TextView rawtaf_detail;


    //ads
    public MainActivity mAct;
    /**
     * Shared by all instances and rebuilt on every load attempt.
     */
    public static AdRequest adRequest;

    /**
     * RewardedAd.load is asynchronous. In the else branch its callback has not run yet when
     * showRewardedVideoProses is called, so that call finds no ad and returns, and a later tap can
     * show the loaded ad.
     */
    public void showRewardedVideo() {
        if (MainActivity.rewardedVideoAd != null) {
            showRewardedVideoProses();
        } else {
            loadRewardedVideoAd();
            showRewardedVideoProses();
        }
    }

    private void showRewardedVideoProses() {
        // Nothing is shown unless an ad is already loaded.
        if (MainActivity.rewardedVideoAd == null) {
            return;
        }
        // The callback is set before show so that dismissal or a failed show clears the shared
        // field.
        MainActivity.rewardedVideoAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                //don't forget set rewardedVideoAd to null
                MainActivity.rewardedVideoAd = null;
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }

            // On dismissal the used ad is dropped and a new one is requested, ready for the next
            // tap.
            @Override
            public void onAdDismissedFullScreenContent() {
                //don't forget set rewardedVideoAd to null
                MainActivity.rewardedVideoAd = null;

                //load new ads
                loadRewardedVideoAd();
            }
        });
        // Shows the ad over the host activity. The reward listener runs only when the user earns
        // the reward, not on a plain dismissal.
        MainActivity.rewardedVideoAd.show(getActivity(), new OnUserEarnedRewardListener() {
            @Override
            public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                Intent i = getActivity().getIntent();

                // Reads the TAF from the activity intent, the same source onViewCreated used for
                // RAWTAF.
                rawtaf_detail.setText(i.getStringExtra("tafRaw"));
                rawtaf_detail.setTextColor(Color.BLACK);
            }
        });
    }

    /**
     * Requests a rewarded ad only when none is held, and needs MainActivity.context to be set
     * beforehand. A failed load leaves the field null; a successful one stores the ad for
     * showRewardedVideoProses.
     */
    public static void loadRewardedVideoAd() {
        if (MainActivity.rewardedVideoAd == null) {
            adRequest = new AdRequest.Builder().build();
            RewardedAd.load(MainActivity.context, MainActivity.context.getString(R.string.admob_Rewarded_Video_Ads_id),
                    adRequest, new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            MainActivity.rewardedVideoAd = null;
                        }

                        @Override
                        public void onAdLoaded(@NonNull RewardedAd rewardedAd) {
                            MainActivity.rewardedVideoAd = rewardedAd;
                        }
                    });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragmen_taf, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentPagerItem.getPosition(getArguments());

        // Returns the intent installed by DetailActivity, which holds the trimmed TAF; RAWTAF must
        // be non-null for the equals call below.
        Intent i = getActivity().getIntent();

        this.RAWTAF = i.getStringExtra("tafRaw");
        this.rawtaf_detail = view.findViewById(R.id.taf_detail);

        String info;

        // Only a real TAF gets the red prompt and click handler; "n/a" is shown plainly with no ad
        // flow.
        if (!RAWTAF.equals("n/a")) {
            rawtaf_detail.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a connection, only an error dialog appears and no ad is
                            // attempted.
                            if (!CheckNetworkConnection.isConnectionAvailable(getActivity())) {
                                SweetAlertDialog pDialog = new SweetAlertDialog(
                                        getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                pDialog
                                        .setTitleText("Internet Connection Error!")
                                        .setContentText("Internet Connection Error! Please connect to working Internet connection")
                                        .setCustomImage(R.drawable.sw_dialog)
                                        .setConfirmText("OK")
                                        .show();
                            } else {
                                SweetAlertDialog pDialog = new SweetAlertDialog(
                                        getContext(), SweetAlertDialog.CUSTOM_IMAGE_TYPE);
                                pDialog
                                        .setTitleText("Attention")
                                        .setCustomImage(R.drawable.sw_dialog)
                                        .setContentText("To view TAF\n You must watch video ads")
                                        .setCancelText("Skip")
                                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            public void onClick(SweetAlertDialog sDialog) {
                                                sDialog.dismissWithAnimation();
                                            }
                                        })
                                        .setConfirmText("Watching Ads")
                                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                                // The ad is requested before the dialog closes.
                                                showRewardedVideo();
                                                sweetAlertDialog.dismissWithAnimation();
                                            }
                                        })
                                        .show();
                            }
                        }
                    });
            // Red marks the prompt; the reward handler switches to black when the TAF replaces it.
            rawtaf_detail.setTextColor(Color.RED);
            info = "Please click this text and watch the Ads, to view TAF/Tafor";
        } else {
            info = "n/a";
        }
        rawtaf_detail.setText(info);
    }

}
