/*
 * Runs a ticker that calls UpdateMainView at fixed minutes of each hour while the fragment is
 * started. onActivityCreated builds the Runnable and runs it at once, and every run schedules the
 * next one on a Handler. onStop cancels the pending run and onStart restarts it, while
 * onDestroyView stops it for good through mTickerStopped. UpdateMainView is empty in this class.
 */
package com.esri.arcgis.android.idt.EPA.HL.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.esri.arcgis.android.idt.EPA.HL.object.TimerFragmentListener;

import java.util.Calendar;
import java.util.Date;

public class TimerFragment extends Fragment implements TimerFragmentListener {
    private Runnable mTicker;
    private Handler mHandler;
    private boolean mTickerStopped = false;
    private boolean firstIn = true;
    private boolean isRunning = false;
    int i = 0;

    @Override
    public void UpdateMainView() {
    }

    public boolean isFirstIn(){
        return this.firstIn;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mTickerStopped = false;
        firstIn = true;
        mHandler = new Handler();
        mTicker = new Runnable() {
      public void run() {
        if (mTickerStopped) return;

        isRunning = true;

        // The first run after onActivityCreated only schedules and skips the update; a restart
        // from onStart after onStop updates at once because firstIn is already false.
        if (firstIn) {
          firstIn = false;
        } else
          UpdateMainView();

        Date spostDate = Calendar.getInstance().getTime();
        Date sdataTime = (Date)spostDate.clone();
        sdataTime.setSeconds(0);
            int min = spostDate.getMinutes();

            /*
             * 更新時間設定為xx：04、xx：13、xx：23、xx：33、xx：43、xx：53
             */
            if(min < 4){
              sdataTime.setMinutes(4);
            }else if(min < 13 && min >= 4){
              sdataTime.setMinutes(13);
            }else if(min < 23 && min >= 13){
              sdataTime.setMinutes(23);
            }else if(min < 33 && min >= 23){
              sdataTime.setMinutes(33);
            }else if(min < 43 && min >= 33){
              sdataTime.setMinutes(43);
            }else if(min < 53 && min >= 43){
              sdataTime.setMinutes(53);
            }else{
              // Minute 64 rolls over to minute 4 of the next hour because Date normalises
              // out-of-range fields; with seconds zeroed, a run at 10:55:30 schedules the next at
              // 11:04:00, 510000 ms later.
              sdataTime.setMinutes(64);
            }

        long timeDiff = sdataTime.getTime() - spostDate.getTime();
        mHandler.postDelayed(mTicker, timeDiff);
      }
    };
      mTicker.run();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);

    }

    @Override
  public void onDestroyView() {
    mTickerStopped = true;
    mHandler.removeCallbacksAndMessages(null);
    super.onDestroyView();
  }

  @Override
  public void onStart() {
    super.onStart();

    // isRunning keeps onStart from starting a second chain while the run begun in
    // onActivityCreated is still scheduled.
    if (!isRunning && mTicker != null) {
      mTicker.run();
    }
  }

  @Override
  public void onStop() {
    super.onStop();

    isRunning = false;

    if (mHandler != null)
      mHandler.removeCallbacks(mTicker);
  }
}
