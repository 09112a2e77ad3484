/*
 * Drives a two-step load. loadData shows the loading row and asks the API helper whether the
 * account is bound; BindStateListener passes the answer through the main handler to
 * dispatchBindState. That method switches between the bind panel and the list and, when the
 * account is bound, calls loadCases, whose result ends in showCases or showLoadError. The bind
 * button follows a parallel path through BindResultListener to dispatchBindResult. Broadcasts of a
 * changed bind state reach showBindState through the receiver, which is registered and
 * unregistered together with the view. Each view-touching step checks getView(), because posted
 * work still runs after the view is gone.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui.onestop.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.esri.arcgis.android.idt.EPA.HL.R;
import com.esri.arcgis.android.idt.EPA.HL.data.api.ResultListener;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopApiHelper;
import com.esri.arcgis.android.idt.EPA.HL.data.api.onestop.OneStopBindStateReceiver;
import com.esri.arcgis.android.idt.EPA.HL.data.preference.AppSettingsPreference;
import com.esri.arcgis.android.idt.EPA.HL.ui.onestop.detail.OneStopCaseDetailActivity;
import com.esri.arcgis.android.idt.EPA.HL.utility.GenericAdapterListener;
import com.google.android.material.snackbar.Snackbar;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 一站式應用：child of the News tab that lists the user's one-stop cases (in progress, then
 * finished) once the account is bound, and offers to bind it otherwise. Every API answer arrives on
 * a worker thread and is handed to the main thread before it touches a view.
 */
@AndroidEntryPoint
public class OneStopMessageFragment extends Hilt_OneStopMessageFragment implements OneStopBindStateReceiver.Listener {
    private static final String TAG = OneStopMessageFragment.class.getSimpleName();

    @Inject
    OneStopApiHelper oneStopApiHelper;
    @Inject
    AppSettingsPreference appSettingsPreference;

    /**
     * Nothing posted here is cancelled, so results can arrive after onDestroyView; the getView()
     * checks below return early in that case.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OneStopBindStateReceiver oneStopBindStateReceiver = new OneStopBindStateReceiver(this);
    /**
     * First in the ConcatAdapter, so its row sits above both case lists; setLoading shows and
     * hides it.
     */
    private final LoadingStatusAdapter loadingStatusAdapter = new LoadingStatusAdapter(true, TAG);
    private OneStopInProgressCaseAdapter inProgressCaseAdapter;
    private OneStopFinishedCaseAdapter finishedCaseAdapter;

    public static OneStopMessageFragment newInstance() {
        return new OneStopMessageFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_one_stop_message, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // One listener serves both adapters: tapping any case opens its detail screen by id.
        GenericAdapterListener<OneStopCaseSummary> listener = item -> OneStopCaseDetailActivity.start(requireContext(), item.id);
        inProgressCaseAdapter = new OneStopInProgressCaseAdapter(listener);
        finishedCaseAdapter = new OneStopFinishedCaseAdapter(listener);
        RecyclerView cases = view.findViewById(R.id.rv_cases);
        cases.setAdapter(new ConcatAdapter(loadingStatusAdapter, inProgressCaseAdapter, finishedCaseAdapter));
        view.findViewById(R.id.bt_bind).setOnClickListener(v -> bind());
        OneStopBindStateReceiver.register(requireContext(), oneStopBindStateReceiver);
        // Runs on each view creation, so returning to this fragment after its view was destroyed
        // checks the bind state again.
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so a recreated view does not leave a
        // second registration behind.
        OneStopBindStateReceiver.unregister(requireContext(), oneStopBindStateReceiver);
    }

    /**
     * Asks whether the account is bound; a bound account then loads its cases.
     */
    void loadData() {
        // Shown at once. showCases, showLoadError or an unbound showBindState hides it, while a
        // bound answer calls loadCases, which shows it again.
        setLoading(true);
        oneStopApiHelper.isBindOneStop(new BindStateListener(this));
    }

    private void bind() {
        oneStopApiHelper.bindOneStop(new BindResultListener(this));
    }

    private void loadCases() {
        setLoading(true);
        oneStopApiHelper.getOneStopCaseSummaryList(new ResultListener<List<OneStopCaseSummary>>() {
            @Override
            public void onSuccess(List<OneStopCaseSummary> result) {
                mainHandler.post(() -> showCases(result));
            }

            @Override
            public void onError(Exception e) {
                mainHandler.post(() -> showLoadError(e));
            }
        });
    }

    private void showCases(List<OneStopCaseSummary> cases) {
        if (getView() == null) {
            return;
        }
        List<OneStopCaseSummary> inProgress = new ArrayList<>();
        List<OneStopCaseSummary> finished = new ArrayList<>();
        // Splits by isFinish and keeps the order: three cases where only the second is finished
        // give in-progress [first, third] and finished [second].
        for (OneStopCaseSummary item : cases) {
            (item.isFinish ? finished : inProgress).add(item);
        }
        inProgressCaseAdapter.submitList(inProgress);
        finishedCaseAdapter.submitList(finished);
        setLoading(false);
        // Based on the whole list, so the message shows only when both groups are empty.
        getView().findViewById(R.id.tv_no_case).setVisibility(cases.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Logged before the view check, so the error is recorded even when no view is left to show it.
     */
    private void showLoadError(Exception e) {
        Log.e(TAG, "showLoadError: ", e);
        if (getView() == null) {
            return;
        }
        setLoading(false);
        // LENGTH_INDEFINITE keeps the message up until it is dismissed. Its retry action calls
        // loadData, so retrying starts again from the bind check.
        Snackbar snackbar = Snackbar.make(getView(), R.string.one_stop_load_fail, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.one_stop_retry, new OneStopActionClickListener(this));
        snackbar.show();
    }

    private void setLoading(boolean loading) {
        loadingStatusAdapter.setVisible(loading);
        loadingStatusAdapter.notifyDataSetChanged();
    }

    /**
     * A bound account shows the case list, an unbound one the bind panel.
     */
    private void showBindState(boolean isBind) {
        View view = getView();
        if (view == null) {
            return;
        }
        view.findViewById(R.id.ll_bind).setVisibility(isBind ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.rv_cases).setVisibility(isBind ? View.VISIBLE : View.GONE);
        if (!isBind) {
            // Empties the lists and hides the no-case text, so nothing from a bound account
            // remains when the list is shown again after a new bind.
            inProgressCaseAdapter.submitList(null);
            finishedCaseAdapter.submitList(null);
            view.findViewById(R.id.tv_no_case).setVisibility(View.GONE);
            setLoading(false);
        }
    }

    @Override
    public void onOneStopBindStateChanged(boolean isBind) {
        showBindState(isBind);
    }

    /**
     * Answer of isBindOneStop, handed to the main thread through OneStopResultRunnable (kind 0).
     */
    static final class BindStateListener implements ResultListener<Boolean> {
        final OneStopMessageFragment fragment;

        BindStateListener(OneStopMessageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean isBind) {
            fragment.mainHandler.post(new OneStopResultRunnable(this, isBind, 0));
        }

        @Override
        public void onError(Exception e) {
            // A failed bind check shows the same retry snackbar as a failed case load.
            fragment.mainHandler.post(() -> fragment.showLoadError(e));
        }

        /**
         * Runs on the main thread. showBindState returns without a view, but loadCases still sends
         * a request, whose answer showCases then drops.
         */
        static void dispatchBindState(BindStateListener listener, Boolean isBind) {
            listener.fragment.showBindState(isBind);
            if (isBind) {
                listener.fragment.loadCases();
            }
        }
    }

    /**
     * Answer of bindOneStop, handed to the main thread through OneStopResultRunnable (kind 1). A
     * failed bind reports onSuccess(false) and then onError, so only onError shows the failure.
     */
    static final class BindResultListener implements ResultListener<Boolean> {
        final OneStopMessageFragment fragment;

        BindResultListener(OneStopMessageFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(Boolean isSuccess) {
            // False posts nothing, so the failure dialog opens once, from onError.
            if (isSuccess) {
                fragment.mainHandler.post(new OneStopResultRunnable(this, true, 1));
            }
        }

        @Override
        public void onError(Exception e) {
            Log.e(TAG, "bindOneStop: ", e);
            fragment.mainHandler.post(new OneStopResultRunnable(this, false, 1));
        }

        static void dispatchBindResult(BindResultListener listener, Boolean isSuccess) {
            OneStopMessageFragment fragment = listener.fragment;
            // Checked before both branches, since each one touches views or the child fragment
            // manager.
            if (fragment.getView() == null) {
                return;
            }
            if (isSuccess) {
                fragment.showBindState(true);
                fragment.loadCases();
            } else {
                // The dialog receives the login social type, and bind as its retry callback.
                OneStopBindFailDialog.newInstance(fragment.appSettingsPreference.getLoginSocialType(), fragment::bind)
                        .show(fragment.getChildFragmentManager(), "one_stop_bind_fail");
            }
        }
    }
}
